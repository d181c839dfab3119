/*
 * Constraints tied only to the parent. Index 0, the shared top instance, pins the start at 15dp
 * and the top at 0. Any other index, such as bottom, pins the end at 5dp and the top at 6dp. The
 * companion holds both reusable instances.
 */
package app.download

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class EdgeConstraintLambda(val index: Int) : (ConstrainScope) -> Unit {
     override fun invoke(p1: ConstrainScope) {
        when (index) {
            0 -> {
                p1.start.linkTo(p1.parent.start, 15.dp)
                p1.top.linkTo(p1.parent.top)
            }
            else -> {
                p1.end.linkTo(p1.parent.end, 5.dp)
                p1.top.linkTo(p1.parent.top, 6.dp)
            }
        }
    }

    companion object {
        val top = EdgeConstraintLambda(0)
        val bottom = EdgeConstraintLambda(1)
    }
}
