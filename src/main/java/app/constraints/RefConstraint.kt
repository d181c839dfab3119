package app.constraints

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * A constrainAs block placed against [ref]; [kind] selects it: 7 the how-to card's pager (above
 * the indicator), 8 its indicator (above the button row); on a shorts page 15 the player (above
 * the progress bar), 16 the avatar (level with the category), 14 the download button (level with
 * the category), 13 the share button and 17 the likes (each above the next).
 */
class RefConstraint(private val ref: ConstrainedLayoutReference, private val kind: Int) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        when (kind) {
            7, 15 -> {
                top.linkTo(parent.top)
                bottom.linkTo(ref.top)
                height = Dimension.fillToConstraints
            }
            8 -> {
                bottom.linkTo(ref.top)
                centerHorizontallyTo(parent)
            }
            16 -> {
                start.linkTo(parent.start, 12.dp)
                bottom.linkTo(ref.bottom)
            }
            14 -> {
                end.linkTo(parent.end, 7.dp)
                bottom.linkTo(ref.bottom)
            }
            else -> {
                end.linkTo(parent.end, 7.dp)
                bottom.linkTo(ref.top)
            }
        }
    }
}

/**
 * A constrainAs block placed after [first]: kind 7 the name (above [first], up to [second]),
 * 8 the category (above [second]).
 */
class TwoRefConstraint(
    private val first: ConstrainedLayoutReference,
    private val second: ConstrainedLayoutReference,
    private val kind: Int
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope): Unit = with(scope) {
        start.linkTo(first.end)
        if (kind == 7) {
            bottom.linkTo(first.top)
            end.linkTo(second.start)
            width = Dimension.fillToConstraints
        } else {
            bottom.linkTo(second.top, 12.dp)
        }
    }
}
