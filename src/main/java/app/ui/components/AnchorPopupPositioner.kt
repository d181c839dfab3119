/*
 * Computes where a popup sits from a fixed anchor point and offsets. It puts the popup's right
 * edge near that point and below it, clamps it inside the window horizontally, and flips it above
 * the point when it would overflow the bottom.
 */
package app.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

    class AnchorPopupPositioner(
        private val anchorOffset: Offset,
        private val popupOffset: IntOffset,
        private val horizontalOffset: Float,
        private val verticalOffset: Float,
    ) : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize,
        ): IntOffset {
            // The popup's right edge lands at the anchor x; for example, anchor 300, popupOffset.x
            // 0, width 120 and horizontalOffset 10 give x = 170.
            var x = anchorOffset.x + popupOffset.x - popupContentSize.width - horizontalOffset
            var y = popupOffset.y + anchorOffset.y + verticalOffset
            if (x < 0f) {
                x = 0f
            }
            // Right-hand limit, so the popup's right edge never passes the window's width.
            val maxX = (windowSize.width - popupContentSize.width).toFloat()
            if (x > maxX) {
                x = maxX
            }
            val popupHeight = popupContentSize.height.toFloat()
            // Place the popup above the anchor when it would run past the bottom of the window.
            if (y + popupHeight > windowSize.height) {
                // The flipped position is measured from the anchor y alone, so popupOffset.y is
                // not applied here.
                y = anchorOffset.y - popupHeight - verticalOffset
                if (y < 0f) {
                    y = 0f
                }
            }
            return IntOffset(x.toInt(), y.toInt())
        }
    }
