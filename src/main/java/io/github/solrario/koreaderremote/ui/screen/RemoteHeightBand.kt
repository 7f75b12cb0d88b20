/*
 * Names the three screen-height bands that remoteLayoutSpecForHeight chooses between.
 */
package io.github.solrario.koreaderremote.ui.screen

internal enum class RemoteHeightBand {
    Compact,
    Regular,
    Tall,
}
