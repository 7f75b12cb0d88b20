/*
 * Renders the theme toggle's icon, picking the light or dark glyph from the stored darkTheme
 * preference.
 */
package io.github.solrario.koreaderremote.ui.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DarkMode
import androidx.compose.material.icons.rounded.LightMode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import io.github.solrario.koreaderremote.ui.state.MainUiState

// Shows the theme the toggle switches to, not the current one.
@Composable
internal fun ThemeToggleIcon(
    state: MainUiState,
) {
    // The icon and its content description read the same flag, so the accessibility text always
    // matches the glyph shown.
    Icon(
        imageVector = if (state.preferences.darkTheme) Icons.Rounded.LightMode else Icons.Rounded.DarkMode,
        contentDescription = if (state.preferences.darkTheme) "切换到浅色" else "切换到深色"
    )
}
