package app.ui3

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Centres the item in the area between the reference's bottom and the parent's bottom.
 */
internal fun ConstraintSetBuilder(
    reference: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
    top.linkTo(reference.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
}

/**
 * fillToConstraints stretches the width from the parent start to the reference start, so content
 * stops before the reference.
 */
internal fun StartOfReferenceConstraints(
    reference: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
    start.linkTo(parent.start)
    end.linkTo(reference.start)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
    width = Dimension.fillToConstraints
}

/**
 * Keeps a 6 dp gap from the reference and centres horizontally in the parent.
 */
internal fun BelowReferenceConstraints(
    reference: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
    top.linkTo(reference.bottom, 6.dp)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

internal fun AboveReferenceConstraints(
    reference: ConstrainedLayoutReference
): ConstrainScope.() -> Unit = {
    bottom.linkTo(reference.top, 6.dp)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
