/*
 * Bundles two unrelated callbacks behind one untyped function, chosen by kind. Kind 0 is a
 * disposable effect: it watches a lifecycle, sets a flag and bumps a counter on resume, clears the
 * flag and cancels a pending Handler runnable on pause, and unregisters when disposed. Any other
 * kind draws a text field's blinking cursor over the content. Every argument is cast to its
 * expected type when invoke runs, so a mismatched argument fails there with a ClassCastException,
 * not when the object is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui3

import android.os.Handler
import androidx.compose.foundation.text.DefaultCursorThickness
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.round

class LifecycleOrDrawCallback(
    private val subject: Any,
    private val state: Any,
    private val handle: Any,
    private val handler: Any,
    private val extra: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val lifecycleOwner = subject as LifecycleOwner
                val dynamicState = state as MutableState<Boolean>
                val handle = this.handle as MutableIntState
                val onResume = handler as Handler
                val pendingTask = extra as Ref.ObjectRef<Runnable?>
                val effectScope = arg as DisposableEffectScope
                val observer = LifecycleEventObserver { _, event: Lifecycle.Event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        dynamicState.value = true
                        // The counter grows on every resume, even when the flag is already true,
                        // so a reader can tell one resume from the next.
                        handle.intValue = handle.intValue + 1
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        dynamicState.value = false
                        // The reference is read at pause time, so whichever runnable was stored
                        // last is cancelled; a null element cancels nothing.
                        pendingTask.element?.let { onResume.removeCallbacks(it) }
                    }
                }
                // A lifecycle registry replays events up to its current state to a new observer,
                // so if the owner is already resumed, ON_RESUME fires at once and sets the flag
                // and counter.
                lifecycleOwner.lifecycle.addObserver(observer)
                // Returns the effect's dispose result, so the observer is removed when the effect
                // leaves composition or its keys change.
                return effectScope.onDispose {
                    lifecycleOwner.lifecycle.removeObserver(observer)
                }
            }
            else -> {
                val cursorAnimation = subject as CursorAnimationState
                val offsetMapping = state as OffsetMapping
                val value = this.handle as TextFieldValue
                val textFieldState = handler as LegacyTextFieldState
                val cursorBrush = extra as Brush
                val drawScope = arg as ContentDrawScope
                // The content is drawn first so that the cursor lands on top of the text.
                drawScope.drawContent()
                val cursorAlphaValue = cursorAnimation.cursorAlpha
                // An alpha of zero is the blink's off phase, so nothing is drawn.
                if (cursorAlphaValue != 0f) {
                    val start = value.selection.start
                    val transformedOffset = offsetMapping.originalToTransformed(start)
                    // Before any text layout exists, an empty rectangle at the origin gives a line
                    // of zero height.
                    val cursorRect = textFieldState.layoutResult?.value?.getCursorRect(transformedOffset)
                        ?: Rect(0f, 0f, 0f, 0f)
                    // The thickness in pixels is floored but kept at least 1: for example, 5.5 px
                    // becomes 5, and 0.6 px becomes 1.
                    val cursorWidth = floor(with(drawScope) { DefaultCursorThickness.toPx() }).coerceAtLeast(1f)
                    val halfWidth = cursorWidth / 2
                    // The centre is clamped so that the whole stroke stays inside the field: with
                    // width 5, a left edge of 0 gives x 2.5, and an edge at the far right gives
                    // width minus 2.5.
                    val cursorX = (cursorRect.left + halfWidth)
                        .coerceAtMost(drawScope.size.width - halfWidth)
                        .coerceAtLeast(halfWidth)
                    // Align the line to the pixel grid so that it is drawn sharp
                    val alignedX = if (cursorWidth.toInt() % 2 == 1) {
                        // For an odd width such as 3, x 10.7 becomes 10.5, so the stroke covers
                        // pixels 9 to 12 exactly.
                        floor(cursorX) + 0.5f
                    } else {
                        // For an even width such as 2, x 10.4 rounds to 10, covering pixels 9 to
                        // 11.
                        round(cursorX)
                    }
                    drawScope.drawLine(
                        brush = cursorBrush,
                        start = Offset(alignedX, cursorRect.top),
                        end = Offset(alignedX, cursorRect.bottom),
                        strokeWidth = cursorWidth,
                        alpha = cursorAlphaValue
                    )
                }
                return Unit
            }
        }
    }
}
