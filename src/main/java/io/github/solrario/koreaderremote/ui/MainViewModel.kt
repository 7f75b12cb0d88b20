/*
 * Keeps the whole UI in one StateFlow, seeded from stored preferences and recent hosts, and
 * changes it only through copy-based updates. connect validates the host and port, probes the
 * server, and only then records the host and shows the remote screen. Later sends reuse the host
 * and port text held in state. Preference setters update the state and persist the result in a
 * single step.
 */
package io.github.solrario.koreaderremote.ui

import androidx.lifecycle.*
import androidx.lifecycle.viewmodel.*
import io.github.solrario.koreaderremote.app.AppContainer
import io.github.solrario.koreaderremote.domain.model.*
import io.github.solrario.koreaderremote.platform.input.HardwareButton
import io.github.solrario.koreaderremote.ui.state.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch

class MainViewModel(private val container: AppContainer) : ViewModel() {
    private val state = MutableStateFlow(MainUiState(container.store.preferences(), container.store.recentHosts()))
    val uiState = state.asStateFlow()

    private fun set(change: MainUiState.() -> MainUiState) = state.update(change)

    fun onHostChanged(host: String) = set { copy(host = host) }

    fun onPortChanged(port: String) = set { copy(port = port) }

    fun onRecentHostSelected(address: String) =
        set { copy(host = address.substringBeforeLast(':'), port = address.substringAfterLast(':')) }

    /**
     * Checks the input before any network call: a blank host, or a port such as "0", "65536" or
     * "x", only sets an error message.
     */
    fun connect(): Unit = with(state.value) {
        val port = port.toIntOrNull()
        if (host.isBlank()) return set { copy(message = "请输入主机") }
        if (port == null || port !in 1..65535) return set { copy(message = "端口须为 1-65535") }
        viewModelScope.launch {
            // The empty-path request acts as a reachability check. On failure the screen stays on
            // Connect and the recent list is unchanged.
            if (!container.client.send(host, port, "")) return@launch set { copy(message = "无法连接 $host:$port") }
            val recent = container.store.addRecentHost("$host:$port")
            set { copy(currentScreen = AppScreen.Remote, recentHosts = recent, message = null) }
        }
    }

    /**
     * Remembers the screen that opened Settings so closeSettings can return to it.
     */
    fun openSettings() = set { copy(currentScreen = AppScreen.Settings, settingsReturnScreen = currentScreen) }

    fun closeSettings() = set { copy(currentScreen = settingsReturnScreen) }

    fun sendAction(action: RemoteAction) = send(action.event)

    fun toggleRotation() = send("SwapRotation")

    fun takeScreenshot() = send("Screenshot")

    /**
     * Reads host and port when called and parses the port text again. connect already accepted
     * that text before the Remote screen appeared.
     */
    private fun send(event: String) = with(state.value) {
        viewModelScope.launch {
            val sent = container.client.send(host, port.toInt(), "/$event")
            // A successful send clears any earlier error message.
            set { copy(message = if (sent) null else "发送失败：$event") }
        }
    }

    fun disconnect() = set { copy(currentScreen = AppScreen.Connect, message = null) }

    fun setControlMode(mode: ControlMode) = set { copy(currentControlMode = mode) }

    fun setDarkTheme(on: Boolean) = savePreferences { copy(darkTheme = on) }

    fun setVolumeKeysEnabled(on: Boolean) = savePreferences { copy(volumeKeysEnabled = on) }

    fun setInvertVolumeKeys(on: Boolean) = savePreferences { copy(invertVolumeKeys = on) }

    /**
     * updateAndGet lets the saved preferences be exactly the ones just written into state.
     */
    private fun savePreferences(change: Preferences.() -> Preferences) =
        container.store.save(state.updateAndGet { it.copy(preferences = it.preferences.change()) }.preferences)

    /**
     * Returns true, meaning the key was consumed, only on the Remote screen with volume keys
     * enabled.
     */
    fun onHardwareButton(button: HardwareButton): Boolean = with(state.value) {
        if (currentScreen != AppScreen.Remote || !preferences.volumeKeysEnabled) return false
        // VolumeDown without inversion gives true != false, so NextPage. With inversion it gives
        // true != true, so PreviousPage. VolumeUp with inversion gives NextPage.
        sendAction(if ((button == HardwareButton.VolumeDown) != preferences.invertVolumeKeys) RemoteAction.NextPage else RemoteAction.PreviousPage)
        true
    }
}

class MainViewModelFactory(container: AppContainer) :
    ViewModelProvider.Factory by viewModelFactory({ initializer { MainViewModel(container) } })
