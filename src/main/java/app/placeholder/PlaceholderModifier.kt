/*
 * Builds a placeholder effect that crossfades with the content and can sweep a shimmer over it, as
 * a function object invoked with three arguments. Mode 1 settles the highlight color, replacing
 * the 16L value with one derived from the theme. It then hands a new mode 0 instance to l.a
 * together with n_2.a and B0_2.a. Mode 0 keeps the lastSize, lastLayoutDirection, lastOutline,
 * shimmer progress, transition state, paint and draw modifier holders in composer slots. It
 * animates the placeholder and content alphas from visible and passes them, with the shimmer
 * progress, to PlaceholderDrawer, while Shimmer supplies the radial brush and the spec that drives
 * that progress.
 */
package app.placeholder

import A.a1_2
import D0.D_2
import D0.O_2
import D0.U_2
import D0.i_2
import D0.w_2
import W0.G0_2
import X0.B0_2
import g0.I_2
import g0.b0_2
import g0.m_2
import kotlin.jvm.internal.Lambda
import w0.n_2
import w0.q_2
import y.C_2
import y.J_2
import y.p0_2
import y.r0_2
import y.t0_2
import y.y_2
import z1.l

/**
 * [PlaceholderModifier] builds the modifier that draws a shimmering placeholder which crossfades with the real content.
 * With [mode] 0 it builds the placeholder modifier itself; with [mode] 1 it first resolves an unspecified
 * [highlightColor] from the theme colors and then builds the placeholder modifier.
 *
 * @param [visible] Whether the placeholder is shown instead of the content.
 * @param [highlightColor] Color of the placeholder, or unspecified to derive it from the theme colors.
 * @param [shape] Shape of the placeholder.
 * @param [shimmer] Shimmer animated over the placeholder.
 * @param [placeholderFadeTransitionSpec] Builds the animation of the placeholder's alpha.
 * @param [contentFadeTransitionSpec] Builds the animation of the content's alpha.
 */
