package com.cylerix.zendaza.presentation.features.call.components

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places the popup above its anchor, aligned to the anchor's left edge,
 * leaving [gapPx] between the popup's bottom and the anchor's top.
 */
internal class AbovePopupPositionProvider(
    private val gapPx: Int,
) : PopupPositionProvider {
    /**
     * Example: anchor top 400, popup height 120, gap 8 gives y 272. Window size and layout
     * direction are ignored, so y goes negative when space above is short.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset(
        x = anchorBounds.left,
        y = anchorBounds.top - popupContentSize.height - gapPx,
    )
}
