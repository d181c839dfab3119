/*
 * Constraint recipes that place one composable relative to two references, refs and otherRefs,
 * chosen by the index given at construction. Several recipes set width or height to
 * fillToConstraints, so the item stretches across the gap between the two references instead of
 * wrapping its content. Any unlisted index uses the last branch, which spans horizontally from the
 * end of refs to the start of otherRefs and centres vertically in the parent.
 */
package app.download

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class SpreadConstraintLambda(
    val refs: ConstrainedLayoutReference,
    val otherRefs: ConstrainedLayoutReference,
    val index: Int
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        when (index) {
            // Sits in the horizontal gap 8dp after refs and 3dp before otherRefs, centred
            // vertically on refs.
            1 -> {
                p1.start.linkTo(refs.end, 8.dp)
                p1.top.linkTo(refs.top)
                p1.bottom.linkTo(refs.bottom)
                p1.end.linkTo(otherRefs.start, 3.dp)
                p1.width = Dimension.fillToConstraints
            }
            0 -> {
                p1.start.linkTo(refs.start)
                p1.end.linkTo(otherRefs.end)
                p1.top.linkTo(refs.bottom, 5.dp)
                p1.width = Dimension.fillToConstraints
            }
            2, 4 -> {
                p1.top.linkTo(refs.bottom)
                p1.bottom.linkTo(otherRefs.top, 12.dp)
                p1.start.linkTo(p1.parent.start, 24.dp)
                p1.end.linkTo(p1.parent.end, 24.dp)
            }
            3 -> {
                // The negative 24dp top margin lets this item overlap the last 24dp of refs. Its
                // height stretches down to 12dp above otherRefs.
                p1.top.linkTo(refs.bottom, (-24).dp)
                p1.bottom.linkTo(otherRefs.top, 12.dp)
                p1.start.linkTo(p1.parent.start)
                p1.end.linkTo(p1.parent.end)
                p1.height = Dimension.fillToConstraints
            }
            7 -> {
                p1.top.linkTo(refs.top)
                p1.bottom.linkTo(refs.bottom)
                p1.start.linkTo(refs.end)
                p1.end.linkTo(otherRefs.start)
                p1.width = Dimension.fillToConstraints
            }
            5 -> {
                p1.top.linkTo(refs.bottom)
                p1.start.linkTo(p1.parent.start)
                p1.bottom.linkTo(otherRefs.top)
            }
            6 -> {
                p1.top.linkTo(refs.bottom)
                p1.start.linkTo(p1.parent.start)
                p1.bottom.linkTo(otherRefs.top, 6.dp)
            }
            // Only start and bottom are linked, so the item keeps its content size, with its start
            // aligned to refs and its bottom 12dp above otherRefs.
            8 -> {
                p1.start.linkTo(refs.start)
                p1.bottom.linkTo(otherRefs.top, 12.dp)
            }
            else -> {
                p1.start.linkTo(refs.end)
                p1.end.linkTo(otherRefs.start)
                p1.top.linkTo(p1.parent.top)
                p1.bottom.linkTo(p1.parent.bottom)
                p1.width = Dimension.fillToConstraints
            }
        }
    }
}