class PlaceholderModifier : Lambda<Any?>, Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set to 0 by the first constructor and 1 by the second; invoke treats every value other than
     * 0 as the mode 1 path.
     */
    val mode: Int
    val placeholderFadeTransitionSpec: Function3<Any?, Any?, Any?, Any?>
    val contentFadeTransitionSpec: Function3<Any?, Any?, Any?, Any?>
    val shimmer: Shimmer
    val visible: Boolean
    /**
     * Packed color as a Long; mode 1 swaps the 16L value for a theme-derived color before building
     * mode 0, while mode 0 uses whatever it is given.
     */
    val highlightColor: Long
    val shape: U_2

    constructor(
        placeholderFadeTransitionSpec: Function3<Any?, Any?, Any?, Any?>,
        contentFadeTransitionSpec: Function3<Any?, Any?, Any?, Any?>,
        shimmer: Shimmer,
        visible: Boolean,
        highlightColor: Long,
        shape: U_2,
    ) : super(3) {
        // super(3) gives the lambda an arity of three, matching invoke(p1, p2, p3).
        mode = 0
        this.placeholderFadeTransitionSpec = placeholderFadeTransitionSpec
        this.contentFadeTransitionSpec = contentFadeTransitionSpec
        this.shimmer = shimmer
        this.visible = visible
        this.highlightColor = highlightColor
        this.shape = shape
    }

    /**
     * Holds the same fields as the first constructor with the parameters in another order; the
     * O.d_2 shape is stored in the U_2 field.
     */
    constructor(
        visible: Boolean,
        highlightColor: Long,
        shape: O.d_2,
        shimmer: Shimmer,
        placeholderFadeTransitionSpec: Function3<Any?, Any?, Any?, Any?>,
        contentFadeTransitionSpec: Function3<Any?, Any?, Any?, Any?>,
    ) : super(3) {
        mode = 1
        this.visible = visible
        this.highlightColor = highlightColor
        this.shape = shape
        this.shimmer = shimmer
        this.placeholderFadeTransitionSpec = placeholderFadeTransitionSpec
        this.contentFadeTransitionSpec = contentFadeTransitionSpec
    }

    /**
     * p1 is used only in mode 0, as the modifier to extend; p2 is cast to the composer in both
     * modes; p3 is never read.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (mode) {
            0 -> {
                val modifier = p1 as q_2
                val composer = p2 as I_2
                // Each X call here and below is paired with one later p(false); these two outer
                // ones close just before the return, so edits must keep the pairs in step.
                composer.X(-1214629560)
                composer.X(804161266)
                var lastSizeValue = composer.L()
                val empty = m_2.a
                // Identity check against the sentinel m_2.a: only on the first pass is a fresh
                // G0_2 created and handed to h0, and later passes reuse the stored holder, so the
                // drawer keeps getting the same object.
                if (lastSizeValue === empty) {
                    lastSizeValue = G0_2()
                    composer.h0(lastSizeValue)
                }
                val lastSize = lastSizeValue as G0_2
                composer.p(false)
                composer.X(804161321)
                var lastLayoutDirectionValue = composer.L()
                if (lastLayoutDirectionValue === empty) {
                    lastLayoutDirectionValue = G0_2()
                    composer.h0(lastLayoutDirectionValue)
                }
                val lastLayoutDirection = lastLayoutDirectionValue as G0_2
                composer.p(false)
                composer.X(804161379)
                var lastOutlineValue = composer.L()
                if (lastOutlineValue === empty) {
                    lastOutlineValue = G0_2()
                    composer.h0(lastOutlineValue)
                }
                val lastOutline = lastOutlineValue as G0_2
                composer.p(false)
                composer.X(804161492)
                // The progress holder starts at 0.0f and is overwritten below only while the
                // shimmer condition holds; otherwise it keeps its last value.
                var shimmerProgressValue = composer.L()
                if (shimmerProgressValue === empty) {
                    shimmerProgressValue = g0.h_2.x(0.0f)
                    composer.h0(shimmerProgressValue)
                }
                val shimmerProgress = shimmerProgressValue as b0_2
                composer.p(false)
                composer.X(804161591)
                var transitionStateValue = composer.L()
                if (transitionStateValue === empty) {
                    // Seeded with visible only when first created; later values of visible reach
                    // it through the setValue on d just below.
                    transitionStateValue = J_2(visible)
                    composer.h0(transitionStateValue)
                }
                val transitionState = transitionStateValue as J_2
                composer.p(false)
                // Written on every pass, so d always carries the latest visible even though the
                // holder itself was created once.
                transitionState.d.setValue(visible)
                val transition: r0_2 = t0_2.d(transitionState, "placeholder_crossfade", composer, 48)
                val currentState = transition.a
                val targetState = transition.d

                // Placeholder alpha: 1 while the placeholder is visible, 0 otherwise
                val placeholderCurrentVisible = currentState.n() as Boolean
                composer.X(-2085173843)
                // Example: with the current state true and the target false, placeholderStart is
                // 1.0f and placeholderTarget is 0.0f, so the placeholder alpha runs from 1 to 0.
                val placeholderStart = if (placeholderCurrentVisible) 1.0f else 0.0f
                composer.p(false)
                val placeholderTargetVisible = targetState.getValue() as Boolean
                composer.X(-2085173843)
                val placeholderTarget = if (placeholderTargetVisible) 1.0f else 0.0f
                composer.p(false)
                val placeholderSegment = transition.f()
                // placeholderFadeTransitionSpec is invoked with the segment, the composer and 0,
                // and its result must be a y_2, or the cast throws ClassCastException.
                val placeholderAlpha: p0_2 = t0_2.c(
                    transition,
                    placeholderStart,
                    placeholderTarget,
                    placeholderFadeTransitionSpec.invoke(placeholderSegment, composer, 0) as y_2,
                    composer,
                )

                // Content alpha: 0 while the placeholder is visible, 1 otherwise
                val contentCurrentVisible = transition.a.n() as Boolean
                composer.X(992792551)
                // Mirrors the placeholder values: in the same true-to-false example contentStart
                // is 0.0f and contentTarget is 1.0f, so when start and target agree the two alphas
                // sum to 1.
                val contentStart = if (contentCurrentVisible) 0.0f else 1.0f
                composer.p(false)
                val contentTargetVisible = targetState.getValue() as Boolean
                composer.X(992792551)
                val contentTarget = if (contentTargetVisible) 0.0f else 1.0f
                composer.p(false)
                val contentSegment = transition.f()
                // The content spec is held to the same rule and must return a y_2.
                val contentAlpha: p0_2 = t0_2.c(
                    transition,
                    contentStart,
                    contentTarget,
                    contentFadeTransitionSpec.invoke(contentSegment, composer, 0) as y_2,
                    composer,
                )

                val animationSpec: C_2? = shimmer.animationSpec
                composer.X(804162378)
                // Progress keeps updating while visible, and after visible turns false only until
                // placeholderAlpha drops below 0.01f: an alpha of 0.5f still updates it, while
                // 0.005f leaves it frozen.
                if (animationSpec != null && (visible || (placeholderAlpha.getValue() as Number).toFloat() >= 0.01f)) {
                    // y.d_2.g is called with 0.0f, 1.0f and shimmer.animationSpec, and the d value
                    // of its result is stored as a Float.
                    shimmerProgress.setValue(
                        (y.d_2.g(y.d_2.q(null, composer, 1), 0.0f, 1.0f, animationSpec, null, composer, 4536, 8).d
                            .getValue() as Number).toFloat()
                    )
                }
                composer.p(false)
                composer.X(804162715)
                // One D_2.g() paint is created on the first pass, and every later
                // PlaceholderDrawer built here shares it.
                var paintValue = composer.L()
                if (paintValue === empty) {
                    paintValue = D_2.g()
                    composer.h0(paintValue)
                }
                val paint = paintValue as i_2
                composer.p(false)
                composer.X(804162740)
                // The non-short-circuit or runs all three e and f calls on every pass. Only
                // highlightColor, shape and shimmer are compared, because the alphas and the
                // progress reach the drawer through objects that stay the same across passes.
                val changed = composer.e(highlightColor) or composer.f(shape) or composer.f(shimmer)
                var drawModifier = composer.L()
                if (changed || drawModifier === empty) {
                    drawModifier = A0.i_2.e(
                        modifier,
                        PlaceholderDrawer(
                            paint,
                            lastOutline,
                            shape,
                            highlightColor,
                            shimmer,
                            lastLayoutDirection,
                            lastSize,
                            contentAlpha,
                            placeholderAlpha,
                            shimmerProgress,
                        )
                    )
                    composer.h0(drawModifier)
                }
                val result = drawModifier as q_2
                composer.p(false)
                composer.p(false)
                return result
            }
            else -> {
                val composer = p2 as I_2
                composer.X(-1205707943)
                composer.X(-199241572)
                // Only the 16L value triggers the theme lookup; any other color passes straight
                // through to the new instance.
                var color = highlightColor
                // 16L is the unspecified color: derive one from the theme colors
                if (color == 16L) {
                    composer.X(1968040714)
                    val localColors = b0.b_2.a
                    val surface = ((composer.j(localColors) as b0.a_2).f.getValue() as w_2).a
                    composer.W(-583916561)
                    val colors = composer.j(localColors) as b0.a_2
                    val primary = colors.a
                    val onSecondary = colors.i
                    val onPrimary = colors.h
                    // Compares surface with each theme color in turn and takes the first match:
                    // primary or b gives h, c or d gives i, and e, f and g give j, k and l.
                    val themeContentColor = if (w_2.c(surface, (primary.getValue() as w_2).a)) {
                        (onPrimary.getValue() as w_2).a
                    } else if (w_2.c(surface, (colors.b.getValue() as w_2).a)) {
                        (onPrimary.getValue() as w_2).a
                    } else if (w_2.c(surface, (colors.c.getValue() as w_2).a)) {
                        (onSecondary.getValue() as w_2).a
                    } else if (w_2.c(surface, (colors.d.getValue() as w_2).a)) {
                        (onSecondary.getValue() as w_2).a
                    } else if (w_2.c(surface, (colors.e.getValue() as w_2).a)) {
                        (colors.j.getValue() as w_2).a
                    } else if (w_2.c(surface, (colors.f.getValue() as w_2).a)) {
                        (colors.k.getValue() as w_2).a
                    } else if (w_2.c(surface, (colors.g.getValue() as w_2).a)) {
                        (colors.l.getValue() as w_2).a
                    } else {
                        w_2.j
                    }
                    // A lookup result of 16L, including the no-match w_2.j case whenever that
                    // equals 16L, falls back to the value from b0.d_2.a(), so the blend always
                    // receives a content color.
                    val contentColor = if (themeContentColor == 16L) (composer.j(b0.d_2.a()) as w_2).a else themeContentColor
                    composer.p(false)
                    // The content color at alpha 0.1f is combined with surface by D_2.j, and the
                    // result becomes the color passed to the mode 0 instance.
                    color = D_2.j(w_2.b(contentColor, 0.1f), surface)
                    composer.p(false)
                }
                composer.p(false)
                val result = l.a(
                    n_2.a,
                    B0_2.a,
                    PlaceholderModifier(
                        placeholderFadeTransitionSpec,
                        contentFadeTransitionSpec,
                        shimmer,
                        visible,
                        color,
                        shape,
                    )
                )
                composer.p(false)
                return result
            }
        }
    }
}

/**
 * [Shimmer] collection of properties associated with an animating shimmer on a placeholder Composable.
 *
 * @param [highlightColor] Color of the shimmer that goes across the placeholder.
 * @param [animationSpec] Configuration of the animation for the shimmer.
 */
