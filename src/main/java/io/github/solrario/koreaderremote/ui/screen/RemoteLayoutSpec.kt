/*
 * Maps a window height in dp to a fixed set of remote-screen dimensions. remoteLayoutSpecForHeight
 * sorts the height into one of three RemoteHeightBand bands. It returns a RemoteLayoutSpec holding
 * that band's padding, spacing, button, label and icon sizes, which callers read as plain Ints.
 */
package io.github.solrario.koreaderremote.ui.screen

/**
 * Branches are checked from the top down, so each threshold is an inclusive upper bound: a height
 * of 700 gives Compact, and 701 gives Regular.
 */
internal fun remoteLayoutSpecForHeight(heightDp: Int): RemoteLayoutSpec = when {
    heightDp <= 700 -> {
        RemoteLayoutSpec(
            heightBand = RemoteHeightBand.Compact,
            horizontalPadding = 12,
            topInset = 12,
            bottomInset = 10,
            maxContentWidth = 400,
            buttonHeight = 106,
            columnSpacing = 14,
            rowSpacing = 12,
            centerSize = 84,
            centerButtonWidth = 68,
            smallRefreshHeight = 42,
            relaxedLabelSize = 22,
            relaxedLabelStrokeWidth = 18,
            iconSize = 8,
            arrowSize = 4,
            arrowStrokeWidth = 1,
        )
    }
    // Reached only for heights above 700, so this band covers 701 to 840; for example, 800 lands
    // here.
    heightDp <= 840 -> {
        RemoteLayoutSpec(
            heightBand = RemoteHeightBand.Regular,
            horizontalPadding = 16,
            topInset = 16,
            bottomInset = 12,
            maxContentWidth = 420,
            buttonHeight = 118,
            columnSpacing = 16,
            rowSpacing = 14,
            centerSize = 92,
            centerButtonWidth = 76,
            smallRefreshHeight = 46,
            relaxedLabelSize = 24,
            relaxedLabelStrokeWidth = 20,
            iconSize = 9,
            arrowSize = 5,
            arrowStrokeWidth = 2,
        )
    }
    else -> {
        // Every height above 840 gets Tall, with no upper limit, while zero or negative heights
        // fall into Compact instead.
        RemoteLayoutSpec(
            heightBand = RemoteHeightBand.Tall,
            horizontalPadding = 18,
            topInset = 20,
            bottomInset = 14,
            maxContentWidth = 440,
            buttonHeight = 124,
            columnSpacing = 18,
            rowSpacing = 16,
            centerSize = 96,
            centerButtonWidth = 80,
            smallRefreshHeight = 48,
            relaxedLabelSize = 24,
            relaxedLabelStrokeWidth = 20,
            iconSize = 10,
            arrowSize = 5,
            arrowStrokeWidth = 2,
        )
    }
}

/**
 * Plain holder with no generated equals or copy, since it is not a data class.
 */
internal class RemoteLayoutSpec(
    val heightBand: RemoteHeightBand, val horizontalPadding: Int, val topInset: Int, val bottomInset: Int,
    val maxContentWidth: Int, val buttonHeight: Int, val columnSpacing: Int, val rowSpacing: Int,
    val centerSize: Int, val centerButtonWidth: Int, val smallRefreshHeight: Int, val relaxedLabelSize: Int,
    val relaxedLabelStrokeWidth: Int, val iconSize: Int, val arrowSize: Int, val arrowStrokeWidth: Int,
)
