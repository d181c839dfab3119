/*
 * Computes the cursor rectangle for the current selection and passes it to the platform input
 * service. The rectangle is found in text layout space from the transformed selection end. It is
 * then moved to root coordinates through the layout coordinates, and sent only when the given
 * session is still the current one.
 */
package app.work

import app.geometry.Bounds
import app.shapes.RectBuilders
import app.ui.TextLayoutOutput
import app.ui.TextRangeMath
import app.ui.text.DownloadUiState
import app.ui.text.InputSessionHandle
import uilayout.LayoutCoords

/**
 * Holds no state; every input arrives as a parameter.
 */
object TextSelectionHelper {
    /**
     * Updates the cursor rect for IME.
     */
    @JvmStatic
    fun updateSelection(
        value: DownloadUiState,
        density: TextLayoutDelegate,
        offset: TextLayoutOutput,
        selectionController: LayoutCoords,
        hasFocus: InputSessionHandle,
        windowFocused: Boolean,
        focusedRectWrapper: OffsetMapper,
    ) {
        // When the window lacks focus, nothing is computed or sent.
        if (windowFocused) {
            var focusOffset = TextRangeMath.max(value.selection)
            // The larger end of the selection is mapped through the offset mapper, because the
            // layout holds the transformed text.
            focusOffset = focusedRectWrapper.originalToTransformed(focusOffset)
            val emptyText = TextFieldMeasure.emptyTextReplacement
            val cursorRect: Bounds
            if (focusOffset < offset.layoutInput.annotatedString.text.length) {
                cursorRect = offset.cursorRect(focusOffset)
            } else if (focusOffset != 0) {
                focusOffset--
                cursorRect = offset.cursorRect(focusOffset)
            } else {
                // Empty text: use a one pixel wide rect as tall as the default text.
                val defaultSize = TextFieldMeasure.computeDefaultSize(density.style, density.density, density.fontResolver)
                // The height comes from the low 32 bits of the packed default size.
                cursorRect = Bounds(0.0f, 0.0f, 1.0f, (defaultSize and 0xffffffffL).toInt().toFloat())
            }

            val top = cursorRect.top
            val left = cursorRect.left
            // Positions and sizes are packed as two floats: x in the high 32 bits, y in the low 32 bits.
            val cursorRectInRoot = selectionController.localToRoot(
                (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
            )
            // The root position is unpacked and packed again in the same x-high, y-low layout for
            // rectOf.
            val rootX = Float.fromBits((cursorRectInRoot shr 32).toInt())
            val rootY = Float.fromBits((cursorRectInRoot and 0xffffffffL).toInt())
            val packedX = rootX.toRawBits().toLong()
            val rootOffset = (rootY.toRawBits().toLong() and 0xffffffffL) or (packedX shl 32)
            // Width and height come from the layout rect and are not transformed; only the
            // top-left corner moves to root space. For example, a rect from (10, 20) to (11, 38)
            // gives a size of 1 by 18.
            val width = cursorRect.right - left
            val height = cursorRect.bottom - top

            val localRect = RectBuilders.rectOf(
                rootOffset,
                (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL),
            )

            // A handle that is no longer the service's current session sends nothing.
            if ((hasFocus.inputService.currentSession.get() as InputSessionHandle?) == hasFocus) {
                hasFocus.platformService.notifyFocusedRect(localRect)
            }
        }
    }
}
