/*
 * NativeAdShimmer animates a sliding grey gradient and passes it, with three sdp margins, to
 * ShimmerLayoutLambda inside a full-width ConstraintLayout. On each pass that is not skipped,
 * ShimmerLayoutLambda resets the layout scope and creates one reference per block. For every block
 * it remembers a constraint object from this package, rebuilding it only when its inputs change,
 * and then draws a clipped Box painted with the brush. References and remembered slots are matched
 * by position, so blocks must keep their creation order.
 */
package app.ads2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.compose.invokeComposable
import ir.kaaveh.sdpcompose.sdp
import kotlin.jvm.internal.Lambda

/**
 * The placeholder a native ad slot shows while its ad loads: blocks in a shimmering [Brush], laid out
 * by [ShimmerLayoutLambda] ([kind] 0 with the large media block).
 */
@Composable
fun NativeAdShimmer(kind: Int) {
    // shift goes linearly from 0 to 1000 over 1200 ms and then restarts at 0, so the light stripe
    // sweeps right in a repeating loop.
    val shift = rememberInfiniteTransition(label = "shimmer")
        .animateFloat(0f, 1000f, infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart), label = "shimmer")
    // The gradient window ends at shift and starts 500 before it. At shift 300 it spans x from
    // -200 to 300, with the light middle colour at x 50.
    val brush = Brush.linearGradient(
        listOf(Color(0xFFD6D6D6), Color(0xFFF2F2F2), Color(0xFFD6D6D6)),
        start = Offset(shift.value - 500f, 0f),
        end = Offset(shift.value, 0f)
    )
    // Under neverEqualPolicy each assignment of Unit counts as a new value. Without it, the write
    // in ShimmerLayoutLambda.invoke would equal the old Unit and be ignored.
    val tracker = remember { mutableStateOf(Unit, neverEqualPolicy()) }
    ConstraintLayout(Modifier.fillMaxWidth()) {
        // sdp.value unwraps each Dp to a plain float, and the constraint classes rewrap it with
        // Dp(...), so startMargin is 10.sdp, gap 8.sdp and endMargin 10.sdp. Passing 0 for changed
        // makes (changed and 3) == 2 false, so this call never takes the skip branch.
        ShimmerLayoutLambda(tracker, this, {}, brush, 10.sdp.value, 8.sdp.value, 10.sdp.value, kind).invoke(currentComposer, 0)
    }
}

/**
 * Content of the native ad placeholder layout: rounded blocks filled with [density],
 * placed by constraints. [kind] 0 selects the arrangement with the large media block.
 */
