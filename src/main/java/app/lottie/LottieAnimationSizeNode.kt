/*
 * Layout node that gives its child a preferred width and height, clamped to the incoming
 * constraints, and keeps their ratio when exactly one axis is unbounded. The child is measured
 * with exact constraints and placed at the origin.
 */
package app.lottie

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain

class LottieAnimationSizeNode : LayoutModifierNode, Modifier.Node() {

    var width: Int = 0
    var height: Int = 0

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {

        // Clamps the preferred size into the constraint ranges; an unbounded axis keeps its
        // preferred value.
        val constrainedSize = constraints.constrain(IntSize(width, height))

        // When one dimension is unbounded, derive it from the other one and the aspect ratio.
        val size = when {
            constraints.maxHeight == Constraints.Infinity && constraints.maxWidth != Constraints.Infinity -> {
                val w = constrainedSize.width
                // Integer math truncates: with width 400, height 200 and maxWidth 300, w is 300
                // and h is 200*300/400 = 150.
                val h = height * w / width
                Constraints(w, w, h, h)
            }

            constraints.maxWidth == Constraints.Infinity && constraints.maxHeight != Constraints.Infinity -> {
                val h = constrainedSize.height
                // Mirror case: with width 400, height 200 and maxHeight 100, h is 100 and w is
                // 400*100/200 = 200.
                val w = width * h / height
                Constraints(w, w, h, h)
            }

            else -> Constraints(
                constrainedSize.width,
                constrainedSize.width,
                constrainedSize.height,
                constrainedSize.height
            )
        }

        // Min equals max on both axes, so the child takes exactly the chosen size and the layout
        // reports it.
        val placeable = measurable.measure(size)

        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
