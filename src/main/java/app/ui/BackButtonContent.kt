/*
 * Renders a row holding a clickable icon with the content description "Back" and a text label. It
 * does this as a Function3 that receives a composer and a changed-flags int. The row's modifier
 * takes the colour resolved from iconColorRes, while the icon and the label both take
 * textColorRes. The click action wrapping onClick is kept in a composer slot and rebuilt only when
 * onClick changes, so a new lambda takes effect on the next invocation.
 */
package app.ui

import G.Y_2
import G.c0_2
import G.n0_2
import G.s0_2
import androidx.annotation.ColorRes
import app.actions.ActionLambda
import app.theme.FontDefaults
import d0.b2_2
import d0.k1_2
import app.rollout.A0_2
import g0.I_2
import h4.M_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

class BackButtonContent(
    @ColorRes val iconColorRes: Int,
    @ColorRes val textColorRes: Int,
    val onClick: () -> Unit,
    val label: String,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as I_2
        val changed = p3 as Int
        // The body runs only when O returns true for the low bit of changed and for the test that
        // bits 0x11 are not exactly 16; otherwise R is called. For example, changed = 16 passes
        // false as the second argument, while 17 passes true.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val modifier = w0.n_2.a
            val rowModifier = A.w_2.e(
                s0_2.d(s0_2.c(modifier, 1.0f), 50f),
                A0_2.l(iconColorRes, composer),
                D0.D_2.b
            )
            val measurePolicy = n0_2.a(G.j_2.a, w0.b_2.j, composer, 0)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = z1.l.d(composer, rowModifier)
            val nodeFactory = W0.h_2.b
            // a0 opens the row node, and S chooses between k(nodeFactory) and k0. The g0.h_2 calls
            // then pass in measurePolicy, localMap, compositeKeyHash and materialized. p(true)
            // comes only after both children, so the icon and the title are emitted inside this
            // row.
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

            // Back icon
            val backIcon = M_2.H(2131230937, 0, composer)
            val contentColor = A0_2.l(textColorRes, composer)
            val iconModifier = A0.i_2.a(s0_2.j(s0_2.b(modifier, 1.0f), 40f), O.e_2.a)
            val cachedSource = composer.L()
            val empty = g0.m_2.a
            // A.v_2.d is called only when the slot read by L holds the g0.m_2.a marker; otherwise
            // the stored interaction source is reused.
            val interactionSource =
                (if (cachedSource === empty) A.v_2.d(composer) else cachedSource) as E.j_2
            val indication = k1_2.b(2, D0.w_2.b(A0_2.l(2131099755, composer), 0.2f))
            val clickChanged = composer.f(onClick)
            var clickAction = composer.L()
            // The click wrapper is rebuilt and stored with h0 only when f reports that onClick
            // changed or the slot is still empty, so a replaced onClick never keeps an old action.
            if (clickChanged || clickAction === empty) {
                clickAction = ActionLambda(7, onClick)
                composer.h0(clickAction)
            }
            val buttonModifier = A.w_2.i(
                iconModifier, interactionSource, indication, false, null,
                clickAction as Function0<*>, 28
            )
            val padding = 8f
            d0.T_2.a(backIcon, "Back", c0_2.m(buttonModifier, padding), contentColor, composer, 56, 0)

            // Title
            val fontFamily = FontDefaults.textStyle
            val weight = l1.s_2.h
            val textColor = A0_2.l(textColorRes, composer)
            val textModifier = s0_2.o(
                A.w_2.f(s0_2.b(s0_2.c(c0_2.m(modifier, padding), 1.0f), 1.0f), 63),
                2
            )
            if (!(1.0f > 0.0)) {
                H.a_2.a("invalid weight; must be greater than zero")
            }
            val weightedModifier = textModifier.d(Y_2(1.0f, true))
            b2_2.b(
                label, weightedModifier, textColor, 0L, null, weight, fontFamily, 0L, null, null,
                0L, 2, false, 1, 0, null, composer, 1769472, 3120, 120728
            )
            composer.p(true)
        } else {
            composer.R()
        }
        return Unit
    }
}
