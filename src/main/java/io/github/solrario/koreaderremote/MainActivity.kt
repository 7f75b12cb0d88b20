/*
 * Hosts the Compose UI and routes every user action to a MainViewModel. The view model's uiState
 * flow drives everything: its currentScreen picks the Connect, Remote or Settings screen, its
 * control mode picks the remote layout, and its dark-theme preference sets the theme. Screens
 * never change state themselves; they only call view model methods, and the new state flows back
 * here. Hardware volume keys are offered to the same view model before default handling.
 */
package io.github.solrario.koreaderremote

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import io.github.solrario.koreaderremote.app.KOReaderApp
import io.github.solrario.koreaderremote.domain.model.AppScreen
import io.github.solrario.koreaderremote.domain.model.ControlMode
import io.github.solrario.koreaderremote.platform.input.HardwareButton
import io.github.solrario.koreaderremote.ui.MainViewModel
import io.github.solrario.koreaderremote.ui.MainViewModelFactory
import io.github.solrario.koreaderremote.ui.screen.BlindControlScreen
import io.github.solrario.koreaderremote.ui.screen.ConnectScreen
import io.github.solrario.koreaderremote.ui.screen.RemoteScreen
import io.github.solrario.koreaderremote.ui.screen.SettingsScreen
import io.github.solrario.koreaderremote.ui.theme.KOReaderRemoteTheme

class MainActivity : ComponentActivity() {
    /**
     * The factory lambda runs lazily, on the first access to viewModel, and needs the application
     * object to be a KOReaderApp, or the cast throws ClassCastException.
     */
    private val viewModel: MainViewModel by viewModels {
        MainViewModelFactory((application as KOReaderApp).container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Collects only while the activity is at least started, and each new UiState
            // recomposes the whole tree below.
            val state by viewModel.uiState.collectAsStateWithLifecycle()
            // The theme follows the stored preference rather than the system setting, so toggling
            // it from any screen restyles the app at once.
            KOReaderRemoteTheme(darkTheme = state.preferences.darkTheme) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // Any screen value not listed renders an empty Surface.
                    when (state.currentScreen) {
                        AppScreen.Connect -> ConnectScreen(
                            state = state,
                            onHostChanged = viewModel::onHostChanged,
                            onPortChanged = viewModel::onPortChanged,
                            onRecentSelected = viewModel::onRecentHostSelected,
                            onConnect = viewModel::connect,
                            onOpenSettings = viewModel::openSettings,
                        )
                        AppScreen.Remote -> {
                            // Only Blind mode gets the reduced layout, which has no rotation,
                            // screenshot, settings or disconnect actions. Every other control mode
                            // uses the full RemoteScreen.
                            if (state.currentControlMode == ControlMode.Blind) {
                                BlindControlScreen(
                                    state = state,
                                    onSendKey = viewModel::sendAction,
                                    onSetControlMode = viewModel::setControlMode,
                                    onToggleDarkTheme = {
                                        viewModel.setDarkTheme(!state.preferences.darkTheme)
                                    },
                                )
                            } else {
                                RemoteScreen(
                                    state = state,
                                    onSendKey = viewModel::sendAction,
                                    onRotateScreen = viewModel::toggleRotation,
                                    onScreenshot = viewModel::takeScreenshot,
                                    onOpenSettings = viewModel::openSettings,
                                    onDisconnect = viewModel::disconnect,
                                    onToggleDarkTheme = {
                                        viewModel.setDarkTheme(!state.preferences.darkTheme)
                                    },
                                    onSetControlMode = viewModel::setControlMode,
                                )
                            }
                        }
                        AppScreen.Settings -> SettingsScreen(
                            state = state,
                            onVolumeKeysChanged = viewModel::setVolumeKeysEnabled,
                            onInvertChanged = viewModel::setInvertVolumeKeys,
                            onDarkThemeChanged = viewModel::setDarkTheme,
                            onBack = viewModel::closeSettings,
                        )
                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Only volume up and down are intercepted; every other key goes straight to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val handled = when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> viewModel.onHardwareButton(HardwareButton.VolumeUp)
            KeyEvent.KEYCODE_VOLUME_DOWN -> viewModel.onHardwareButton(HardwareButton.VolumeDown)
            else -> false
        }
        // The short-circuit means super is called only when the view model returns false. For
        // example, it might decline a volume press when volume-key control is off, and the key
        // then keeps its normal behaviour.
        return handled || super.onKeyDown(keyCode, event)
    }
}
