/*
 * A Compose MeasurePolicy that takes one of two shapes, depending on which constructor is used.
 * The LayoutPolicy shape passes all children to measureChildren along with an empty placeable map
 * and a packed size. It then gives the same map to a LayoutPlacementLambda, so placement can use
 * what measuring produced. The float-state shape measures the children tagged "badge" and
 * "anchor", takes the anchor's size and leaves placement to BadgeContent. Both shapes share one
 * private constructor, so spacer and size are typed Any and cast back inside measure.
 */
package app.ui3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import java.util.LinkedHashMap

// Modes 0 to 2 measure through a LayoutPolicy; mode 3 places a badge over its anchor.
class BadgeMeasurePolicy private constructor(
    private val mode: Int,
    private val state: MutableState<*>,
    private val spacer: Any,
    private val size: Any,
    private val anchorState: MutableState<*>
) : MeasurePolicy {

    /**
     * The mode must be 0, 1 or 2. Any other value reaches the badge branch, which casts all four
     * fields to MutableFloatState.
     */
    constructor(
        state: MutableState<*>,
        spacer: LayoutPolicy,
        size: MeasureOptions,
        anchorState: MutableState<*>,
        mode: Int
    ) : this(mode, state, spacer, size, anchorState)

    /**
     * The argument order differs from the field order: the second float state becomes anchorState.
     * BadgeContent later receives the four states as state, anchorState, spacer, size.
     */
    constructor(
        state: MutableFloatState,
        anchorState: MutableFloatState,
        spacer: MutableFloatState,
        size: MutableFloatState
    ) : this(3, state, spacer, size, anchorState)

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        when (mode) {
            0 -> {
                // Created fresh on each measure and passed first to measureChildren, then to the
                // placement lambda, so both steps work on the same map.
                val placeableMap = LinkedHashMap<Measurable, Placeable>()
                // Read so that a change of the state triggers a new measure.
                state.value
                // The result packs the width into the upper 32 bits and the height into the lower
                // 32, which is how layout below unpacks it. For example, (300L shl 32) or 120L
                // gives 300 by 120.
                val layoutSize = (spacer as LayoutPolicy).measureChildren(
                    constraints,
                    layoutDirection,
                    size as MeasureOptions,
                    measurables,
                    placeableMap
                )
                // Read after measuring too, so a change of anchorState also triggers a new
                // measure.
                anchorState.value
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    placementBlock = LayoutPlacementLambda(spacer, measurables, placeableMap, 0)
                )
            }
            // Same steps as mode 0; only the mode handed to LayoutPlacementLambda differs.
            1 -> {
                val placeableMap = LinkedHashMap<Measurable, Placeable>()
                state.value
                val layoutSize = (spacer as LayoutPolicy).measureChildren(
                    constraints,
                    layoutDirection,
                    size as MeasureOptions,
                    measurables,
                    placeableMap
                )
                anchorState.value
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    placementBlock = LayoutPlacementLambda(spacer, measurables, placeableMap, 1)
                )
            }
            2 -> {
                val placeableMap = LinkedHashMap<Measurable, Placeable>()
                state.value
                val layoutSize = (spacer as LayoutPolicy).measureChildren(
                    constraints,
                    layoutDirection,
                    size as MeasureOptions,
                    measurables,
                    placeableMap
                )
                anchorState.value
                return layout(
                    (layoutSize shr 32).toInt(),
                    (layoutSize and 0xffffffffL).toInt(),
                    placementBlock = LayoutPlacementLambda(spacer, measurables, placeableMap, 2)
                )
            }
            else -> {
                // minHeight is set to 0 so the badge may be shorter than the incoming minimum. If
                // no child has the layoutId "badge", first throws NoSuchElementException.
                val badgePlaceable =
                    measurables.first { it.layoutId == "badge" }
                        .measure(constraints.copy(minHeight = 0))

                // The anchor gets the constraints unchanged, and its size alone sets this layout's
                // size.
                val anchorPlaceable =
                    measurables.first { it.layoutId == "anchor" }
                        .measure(constraints)

                // Reporting the anchor's baselines lets parents align the badged box by the
                // anchor's text.
                return layout(
                    anchorPlaceable.width,
                    anchorPlaceable.height,
                    mapOf(
                        FirstBaseline to anchorPlaceable[FirstBaseline],
                        LastBaseline to anchorPlaceable[LastBaseline]
                    ),
                    BadgeContent(
                        badgePlaceable,
                        this,
                        anchorPlaceable,
                        state as MutableFloatState,
                        anchorState as MutableFloatState,
                        spacer as MutableFloatState,
                        size as MutableFloatState
                    )
                )
            }
        }
    }
}
