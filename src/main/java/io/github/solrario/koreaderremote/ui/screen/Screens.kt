/*
 * Stateless Compose screens that draw MainUiState and report every user action through callbacks,
 * leaving all state changes to the caller. RemoteScreen takes its paddings, spacings and button
 * heights from remoteLayoutSpecForHeight for the current screen height. Every screen shows the
 * current error through Message.
 */
package io.github.solrario.koreaderremote.ui.screen

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.*
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.*
import io.github.solrario.koreaderremote.domain.model.*
import io.github.solrario.koreaderremote.ui.state.MainUiState

@Composable
fun ConnectScreen(
    state: MainUiState,
    onHostChanged: (String) -> Unit,
    onPortChanged: (String) -> Unit,
    onRecentSelected: (String) -> Unit,
    onConnect: () -> Unit,
    onOpenSettings: () -> Unit,
) = Column(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp)) {
    OutlinedTextField(state.host, onHostChanged, label = { Text("主机") })
    OutlinedTextField(state.port, onPortChanged, label = { Text("端口") })
    Message(state)
    Button(onConnect) { Text("连接") }
    OutlinedButton(onOpenSettings) { Text("设置") }
    // Each recent entry is a full host:port string, and it is passed back unchanged when tapped.
    state.recentHosts.forEach { TextButton({ onRecentSelected(it) }) { Text(it) } }
}

@Composable
fun RemoteScreen(
    state: MainUiState,
    onSendKey: (RemoteAction) -> Unit,
    onRotateScreen: () -> Unit,
    onScreenshot: () -> Unit,
    onOpenSettings: () -> Unit,
    onDisconnect: () -> Unit,
    onToggleDarkTheme: () -> Unit,
    onSetControlMode: (ControlMode) -> Unit,
) {
    // The layout spec is chosen from the screen height in dp.
    val spec = remoteLayoutSpecForHeight(LocalConfiguration.current.screenHeightDp)
    Column(
        Modifier.padding(spec.horizontalPadding.dp, spec.topInset.dp, spec.horizontalPadding.dp, spec.bottomInset.dp),
        Arrangement.spacedBy(spec.rowSpacing.dp),
    ) {
        Row {
            IconButton(onToggleDarkTheme) { ThemeToggleIcon(state) }
            TextButton(onOpenSettings) { Text("设置") }
            TextButton(onDisconnect) { Text("断开") }
        }
        Message(state)
        // The six label and callback pairs are chunked into three rows of two. The first row uses
        // buttonHeight and the other rows use smallRefreshHeight.
        listOf(
            "上一页" to PreviousPageClick(onSendKey), "下一页" to NextPageClick(onSendKey),
            "全刷" to FullRefreshClick(onSendKey), "休眠" to SuspendClick(onSendKey),
            "旋转" to onRotateScreen, "截图" to onScreenshot,
        ).chunked(2).forEachIndexed { row, buttons ->
            val height = if (row == 0) spec.buttonHeight else spec.smallRefreshHeight
            Row(horizontalArrangement = Arrangement.spacedBy(spec.columnSpacing.dp)) {
                // weight(1f) splits each row's width equally between its two buttons.
                for ((label, onClick) in buttons) OutlinedButton(onClick, Modifier.weight(1f).height(height.dp)) { Text(label) }
            }
        }
        TextButton({ onSetControlMode(ControlMode.Blind) }) { Text("盲操模式") }
    }
}

/**
 * Renders nothing when there is no message.
 */
@Composable
private fun Message(state: MainUiState) = state.message?.let { Text(it, color = MaterialTheme.colorScheme.error) }

@Composable
fun BlindControlScreen(
    state: MainUiState,
    onSendKey: (RemoteAction) -> Unit,
    onSetControlMode: (ControlMode) -> Unit,
    onToggleDarkTheme: () -> Unit,
) = Column(Modifier.padding(16.dp), Arrangement.spacedBy(16.dp)) {
    Row {
        TextButton({ onSetControlMode(ControlMode.Full) }, Modifier.weight(1f)) { Text("完整遥控") }
        IconButton(onToggleDarkTheme) { ThemeToggleIcon(state) }
    }
    Message(state)
    // Both buttons take weight(1f), so they share the column's remaining height equally.
    Button(PreviousPageClick(onSendKey), Modifier.weight(1f).fillMaxWidth()) { Text("上一页") }
    Button(NextPageClick(onSendKey), Modifier.weight(1f).fillMaxWidth()) { Text("下一页") }
}

@Composable
fun SettingsScreen(
    state: MainUiState,
    onVolumeKeysChanged: (Boolean) -> Unit,
    onInvertChanged: (Boolean) -> Unit,
    onDarkThemeChanged: (Boolean) -> Unit,
    onBack: () -> Unit,
) = Column(Modifier.padding(16.dp), Arrangement.spacedBy(8.dp)) {
    listOf(
        Triple("音量键翻页", state.preferences.volumeKeysEnabled, onVolumeKeysChanged),
        Triple("反转音量键", state.preferences.invertVolumeKeys, onInvertChanged),
        Triple("深色主题", state.preferences.darkTheme, onDarkThemeChanged),
    ).forEach { (label, checked, onChange) ->
        Row(Modifier.toggleable(checked, onValueChange = onChange)) {
            Text(label, Modifier.weight(1f))
            Switch(checked, null)
        }
    }
    TextButton(onBack) { Text("返回") }
}
