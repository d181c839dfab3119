package app.browser

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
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
            // Kinds 1 and 2 were Material3 slider and row layouts merged into this class by the
            // obfuscator; the browser uses kind 0 only.
            else -> throw IllegalArgumentException("ToggleMeasurePolicy kind $kind")
        }
    }
}
