package app.ads2

import A.w_2
import A0.i_2
import A1.b_2
import A1.k
import D0.H_2
import G.o_2
import G.s0_2
import O.e_2
import g0.I_2
import g0.T_2
import g0.b0_2
import g0.m_2
import h4.M_2
import kotlin.jvm.internal.Lambda
import w0.n_2

/**
 * Content of the native ad placeholder layout: rounded blocks filled with [density],
 * placed by constraints. [kind] 0 selects the arrangement with the large media block.
 */
class ShimmerLayoutLambda(
    val visibleState: b0_2,
    val constraints: k,
    val onFallback: () -> Unit,
    val density: H_2,
    val startMargin: Float,
    val gap: Float,
    val endMargin: Float,
    val kind: Int
) : Lambda<Unit>(2), Function2<I_2, Int, Unit> {

    /**
     * Both kinds share one skip test on the low two bits of changed.
     */
    override fun invoke(composer: I_2, changed: Int) {
        when (kind) {
            0 -> {
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    // Writes Unit on every run of the body, not only the first.
                    visibleState.value = Unit

                    constraints.d()
                    composer.W(-432298735)
                    val refs = constraints.c().b as k

                    // Block names and reference names differ: headline is placed at media,
                    // bodyLines at description, innerTop at cta, innerRow at icon.
                    val titleRef = refs.b()
                    val description = refs.b()
                    val cta = refs.b()
                    val icon = refs.b()
                    val media = refs.b()
                    val empty: T_2 = m_2.a

                    val titleLine = w_2.d(
                        i_2.a(
                            s0_2.d(n_2.a, M_2.x(120, composer)),
                            e_2.b(M_2.x(5, composer))
                        ),
                        density
                    )
                    // Each constraint lambda is rebuilt only when a value it captures changes. The
                    // keys must match its constructor arguments, or a stale lambda keeps old
                    // margins or anchors.
                    val titleLineChanged = composer.c(startMargin) or composer.c(gap)
                    var titleLineConstraint = composer.L()
                    if (titleLineChanged || titleLineConstraint === empty) {
                        titleLineConstraint = ChainSpreadConstraint(0, startMargin, gap)
                        composer.h0(titleLineConstraint)
                    }
                    o_2.a(k.a(titleLine, titleRef, titleLineConstraint as Function1<*, *>), composer, 0)

                    val headline = w_2.d(
                        i_2.a(
                            s0_2.d(n_2.a, M_2.x(35, composer)),
                            e_2.b(M_2.x(8, composer))
                        ),
                        density
                    )
                    val headlineChanged = composer.c(gap)
                    var headlineConstraint = composer.L()
                    if (headlineChanged || headlineConstraint === empty) {
                        headlineConstraint = VerticalSpreadConstraint(gap)
                        composer.h0(headlineConstraint)
                    }
                    o_2.a(k.a(headline, media, headlineConstraint as Function1<*, *>), composer, 0)

                    val bodyLines = w_2.d(
                        i_2.a(
                            s0_2.j(n_2.a, M_2.x(45, composer)),
                            e_2.b(M_2.x(5, composer))
                        ),
                        density
                    )
                    // titleRef and media are keyed through f because the lambda anchors to those
                    // references.
                    val bodyLinesChanged = composer.f(titleRef) or composer.c(endMargin) or
                        composer.c(gap) or composer.f(media)
                    var bodyLinesConstraint = composer.L()
                    if (bodyLinesChanged || bodyLinesConstraint === empty) {
                        // Argument order (ref, margin, gap, ref) selects kind 0 of
                        // ChainAlignConstraint.
                        bodyLinesConstraint = ChainAlignConstraint(titleRef, endMargin, gap, media)
                        composer.h0(bodyLinesConstraint)
                    }
                    o_2.a(k.a(bodyLines, description, bodyLinesConstraint as Function1<*, *>), composer, 0)

                    val innerTop = w_2.d(
                        i_2.a(
                            s0_2.d(s0_2.m(n_2.a, M_2.x(180, composer)), M_2.x(17, composer)),
                            e_2.b(M_2.x(5, composer))
                        ),
                        density
                    )
                    val innerTopChanged = composer.f(description) or composer.c(gap)
                    var innerTopConstraint = composer.L()
                    if (innerTopChanged || innerTopConstraint === empty) {
                        // EndOffsetConstraint ties this block to description, the reference
                        // bodyLines was placed at.
                        innerTopConstraint = EndOffsetConstraint(description, gap)
                        composer.h0(innerTopConstraint)
                    }
                    o_2.a(k.a(innerTop, cta, innerTopConstraint as Function1<*, *>), composer, 0)

                    val innerRow = w_2.d(
                        i_2.a(
                            s0_2.d(s0_2.m(n_2.a, M_2.x(150, composer)), M_2.x(15, composer)),
                            e_2.b(M_2.x(5, composer))
                        ),
                        density
                    )
                    val innerRowChanged = composer.f(cta) or composer.c(gap) or composer.f(description)
                    var innerRowConstraint = composer.L()
                    if (innerRowChanged || innerRowConstraint === empty) {
                        innerRowConstraint = StartOffsetConstraint(cta, gap, description)
                        composer.h0(innerRowConstraint)
                    }
                    o_2.a(k.a(innerRow, icon, innerRowConstraint as Function1<*, *>), composer, 0)

                    composer.p(false)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    visibleState.value = Unit

                    constraints.d()
                    composer.W(-584979106)
                    val refs = constraints.c().b as k

                    // labelRow is placed at footer, topLine at label, titleTop at primaryLine,
                    // titleRow at progressLine.
                    val label = refs.b()
                    val primaryLine = refs.b()
                    val progressLine = refs.b()
                    val footer = refs.b()
                    val empty: T_2 = m_2.a

                    val labelRow = w_2.d(
                        i_2.a(
                            s0_2.d(n_2.a, M_2.x(35, composer)),
                            e_2.b(M_2.x(8, composer))
                        ),
                        density
                    )
                    val labelRowChanged = composer.c(startMargin) or composer.c(gap)
                    var labelRowConstraint = composer.L()
                    if (labelRowChanged || labelRowConstraint === empty) {
                        // Orientation 1 selects the non-zero branch of ChainSpreadConstraint,
                        // unlike 0 in the other kind.
                        labelRowConstraint = ChainSpreadConstraint(1, startMargin, gap)
                        composer.h0(labelRowConstraint)
                    }
                    o_2.a(k.a(labelRow, footer, labelRowConstraint as Function1<*, *>), composer, 0)

                    val topLine = w_2.d(
                        i_2.a(
                            s0_2.j(n_2.a, M_2.x(43, composer)),
                            e_2.b(M_2.x(5, composer))
                        ),
                        density
                    )
                    val topLineChanged = composer.c(endMargin) or composer.c(gap) or composer.f(footer)
                    var topLineConstraint = composer.L()
                    if (topLineChanged || topLineConstraint === empty) {
                        // Argument order (margin, gap, anchor) selects kind 0 of
                        // ChainMarginConstraint.
                        topLineConstraint = ChainMarginConstraint(endMargin, gap, footer)
                        composer.h0(topLineConstraint)
                    }
                    o_2.a(k.a(topLine, label, topLineConstraint as Function1<*, *>), composer, 0)

                    val titleTop = w_2.d(
                        i_2.a(
                            s0_2.d(s0_2.m(n_2.a, M_2.x(170, composer)), M_2.x(17, composer)),
                            e_2.b(M_2.x(5, composer))
                        ),
                        density
                    )
                    val titleTopChanged = composer.c(endMargin) or composer.f(label) or composer.c(gap)
                    var titleTopConstraint = composer.L()
                    if (titleTopChanged || titleTopConstraint === empty) {
                        // Here the anchor comes before gap, which selects kind 1; swapping the
                        // arguments changes the links.
                        titleTopConstraint = ChainMarginConstraint(endMargin, label, gap)
                        composer.h0(titleTopConstraint)
                    }
                    o_2.a(k.a(titleTop, primaryLine, titleTopConstraint as Function1<*, *>), composer, 0)

                    val titleRow = w_2.d(
                        i_2.a(
                            s0_2.d(s0_2.m(n_2.a, M_2.x(150, composer)), M_2.x(15, composer)),
                            e_2.b(M_2.x(5, composer))
                        ),
                        density
                    )
                    val titleRowChanged = composer.f(primaryLine) or composer.c(endMargin) or
                        composer.f(label) or composer.c(gap)
                    var titleRowConstraint = composer.L()
                    if (titleRowChanged || titleRowConstraint === empty) {
                        // Anchor before gap selects kind 1 of ChainAlignConstraint, unlike the
                        // bodyLines call above.
                        titleRowConstraint = ChainAlignConstraint(primaryLine, endMargin, label, gap)
                        composer.h0(titleRowConstraint)
                    }
                    o_2.a(k.a(titleRow, progressLine, titleRowConstraint as Function1<*, *>), composer, 0)

                    composer.p(false)
                }
            }
        }
    }
}
