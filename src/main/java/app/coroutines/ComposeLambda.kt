/*
 * Implements a three-argument function whose behavior is picked by kind, with captured1 and
 * captured2 holding values each branch casts and uses. Branch 0 remembers a wrapper around an
 * indication instance, and branch 1 chooses a snap target from a velocity and two bounds. Branches
 * 2 and 3 emit composable content, an activity card and a thumbnail tile with a title. Any other
 * kind sets a resolved typeface span on a range of a Spannable. The arguments mean different
 * things in each branch, so a caller passing the wrong types gets a ClassCastException from the
 * casts.
 */
package app.coroutines

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import app.ui.CallbackAdapter
import app.ui3.ActivityCard
import theme.FontDefaults
import ui.components.RoundedThumbnail

class ComposeLambda(val captured1: Any?, val kind: Int, val captured2: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? = when (this.kind) {
        0 -> {
            val indication = this@ComposeLambda.captured1 as A.w0_2
            val interactionSource = this@ComposeLambda.captured2 as E.i_2
            val composer = arg2 as g0.I_2
            composer.W(-353972293)
            // A new A.B0_2 around instance is built and passed to composer.h0 only when composer.f
            // reports that instance changed or composer.L returned g0.m_2.a. Otherwise the stored
            // wrapper is returned again.
            val instance: A.x0_2 = indication.b(interactionSource, composer)
            val changed = composer.f(instance)
            var remembered = composer.L()
            if (changed || remembered === g0.m_2.a) {
                remembered = A.B0_2(instance)
                composer.h0(remembered)
            }
            val result = remembered as A.B0_2
            composer.p(false)
            result
        }
        1 -> {
            val state = this@ComposeLambda.captured1 as L.D_2
            val layoutDirection = this@ComposeLambda.captured2 as u1.m_2
            val velocity = arg1 as Float
            var lowerBound = arg2 as Float
            val upperBound = arg3 as Float
            // snapForward starts as h4.M_2.B's answer for this state and velocity and is inverted
            // below for horizontal layouts that are not Ltr. It matters only when the release is
            // too slow to count as a fling.
            var snapForward = h4.M_2.B(state, velocity)
            val orientation = state.l().e
            var direction = 0
            // Horizontal right-to-left layouts flip the snapping direction.
            if (orientation != C.A0_2.Vertical && layoutDirection != u1.m_2.Ltr) {
                snapForward = !snapForward
            }
            val pageCount = state.l().b
            // offset is h4.M_2.p(state) divided by pageCount and is forced to 0 when there are no
            // pages, so no division by zero occurs. fraction keeps the sign of offset: an offset
            // of -1.3 gives a fraction of about -0.3.
            val offset: Float = if (pageCount == 0) {
                0.0F
            } else {
                h4.M_2.p(state) / pageCount
            }
            val fraction = offset - offset.toInt()
            val density = state.q
            // A speed at or above state.q.p0(D.l.a) counts as a fling, giving direction 1 for
            // positive and 2 for negative velocity.
            if (!(Math.abs(velocity) < density.p0(D.l.a))) {
                direction = if (velocity > 0.0F) 1 else 2
            }
            // direction: 0 = too slow to fling, 1 = positive fling, 2 = negative fling
            if (direction == 0) {
                // On a slow release, a fraction past one half returns upperBound exactly when
                // snapForward is true. Otherwise, an offset at least the threshold below inverts
                // that rule. Otherwise the bound nearer zero wins, with ties going to upperBound:
                // lowerBound -30 and upperBound 50 returns -30.
                val useUpper = if (Math.abs(fraction) > 0.5F) {
                    snapForward
                } else if (Math.abs(offset) >= Math.abs(Math.min(state.q.p0(L.G_2.a), state.n() / 2.0F) / state.n())) {
                    !snapForward
                } else {
                    !(Math.abs(lowerBound) < Math.abs(upperBound))
                }
                if (useUpper) {
                    lowerBound = upperBound
                }
            } else if (direction != 1) {
                if (direction != 2) {
                    lowerBound = 0.0F
                }
            } else {
                lowerBound = upperBound
            }
            lowerBound
        }
        2 -> {
            val activity = this@ComposeLambda.captured1 as Activity
            @Suppress("UNCHECKED_CAST")
            val callback = this@ComposeLambda.captured2 as (Any?) -> Unit
            val composer = arg2 as g0.I_2
            val changedFlags = arg3 as Int
            // composer.O decides from changedFlags whether the body runs. When it returns false,
            // composer.R is called instead.
            if (composer.O(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                // The CallbackAdapter is rebuilt and stored through composer.h0 only when callback
                // changed or composer.L returned g0.m_2.a. Recompositions with the same callback
                // therefore pass ActivityCard.content the same adapter.
                val changed = composer.f(callback)
                var remembered = composer.L()
                if (changed || remembered === g0.m_2.a) {
                    remembered = CallbackAdapter(callback, 7)
                    composer.h0(remembered)
                }
                @Suppress("UNCHECKED_CAST")
                ActivityCard.content(activity, remembered as (Any?) -> Unit, composer, 0)
            } else {
                composer.R()
            }
            Unit
        }
        3 -> {
            val imageSource = this@ComposeLambda.captured1 as String
            val title = this@ComposeLambda.captured2 as String
            val composer = arg2 as g0.I_2
            val changedFlags = arg3 as Int
            if (composer.O(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                // Emits one layout node built from G.o_2.d's measure policy, the composer's hash
                // and local map, and fillModifier. composer.S selects between composer.k with
                // nodeFactory and composer.k0, and the g0.h_2 calls apply each of these values
                // before the children below are emitted.
                val fillModifier = G.s0_2.c
                val measurePolicy = G.o_2.d(w0.b_2.a, false)
                val compositeKeyHash = composer.T.hashCode()
                val localMap = composer.l()
                val materialized = z1.l.d(composer, fillModifier)
                val nodeFactory = W0.h_2.b
                composer.a0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.k0()
                }
                g0.h_2.I(composer, measurePolicy, W0.h_2.f)
                g0.h_2.I(composer, localMap, W0.h_2.e)
                g0.h_2.v(composer, compositeKeyHash, W0.h_2.h)
                g0.h_2.D(composer, W0.h_2.i)
                g0.h_2.I(composer, materialized, W0.h_2.c)
                // The children are the thumbnail for imageSource with 16f, a size-30 icon centered
                // in the box with the description "Play Icon", and title text aligned by w0.b_2.g.
                RoundedThumbnail.image(imageSource, fillModifier, 16.0F, composer, 3504)
                val icon = h4.M_2.H(2131231629, 0, composer)
                val modifier = w0.n_2.a
                val size = G.s0_2.j(modifier, 30)
                val center = w0.b_2.e
                val boxScope = G.t_2.a
                d0.T_2.a(icon, "Play Icon", boxScope.a(size, center), D0.w_2.j, composer, 3128, 0)
                val textColor = app.rollout.A0_2.l(2131100784, composer)
                val weight = l1.s_2.h
                val fontSize = y3.d_2.e(12)
                val family = FontDefaults.appFontFamily
                val alignModifier = boxScope.a(modifier, w0.b_2.g)
                val edge = 5f
                val end = 10f
                val shadowColor = D0.w_2.b
                // edge and end (5 and 10) go to G.c0_2.p around the aligned modifier, and end is
                // reused as the A0.i_2.g argument together with shadowColor.
                d0.b2_2.b(
                    title, A0.i_2.g(G.c0_2.p(alignModifier, edge, 0.0F, end, edge, 2), end, null, shadowColor, shadowColor, 6), textColor, fontSize,
                    null, weight, family, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 1772544, 3120, 120720
                )
                // composer.p(true) closes the node that composer.a0 opened above.
                composer.p(true)
            } else {
                composer.R()
            }
            Unit
        }
        else -> {
            val spannable = this@ComposeLambda.captured1 as Spannable
            val resolverHolder = this@ComposeLambda.captured2 as c3.a_2
            val spanStyle = arg1 as ui.compose.E_2
            val start = arg2 as Int
            val end = arg3 as Int
            val fontFamily = spanStyle.f
            // A missing weight, style or synthesis falls back to l1.s_2.e, 0 or 65535 before the
            // lookup through resolver.e.
            val fontWeight = spanStyle.c ?: l1.s_2.e
            val fontStyle = spanStyle.d?.a ?: 0
            val fontSynthesis = spanStyle.e?.a ?: 65535
            val resolver = resolverHolder.b as p1.c_2
            val resolved = (resolver.e as l1.j_2).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
            val typeface: Typeface
            // A result that is not l1.D_2 is wrapped together with the previous resolver.j, stored
            // back into resolver.j, and its Typeface comes from the wrapper's D(). An l1.D_2
            // result carries the Typeface directly in a.
            if (resolved !is l1.D_2) {
                val previous = resolver.j
                val tracked = com.google.android.gms.internal.consent_sdk.D_2(resolved, previous)
                resolver.j = tracked
                typeface = tracked.D()
            } else {
                typeface = resolved.a as Typeface
            }
            spannable.setSpan(k1.m_2(typeface), start, end, 33)
            Unit
        }
    }
}
