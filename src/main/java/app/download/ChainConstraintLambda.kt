/*
 * Supplies ConstraintLayout constraints for one composable, placed relative to a single reference,
 * refs, and to the parent. The index given at construction picks a fixed placement recipe, which
 * runs whenever the block is invoked inside a constrain call. The same instance therefore always
 * produces the same links. Any index not listed falls through to the last branch: the item's end
 * meets the start of refs, and it is centred vertically in the parent.
 */
package app.download

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ChainConstraintLambda(
    val refs: ConstrainedLayoutReference,
    val index: Int
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        // Indices 0 to 6 all stack the item below refs, with its start inset from the parent. They
        // differ only in margins: index 0 uses a 12dp start and a 15dp top, while index 4 uses
        // 15dp and 5dp.
        when (index) {
            0 -> {
                p1.start.linkTo(p1.parent.start, 12.dp)
                p1.top.linkTo(refs.bottom, 15.dp)
            }
            2, 3 -> {
                p1.start.linkTo(p1.parent.start, 15.dp)
                p1.top.linkTo(refs.bottom, 15.dp)
            }
            // Index 1 alone among these also links its bottom to the parent bottom with 15dp, so
            // the chain of items above it is held against the parent's lower edge.
            1 -> {
                p1.start.linkTo(p1.parent.start, 15.dp)
                p1.top.linkTo(refs.bottom, 5.dp)
                p1.bottom.linkTo(p1.parent.bottom, 15.dp)
            }
            4 -> {
                p1.start.linkTo(p1.parent.start, 15.dp)
                p1.top.linkTo(refs.bottom, 5.dp)
            }
            5 -> {
                p1.start.linkTo(p1.parent.start, 12.dp)
                p1.top.linkTo(refs.bottom, 12.dp)
            }
            6 -> {
                p1.start.linkTo(p1.parent.start, 12.dp)
                p1.top.linkTo(refs.bottom, 5.dp)
            }
            // The item fills the space from the parent top down to 12dp above refs.
            // fillToConstraints makes its height follow those two links rather than its content.
            7 -> {
                p1.top.linkTo(p1.parent.top)
                p1.start.linkTo(p1.parent.start)
                p1.end.linkTo(p1.parent.end)
                p1.bottom.linkTo(refs.top, 12.dp)
                p1.height = Dimension.fillToConstraints
            }
            8 -> {
                p1.start.linkTo(p1.parent.start)
                p1.end.linkTo(p1.parent.end)
                p1.bottom.linkTo(refs.top)
            }
            9 -> {
                p1.top.linkTo(refs.bottom)
                p1.bottom.linkTo(p1.parent.bottom, 12.dp)
                p1.start.linkTo(p1.parent.start)
                p1.end.linkTo(p1.parent.end)
            }
            // Aligns its top with the top of refs while sitting 12dp in from the parent end.
            10 -> {
                p1.end.linkTo(p1.parent.end, 12.dp)
                p1.top.linkTo(refs.top)
            }
            11 -> {
                p1.top.linkTo(refs.bottom, 6.dp)
                p1.start.linkTo(p1.parent.start)
                p1.end.linkTo(p1.parent.end)
            }
            12 -> {
                p1.top.linkTo(refs.bottom)
                p1.start.linkTo(p1.parent.start)
                p1.end.linkTo(p1.parent.end)
            }
            13 -> {
                p1.bottom.linkTo(refs.top, 8.dp)
                p1.end.linkTo(p1.parent.end, 4.dp)
            }
            14 -> {
                p1.bottom.linkTo(refs.top)
                p1.end.linkTo(p1.parent.end, 4.dp)
            }
            15 -> {
                p1.top.linkTo(p1.parent.top)
                p1.start.linkTo(p1.parent.start)
                p1.end.linkTo(p1.parent.end)
                p1.bottom.linkTo(refs.top)
            }
            16 -> {
                p1.bottom.linkTo(refs.top, 6.dp)
                p1.start.linkTo(p1.parent.start, 12.dp)
            }
            17 -> {
                p1.bottom.linkTo(refs.top)
                p1.end.linkTo(p1.parent.end)
            }
            else -> {
                p1.end.linkTo(refs.start)
                p1.top.linkTo(p1.parent.top)
                p1.bottom.linkTo(p1.parent.bottom)
            }
        }
    }
}
