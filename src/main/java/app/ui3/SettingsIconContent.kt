/*
 * Draws one of two panels, chosen by kind. Kind 0 builds a full-width row with a resource colour.
 * The row holds a two-span styled text that takes the spare width, a section driven by enabled
 * through O0.c_2.e, a premium icon shown only to non-premium users, and a tinted settings icon.
 * Each icon click goes through a remembered CallbackAction wrapping onAction. Any other kind wraps
 * PaddedPanelContent with the list, state holder and padding, providing u1.m_2.Ltr through
 * X0.p0_2.n.
 */
package app.ui3

import android.app.Activity
import anim.Transitions
import d0.b2_2
import premium.PremiumStatus
import app.theme.AppFonts as Fonts

class SettingsIconContent(val enabled: Boolean, val data: Any?, val state: Any?, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(first: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = data as Activity
                val onAction = state as Function1<*, *>
                first as G.y_2
                val composer = composerArg as g0.I_2
                val changed = changedArg as Int
                val centerAlignment = w0.b_2.c
                // The second argument is false only when bit 16 is set and bit 1 is clear, as with
                // changed 16. When O returns false the row is skipped and composer.R runs.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val companion = w0.n_2.a
                    val rowModifier = A.w_2.e(
                        G.s0_2.c(companion, 1.0f),
                        app.rollout.A0_2.l(2131100670, composer),
                        D0.D_2.b
                    )
                    val rowPolicy = G.n0_2.a(G.j_2.f, w0.b_2.k, composer, 54)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materializedModifier = z1.l.d(composer, rowModifier)
                    val nodeFactory = W0.h_2.b
                    // If composer.S is true, the node is created through composer.k(nodeFactory);
                    // otherwise composer.k0() runs. The g0.h_2 calls then store the policy, local
                    // map, key hash and modifier through their W0.h_2 setters.
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, rowPolicy, W0.h_2.f)
                    g0.h_2.I(composer, localMap, W0.h_2.e)
                    g0.h_2.v(composer, compositeKeyHash, W0.h_2.h)
                    g0.h_2.D(composer, W0.h_2.i)
                    g0.h_2.I(composer, materializedModifier, W0.h_2.c)
                    composer.W(1401859670)
                    // The text has two styled spans joined by a plain space. Both styles share the
                    // weight, the family and the y3.d_2.d(0.5) argument, and differ only in colour
                    // resource.
                    val builder = h1.d_2()
                    composer.W(1401860586)
                    val fontWeight = l1.s_2.h
                    val fontFamily = Fonts.appFontFamily
                    val firstStyle = builder.d(
                        ui.compose.E_2(
                            app.rollout.A0_2.l(2131099755, composer), 0L, fontWeight, null, null,
                            fontFamily, null, y3.d_2.d(0.5), null, null, null, 0L, null, null, 65370
                        )
                    )
                    // builder.c runs in finally, so the span opened by builder.d is closed even if
                    // the string lookup throws. That keeps the space after it unstyled.
                    try {
                        builder.b(i4.a_2.K0(2131952548, composer))
                    } finally {
                        builder.c(firstStyle)
                    }
                    composer.p(false)
                    builder.b(" ")
                    composer.W(1401877132)
                    val secondStyle = builder.d(
                        ui.compose.E_2(
                            app.rollout.A0_2.l(2131100773, composer), 0L, fontWeight, null, null,
                            fontFamily, null, y3.d_2.d(0.5), null, null, null, 0L, null, null, 65370
                        )
                    )
                    try {
                        builder.b(i4.a_2.K0(2131951839, composer))
                    } finally {
                        builder.c(secondStyle)
                    }
                    composer.p(false)
                    // The p(false) below matches W(1401859670); the inner W calls were closed
                    // after each span.
                    val text = builder.e()
                    composer.p(false)
                    val fontSize = h4.M_2.y(16, composer)
                    val textModifier = G.s0_2.c(G.c0_2.m(companion, 12f), 1.0f)
                    if (!(1.0f > 0.0)) {
                        H.a_2.a("invalid weight; must be greater than zero")
                    }
                    // The G.Y_2(1.0f, true) modifier lets the text take the row's remaining width,
                    // at the size h4.M_2.y derives from 16.
                    b2_2.c(
                        text, textModifier.d(G.Y_2(1.0f, true)), 0L, fontSize, null, fontFamily, 0L, null, 0L, 0,
                        false, 0, 0, null, null, null, composer, 1572864, 262068
                    )
                    val enterTransition = Transitions.enterTransition()
                    val content = visibilityContent
                    O0.c_2.e(enabled, null, enterTransition, null, content, composer, 24960, 10)
                    // Checked on every pass through this branch. The premium and non-premium
                    // branches open different group keys, so each keeps its own group.
                    val isPremium = PremiumStatus.isPremium(activity)
                    val empty = g0.m_2.a
                    if (!isPremium) {
                        composer.W(510422340)
                        val premiumPainter = h4.M_2.H(2131231650, 0, composer)
                        val premiumModifier = A0.i_2.a(G.s0_2.j(companion, h4.M_2.x(32, composer)), O.e_2.a)
                        val premiumSlot = composer.L()
                        // The slot value is used when it is not the empty marker; otherwise
                        // A.v_2.d creates the interaction source.
                        val premiumInteraction = (if (premiumSlot === empty) A.v_2.d(composer) else premiumSlot) as E.j_2
                        val premiumIndication = d0.k1_2.b(2, D0.w_2.b(app.rollout.A0_2.l(2131099755, composer), 0.2f))
                        // The click lambda is rebuilt only when composer.f reports a new onAction
                        // or the slot is empty. Kind 1 is used here and kind 2 for the settings
                        // icon, and both wrap the same onAction.
                        val premiumActionChanged = composer.f(onAction)
                        var premiumClick = composer.L()
                        if (premiumActionChanged || premiumClick === empty) {
                            premiumClick = CallbackAction(onAction, 1)
                            composer.h0(premiumClick)
                        }
                        A.w_2.b(
                            premiumPainter,
                            "premium icon",
                            G.c0_2.m(
                                A.w_2.i(premiumModifier, premiumInteraction, premiumIndication, false, null, premiumClick as Function0<*>, 28),
                                h4.M_2.x(6, composer)
                            ),
                            centerAlignment, null, 0.0f, null, composer, 3128, 112
                        )
                        composer.p(false)
                    } else {
                        composer.W(511310304)
                        composer.p(false)
                    }
                    val settingsPainter = h4.M_2.H(2131231695, 0, composer)
                    val tintColor = app.rollout.A0_2.l(2131100773, composer)
                    // Only the settings icon gets a colour filter, built from tintColor with 5;
                    // the premium icon passes null.
                    val colorFilter = D0.o_2(tintColor, 5)
                    val settingsModifier = A0.i_2.a(G.s0_2.j(companion, h4.M_2.x(32, composer)), O.e_2.a)
                    val settingsSlot = composer.L()
                    val settingsInteraction = (if (settingsSlot === empty) A.v_2.d(composer) else settingsSlot) as E.j_2
                    val settingsIndication = d0.k1_2.b(2, D0.w_2.b(app.rollout.A0_2.l(2131099755, composer), 0.2f))
                    val settingsActionChanged = composer.f(onAction)
                    var settingsClick = composer.L()
                    if (settingsActionChanged || settingsClick === empty) {
                        settingsClick = CallbackAction(onAction, 2)
                        composer.h0(settingsClick)
                    }
                    A.w_2.b(
                        settingsPainter,
                        "setting icon",
                        G.c0_2.m(
                            A.w_2.i(settingsModifier, settingsInteraction, settingsIndication, false, null, settingsClick as Function0<*>, 28),
                            h4.M_2.x(6, composer)
                        ),
                        centerAlignment, null, 0.0f, colorFilter, composer, 3128, 48
                    )
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            else -> {
                val items = data as List<*>
                val menuExpanded = state as g0.b0_2
                val contentPadding = first as G.j0_2
                val composer = composerArg as g0.I_2
                var changed = changedArg as Int
                // Same flag step as for padding elsewhere: f true adds 4 and f false adds 2. For
                // example, 16 becomes 18, so the panel is skipped when bit 1 is clear.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(contentPadding)) 4 else 2
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    g0.h_2.a(
                        X0.p0_2.n.a(u1.m_2.Ltr),
                        q0.v_2.d(-450267173, PaddedPanelContent(enabled, items, menuExpanded, contentPadding), composer),
                        composer,
                        56
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
