/*
 * Wraps content in Material 3 with the default dark or light color scheme, chosen by the flag.
 */
package io.github.solrario.koreaderremote.ui.theme

import androidx.compose.material3.*
import androidx.compose.runtime.Composable

@Composable
fun KOReaderRemoteTheme(darkTheme: Boolean, content: @Composable () -> Unit) =
    MaterialTheme(if (darkTheme) darkColorScheme() else lightColorScheme(), content = content)
