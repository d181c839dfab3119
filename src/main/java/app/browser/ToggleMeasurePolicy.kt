package app.browser

import A.E_2
import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import d0.B1_2
import d0.J1_2
import d0.P1_2
import kotlin.math.roundToInt

class ToggleMeasurePolicy(
    val kind: Int,
    val state: Any,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        when (kind) {
            0 -> {
                val w = constraints.maxWidth
                val h = constraints.maxHeight
                val thumbPlaceable = measurables[0].measure(Constraints(w, w, 0, h))
                // With progress p, the first child keeps (1 - p) of its height. For example, 120px
                // at p = 0.25 gives 90, and p = 1 gives 0. For kind 0, state must be a
                // State<Float>.
                val childHeight = (thumbPlaceable.height * (1f - (state as State<Float>).value)).roundToInt()
                val trackPlaceable = measurables[1].measure(Constraints.fixed(w, h))
                // The third child fills the height that the first leaves. Coercion stops a
                // negative height when the first child is taller than h.
                val fillPlaceable = measurables[2].measure(Constraints.fixed(w, (h - childHeight).coerceAtLeast(0)))
                return layout(w, h, placementBlock = PlaceablesPlacer(trackPlaceable, childHeight, fillPlaceable, thumbPlaceable))
            }
            1 -> return layout(
                constraints.maxWidth,
                constraints.maxHeight,
                placementBlock = E_2(measurables, 25, this@ToggleMeasurePolicy),
            )
            else -> {
                val sliderState = state as P1_2
                for (measurable in measurables) {
                    if (measurable.layoutId != B1_2.THUMB) continue
                    val thumb = measurable.measure(constraints)
                    for (trackMeasurable in measurables) {
                        if (trackMeasurable.layoutId != B1_2.TRACK) continue
                        // Narrowed by the thumb width so that thumb plus track fit the max width.
                        // For example, a 200px max with a 20px thumb leaves 180px.
                        val track = trackMeasurable.measure(constraints.offset(-thumb.width, 0).copy(minHeight = 0))
                        val totalWidth = thumb.width + track.width
                        val totalHeight = maxOf(track.height, thumb.height)
                        sliderState.h.j(track.height.toFloat())
                        sliderState.f.j(totalWidth)
                        // The track is inset by half a thumb on the left, so a thumb centred on
                        // either end of the track stays inside the bounds.
                        val insetPx = thumb.width / 2
                        val startPx = (sliderState.b() * track.width).roundToInt()
                        return layout(totalWidth, totalHeight,
                            placementBlock = J1_2(track, insetPx, (totalHeight - track.height) / 2, thumb, startPx, (totalHeight - thumb.height) / 2))
                    }
                    // Reached when no child has the TRACK id. Only the first THUMB and the first
                    // TRACK are used.
                    throw NoSuchElementException("Collection contains no element matching the predicate.")
                }
                // Reached when no child has the THUMB id.
                throw NoSuchElementException("Collection contains no element matching the predicate.")
            }
        }
    }
}