class Shimmer(val highlightColor: Long, val animationSpec: C_2) {

    /**
     * Radial gradient from the origin that goes from transparent to [highlightColor] and back to transparent.
     */
    fun createBrush(size: Long, progressForMaxAlpha: Float): O_2 {
        // The first and last stops are highlightColor at alpha 0.0f, with the full color between
        // them.
        val colors = listOf(
            w_2(w_2.b(highlightColor, 0.0f)),
            w_2(highlightColor),
            w_2(w_2.b(highlightColor, 0.0f)),
        )
        val center = K6.h_2.e(0.0f, 0.0f)
        // Scales the larger of C0.e_2.d(size) and C0.e_2.b(size) by progressForMaxAlpha and 2: for
        // values 100 and 40 with progress 0.5 the radius is 100.
        val radius = Math.max(C0.e_2.d(size), C0.e_2.b(size)) * progressForMaxAlpha * 2
        // Any radius below 0.01f, including one from zero or negative progress, is raised to
        // 0.01f, so the gradient always gets a positive radius.
        return O_2(colors, center, if (radius < 0.01f) 0.01f else radius)
    }

    /**
     * Two shimmers are equal when w_2.c accepts both colors and the animation specs are equal; the
     * 0.6f self-comparison always passes, so the fixed 0.6 never separates two instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Shimmer) {
                if (w_2.c(highlightColor, other.highlightColor) &&
                    animationSpec == other.animationSpec &&
                    0.6f.compareTo(0.6f) == 0
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    /**
     * Combines the color hash and the spec hash with multiplier 31 and adds the hash of the
     * constant 0.6f, so it draws only on the two fields and that constant.
     */
    override fun hashCode(): Int {
        val colorHash = highlightColor.hashCode() * 31
        val specHash = (animationSpec.hashCode() + colorHash) * 31
        return 0.6f.hashCode() + specHash
    }

    /**
     * The color and the animationSpec label go through a1_2.j on the builder, and
     * progressForMaxAlpha is always printed as the fixed text 0.6.
     */
    override fun toString(): String {
        val builder = StringBuilder("Shimmer(highlightColor=")
        a1_2.j(builder, highlightColor, ", animationSpec=")
        return builder.append(animationSpec).append(", progressForMaxAlpha=0.6)").toString()
    }
}
