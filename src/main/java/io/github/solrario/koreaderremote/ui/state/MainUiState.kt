/*
 * An immutable snapshot of the UI. host and port hold the raw text from the fields, with the port
 * defaulting to "8080" and parsed only when used. Preferences is the part that SettingsStore
 * persists.
 */
package io.github.solrario.koreaderremote.ui.state

import io.github.solrario.koreaderremote.domain.model.*

data class Preferences(val darkTheme: Boolean, val volumeKeysEnabled: Boolean, val invertVolumeKeys: Boolean)

data class MainUiState(
    val preferences: Preferences,
    val recentHosts: List<String>,
    val currentScreen: AppScreen = AppScreen.Connect,
    val settingsReturnScreen: AppScreen = AppScreen.Connect,
    val currentControlMode: ControlMode = ControlMode.Full,
    val host: String = "",
    val port: String = "8080",
    val message: String? = null,
)