class ShimmerLayoutLambda(
    val visibleState: MutableState<Unit>,
    val constraints: ConstraintLayoutScope,
    val onFallback: () -> Unit,
    val density: Brush,
    val startMargin: Float,
    val gap: Float,
    val endMargin: Float,
    val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Both branches skip only when the low two bits of changed equal 2 and the composer reports
     * skipping. Any other mask redraws every block.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    visibleState.value = Unit

                    // reset() rewinds the scope, so the createRef calls below return the same
                    // references in the same order on every pass.
                    constraints.reset()
                    composer.startReplaceGroup(-432298735)
                    val refs = constraints

                    val titleRef = refs.createRef()
                    val description = refs.createRef()
                    val cta = refs.createRef()
                    val icon = refs.createRef()
                    val media = refs.createRef()
                    val empty = Composer.Empty

                    // Inputs are combined with or, not ||, so every changed call runs. Each call
                    // uses a slot in the composer, and short-circuiting would shift the later
                    // slots. A constraint is rebuilt when any input changed or when its slot still
                    // holds Composer.Empty, as on the first pass.
                    val titleLineChanged = composer.changed(startMargin) or composer.changed(gap)
                    var titleLineConstraint = composer.rememberedValue()
                    if (titleLineChanged || titleLineConstraint === empty) {
                        // The block under titleRef is 120.sdp tall, the tallest here, and fills
                        // the width between gap side margins. Its top sits startMargin below the
                        // parent's top.
                        titleLineConstraint = ChainSpreadConstraint(0, startMargin, gap)
                        composer.updateRememberedValue(titleLineConstraint)
                    }
                    invokeComposable(composer) {
                        val titleLine = Modifier.height(120.sdp).clip(RoundedCornerShape(5.sdp)).background(density)
                        Box(with(constraints) { titleLine.constrainAs(titleRef, titleLineConstraint as ConstrainScope.() -> Unit) })
                    }

                    val headlineChanged = composer.changed(gap)
                    var headlineConstraint = composer.rememberedValue()
                    if (headlineChanged || headlineConstraint === empty) {
                        // The 35.sdp bar under media sits gap above the parent's bottom and fills
                        // the width between gap side margins.
                        headlineConstraint = VerticalSpreadConstraint(gap)
                        composer.updateRememberedValue(headlineConstraint)
                    }
                    invokeComposable(composer) {
                        val headline = Modifier.height(35.sdp).clip(RoundedCornerShape(8.sdp)).background(density)
                        Box(with(constraints) { headline.constrainAs(media, headlineConstraint as ConstrainScope.() -> Unit) })
                    }

                    // titleRef and media are keyed through changed(Any) because the lambda anchors to those
                    // references.
                    val bodyLinesChanged = composer.changed(titleRef) or composer.changed(endMargin) or
                        composer.changed(gap) or composer.changed(media)
                    var bodyLinesConstraint = composer.rememberedValue()
                    if (bodyLinesChanged || bodyLinesConstraint === empty) {
                        // Kind 0 of ChainAlignConstraint: the 45.sdp square under description sits
                        // endMargin below titleRef and endMargin above media, gap from the
                        // parent's start, in the band between the two full-width blocks.
                        bodyLinesConstraint = ChainAlignConstraint(titleRef, endMargin, gap, media)
                        composer.updateRememberedValue(bodyLinesConstraint)
                    }
                    invokeComposable(composer) {
                        val bodyLines = Modifier.size(45.sdp).clip(RoundedCornerShape(5.sdp)).background(density)
                        Box(with(constraints) { bodyLines.constrainAs(description, bodyLinesConstraint as ConstrainScope.() -> Unit) })
                    }

                    val innerTopChanged = composer.changed(description) or composer.changed(gap)
                    var innerTopConstraint = composer.rememberedValue()
                    if (innerTopChanged || innerTopConstraint === empty) {
                        // The 180.sdp by 17.sdp bar under cta lines up with the square's top and
                        // starts gap past its end.
                        innerTopConstraint = EndOffsetConstraint(description, gap)
                        composer.updateRememberedValue(innerTopConstraint)
                    }
                    invokeComposable(composer) {
                        val innerTop = Modifier.width(180.sdp).height(17.sdp).clip(RoundedCornerShape(5.sdp)).background(density)
                        Box(with(constraints) { innerTop.constrainAs(cta, innerTopConstraint as ConstrainScope.() -> Unit) })
                    }

                    val innerRowChanged = composer.changed(cta) or composer.changed(gap) or composer.changed(description)
                    var innerRowConstraint = composer.rememberedValue()
                    if (innerRowChanged || innerRowConstraint === empty) {
                        // The 150.sdp by 15.sdp bar under icon goes gap below cta and gap past the
                        // square's end, so its start matches the cta bar's.
                        innerRowConstraint = StartOffsetConstraint(cta, gap, description)
                        composer.updateRememberedValue(innerRowConstraint)
                    }
                    invokeComposable(composer) {
                        val innerRow = Modifier.width(150.sdp).height(15.sdp).clip(RoundedCornerShape(5.sdp)).background(density)
                        Box(with(constraints) { innerRow.constrainAs(icon, innerRowConstraint as ConstrainScope.() -> Unit) })
                    }

                    composer.endReplaceGroup()
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    visibleState.value = Unit

                    constraints.reset()
                    composer.startReplaceGroup(-584979106)
                    val refs = constraints

                    val label = refs.createRef()
                    val primaryLine = refs.createRef()
                    val progressLine = refs.createRef()
                    val footer = refs.createRef()
                    val empty = Composer.Empty

                    val labelRowChanged = composer.changed(startMargin) or composer.changed(gap)
                    var labelRowConstraint = composer.rememberedValue()
                    if (labelRowChanged || labelRowConstraint === empty) {
                        // Orientation 1: the 35.sdp bar under footer sits startMargin above the
                        // parent's bottom and fills the width between gap margins.
                        labelRowConstraint = ChainSpreadConstraint(1, startMargin, gap)
                        composer.updateRememberedValue(labelRowConstraint)
                    }
                    invokeComposable(composer) {
                        val labelRow = Modifier.height(35.sdp).clip(RoundedCornerShape(8.sdp)).background(density)
                        Box(with(constraints) { labelRow.constrainAs(footer, labelRowConstraint as ConstrainScope.() -> Unit) })
                    }

                    // footer is an input because the square's bottom link anchors to it.
                    val topLineChanged = composer.changed(endMargin) or composer.changed(gap) or composer.changed(footer)
                    var topLineConstraint = composer.rememberedValue()
                    if (topLineChanged || topLineConstraint === empty) {
                        // Kind 0 of ChainMarginConstraint: the 43.sdp square under label starts
                        // gap from the parent's start. It keeps endMargin to the parent's top and
                        // to footer's top, so it sits in the band above the footer bar.
                        topLineConstraint = ChainMarginConstraint(endMargin, gap, footer)
                        composer.updateRememberedValue(topLineConstraint)
                    }
                    invokeComposable(composer) {
                        val topLine = Modifier.size(43.sdp).clip(RoundedCornerShape(5.sdp)).background(density)
                        Box(with(constraints) { topLine.constrainAs(label, topLineConstraint as ConstrainScope.() -> Unit) })
                    }

                    val titleTopChanged = composer.changed(endMargin) or composer.changed(label) or composer.changed(gap)
                    var titleTopConstraint = composer.rememberedValue()
                    if (titleTopChanged || titleTopConstraint === empty) {
                        // Kind 1: the 170.sdp by 17.sdp bar under primaryLine sits endMargin below
                        // the parent's top and gap past the square's end, with no bottom link.
                        titleTopConstraint = ChainMarginConstraint(endMargin, label, gap)
                        composer.updateRememberedValue(titleTopConstraint)
                    }
                    invokeComposable(composer) {
                        val titleTop = Modifier.width(170.sdp).height(17.sdp).clip(RoundedCornerShape(5.sdp)).background(density)
                        Box(with(constraints) { titleTop.constrainAs(primaryLine, titleTopConstraint as ConstrainScope.() -> Unit) })
                    }

                    val titleRowChanged = composer.changed(primaryLine) or composer.changed(endMargin) or
                        composer.changed(label) or composer.changed(gap)
                    var titleRowConstraint = composer.rememberedValue()
                    if (titleRowChanged || titleRowConstraint === empty) {
                        // Kind 1 of ChainAlignConstraint: the 150.sdp by 15.sdp bar under
                        // progressLine goes endMargin below primaryLine and gap past the square's
                        // end, so its start matches the bar above.
                        titleRowConstraint = ChainAlignConstraint(primaryLine, endMargin, label, gap)
                        composer.updateRememberedValue(titleRowConstraint)
                    }
                    invokeComposable(composer) {
                        val titleRow = Modifier.width(150.sdp).height(15.sdp).clip(RoundedCornerShape(5.sdp)).background(density)
                        Box(with(constraints) { titleRow.constrainAs(progressLine, titleRowConstraint as ConstrainScope.() -> Unit) })
                    }

                    composer.endReplaceGroup()
                }
            }
        }
    }
}
