/*
 * Measures and places children for layouts chosen by kind. Kind 0 stacks the browser's top bar,
 * web view and overlay, and slides the bar out as a State<Float> progress nears 1. Other kinds lay
 * out a Material3 slider from a SliderState, finding its thumb and track by layout id name. What
 * state must hold depends on kind, and a mismatch fails on the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.browser

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterial3Api::class)
class ToggleMeasurePolicy(
    val kind: Int,
    val state: Any,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        when (kind) {
            0 -> {
                val w = constraints.maxWidth
                val h = constraints.maxHeight
                val topBar = measurables[0].measure(Constraints(w, w, 0, h))
                // The visible bar height shrinks with progress: a 120 px bar at progress 0.25
                // keeps 90, and at 1 keeps 0.
                val topBarHeight = (topBar.height * (1f - (state as State<Float>).value)).roundToInt()
                // The web view always gets the whole box and is shifted down by topBarHeight when
                // placed.
                val webView = measurables[1].measure(Constraints.fixed(w, h))
                // The overlay gets the height below the visible bar, never less than 0.
                val overlay = measurables[2].measure(Constraints.fixed(w, (h - topBarHeight).coerceAtLeast(0)))
                // Argument order matters: the top bar is placed last, ending at topBarHeight.
                return layout(w, h, placementBlock = PlaceablesPlacer(webView, topBarHeight, overlay, topBar))
            }
            // Kind 1 filled the constraints and placed the measurables through an R8-merged
            // placement lambda (A.E_2 kind 25) whose body exists nowhere; nothing builds kind 1.
            1 -> throw IllegalArgumentException("ToggleMeasurePolicy kind 1: its placement lambda is missing")
            else -> {
                // Material3's slider layout; its THUMB and TRACK ids are a file-private enum of
                // material3, matched here by name.
                val sliderState = state as SliderState
                for (measurable in measurables) {
                    if ((measurable.layoutId as? Enum<*>)?.name != "THUMB") continue
                    val thumb = measurable.measure(constraints)
                    for (trackMeasurable in measurables) {
                        if ((trackMeasurable.layoutId as? Enum<*>)?.name != "TRACK") continue
                        // The track gets the width left after the thumb, with no minimum height: a
                        // max width of 300 and a thumb of 20 leave 280.
                        val track = trackMeasurable.measure(constraints.offset(-thumb.width, 0).copy(minHeight = 0))
                        val totalWidth = thumb.width + track.width
                        val totalHeight = maxOf(track.height, thumb.height)
                        sliderState.updateDimensions(track.height.toFloat(), totalWidth)
                        val insetPx = thumb.width / 2
                        // Thumb x is the value fraction of the track width: 0.5 on a 280 px track
                        // gives 140.
                        val startPx = (sliderState.coercedValueAsFraction * track.width).roundToInt()
                        return layout(totalWidth, totalHeight) {
                            track.placeRelative(insetPx, (totalHeight - track.height) / 2)
                            thumb.placeRelative(startPx, (totalHeight - thumb.height) / 2)
                        }
                    }
                    // A THUMB with no TRACK ends here.
                    throw NoSuchElementException("Collection contains no element matching the predicate.")
                }
                // No THUMB at all ends here.
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }
        }
    }
}
