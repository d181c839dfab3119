/*
 * Packs four layout callbacks into one three-argument function object and picks the branch by
 * classId, which both public constructors pass through with first, flag and second. Each branch
 * casts first and second to the types it expects, reads p0 as a layout argument, p1 as composer
 * and p2 as an Int bit mask named changed. Branch 0 builds a row with a two-colored title and up
 * to three clickable icons. Branches 1, 2 and every other classId pass padding and the stored
 * values to StateScreen.StateContent, ListContent and ItemsScreen.ItemsContent. A first or second
 * whose type doesn't match its branch fails the cast with ClassCastException.
 */
package app.ui2

import android.app.Activity
import ads.ClickAction
import items.ItemsState
import premium.Premium
import state.ScreenState
import theme.Fonts
import ui.ListContent

/**
 * The private constructor fixes the field order, while the two public constructors accept the same
 * values in different argument orders and forward them here.
 */
class ScreenLambda private constructor(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val flag: Boolean,
    @JvmField val second: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Stores callback as second; the argument order is first, flag, callback, classId.
     */
    constructor(first: Any?, flag: Boolean, callback: Fe.g_2, classId: Int) : this(classId, first, flag, callback)

    /**
     * Here flag comes before first; both public constructors end up as (classId, first, flag,
     * second).
     */
    constructor(flag: Boolean, first: Any?, second: Any?, classId: Int) : this(classId, first, flag, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // Each value read back through composer.L() is compared with empty by identity. A match
        // means nothing is stored yet, so a fresh value is built and handed to composer.h0.
        val empty = g0.l.a
        when (classId) {
            0 -> {
                val activity = first as Activity
                val onAction = second as Function1<*, *>
                p0 as G.v_2
                val composer = p1 as g0.I_2
                val changed = p2 as Int
                val alignment = w0.b_2.c
                // Bit 0 of changed, and whether the bits under 0x11 differ from 16, are passed to
                // composer.O; when it returns false the row is replaced by composer.R. Example:
                // changed = 16 gives (16 and 0x11) == 16, so the second argument is false.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = w0.n_2.a
                    val rowModifier = A.u_2.e(
                        G.l0_2.b(modifier, 1.0f),
                        com.bumptech.glide.f_2.j(2131100668, composer),
                        D0.F_2.b
                    )
                    val measurePolicy = G.g0_2.a(G.i_2.f, w0.b_2.k, composer, 54)
                    val keyHash = java.lang.Long.hashCode(composer.T)
                    val locals = composer.l()
                    val materialized = w0.a_2.c(composer, rowModifier)
                    val nodeFactory = W0.h_2.b
                    // Emit the row layout node
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.g_2.S(composer, measurePolicy, W0.h_2.f)
                    g0.g_2.S(composer, locals, W0.h_2.e)
                    g0.g_2.F(composer, keyHash, W0.h_2.h)
                    g0.g_2.N(composer, W0.h_2.i)
                    g0.g_2.S(composer, materialized, W0.h_2.c)
                    // Each composer.W call with a literal key is matched by one later
                    // composer.p(false). This outer key is closed right after title.e().
                    composer.W(1401859670)
                    // Two-colored title text
                    val title = h1.d_2()
                    composer.W(1401860586)
                    val fontWeight = l1.s_2.h
                    val fontFamily = Fonts.appFontFamily
                    // title.d returns an index for the pushed style, and the finally block passes
                    // it to title.c. This closes the first color even when reading the string
                    // throws, so the " " appended next falls outside both colored spans.
                    val firstIndex = title.d(
                        app.ui.E_2(
                            com.bumptech.glide.f_2.j(2131099754, composer), 0L, fontWeight, null,
                            null, fontFamily, null, com.bumptech.glide.f_2.u(0.5), null, null, null, 0L, null,
                            null, 65370
                        )
                    )
                    try {
                        title.b(i4.H_2.C(2131952510, composer))
                    } finally {
                        title.c(firstIndex)
                    }
                    composer.p(false)
                    title.b(" ")
                    composer.W(1401877132)
                    // The second span repeats the same push, append and close-in-finally steps
                    // with a different color resource and string.
                    val secondIndex = title.d(
                        app.ui.E_2(
                            com.bumptech.glide.f_2.j(2131100774, composer), 0L, fontWeight, null, null, fontFamily,
                            null, com.bumptech.glide.f_2.u(0.5), null, null, null, 0L, null, null, 65370
                        )
                    )
                    try {
                        title.b(i4.H_2.C(2131951826, composer))
                    } finally {
                        title.c(secondIndex)
                    }
                    composer.p(false)
                    val text = title.e()
                    composer.p(false)
                    val fontSize = o8.v_2.r(16, composer)
                    val textModifier = G.l0_2.b(G.c_2.j(modifier, 12), 1.0f)
                    // Weight must be positive
                    if (!(1.0f > 0.0)) {
                        H.a_2.a("invalid weight; must be greater than zero")
                    }
                    // textModifier has G.S_2(1.0f, true) appended, using the same 1.0f weight
                    // tested just above.
                    d0.A1_2.c(
                        text, textModifier.h(G.S_2(1.0f, true)), 0L, fontSize, null, fontFamily, 0L, null, 0L, 0,
                        false, 0, 0, null, null, null, composer, 1572864, 262068
                    )
                    // Both paths make exactly one W/p(false) pair, each with its own key, whether
                    // or not the sorting icon is drawn.
                    if (flag) {
                        composer.W(509327575)
                        val icon = gb.c_2.Q(2131231741, 0, composer)
                        val tint = com.bumptech.glide.f_2.j(2131100774, composer)
                        val colorFilter = D0.p_2(tint, 5)
                        val iconModifier = A0.h_2.b(G.l0_2.i(modifier, o8.v_2.q(32, composer)), O.f_2.a)
                        val rememberedSource = composer.L()
                        val interactionSource =
                            (if (rememberedSource === empty) A.t_2.e(composer) else rememberedSource) as E.j_2
                        val indication = d0.a1_2.b(
                            2,
                            D0.x_2.b(com.bumptech.glide.f_2.j(2131099754, composer), 0.2f)
                        )
                        // This click handler is guarded only by the empty check, so it is built
                        // once and then reused on every later run.
                        var onClick = composer.L()
                        if (onClick === empty) {
                            onClick = com.ironsource.environment.thread.c_2(23)
                            composer.h0(onClick)
                        }
                        A.u_2.b(
                            icon, "sorting icon",
                            G.c_2.j(
                                A.J_2.a(iconModifier, interactionSource, indication, false, null, onClick as Function0<*>, 28),
                                o8.v_2.q(6, composer)
                            ),
                            alignment, null, 0.0f, colorFilter, composer, 3128, 48
                        )
                        composer.p(false)
                    } else {
                        composer.W(510307392)
                        composer.p(false)
                    }
                    // The premium icon is drawn only when Premium.isPremium(activity) returns
                    // false.
                    if (!Premium.isPremium(activity)) {
                        composer.W(510379684)
                        val icon = gb.c_2.Q(2131231674, 0, composer)
                        val iconModifier = A0.h_2.b(G.l0_2.i(modifier, o8.v_2.q(32, composer)), O.f_2.a)
                        val rememberedSource = composer.L()
                        val interactionSource =
                            (if (rememberedSource === empty) A.t_2.e(composer) else rememberedSource) as E.j_2
                        val indication = d0.a1_2.b(
                            2,
                            D0.x_2.b(com.bumptech.glide.f_2.j(2131099754, composer), 0.2f)
                        )
                        val actionChanged = composer.f(onAction)
                        var onClick = composer.L()
                        // When composer.f(onAction) reports a change, a new ClickAction is built
                        // even though a handler is already stored, so clicks never reach an old
                        // onAction.
                        if (actionChanged || onClick === empty) {
                            onClick = ClickAction(onAction, 11)
                            composer.h0(onClick)
                        }
                        A.u_2.b(
                            icon, "premium icon",
                            G.c_2.j(
                                A.J_2.a(iconModifier, interactionSource, indication, false, null, onClick as Function0<*>, 28),
                                o8.v_2.q(6, composer)
                            ),
                            alignment, null, 0.0f, null, composer, 3128, 112
                        )
                        composer.p(false)
                    } else {
                        composer.W(511267648)
                        composer.p(false)
                    }
                    // The settings icon is drawn on every run. It wraps the same onAction, passing
                    // 12 instead of the 11 used by the premium icon.
                    val icon = gb.c_2.Q(2131231730, 0, composer)
                    val tint = com.bumptech.glide.f_2.j(2131100774, composer)
                    val colorFilter = D0.p_2(tint, 5)
                    val iconModifier = A0.h_2.b(G.l0_2.i(modifier, o8.v_2.q(32, composer)), O.f_2.a)
                    val rememberedSource = composer.L()
                    val interactionSource =
                        (if (rememberedSource === empty) A.t_2.e(composer) else rememberedSource) as E.j_2
                    val indication = d0.a1_2.b(
                        2,
                        D0.x_2.b(com.bumptech.glide.f_2.j(2131099754, composer), 0.2f)
                    )
                    val actionChanged = composer.f(onAction)
                    var onClick = composer.L()
                    if (actionChanged || onClick === empty) {
                        onClick = ClickAction(onAction, 12)
                        composer.h0(onClick)
                    }
                    A.u_2.b(
                        icon, "setting icon",
                        G.c_2.j(
                            A.J_2.a(iconModifier, interactionSource, indication, false, null, onClick as Function0<*>, 28),
                            o8.v_2.q(6, composer)
                        ),
                        alignment, null, 0.0f, colorFilter, composer, 3128, 48
                    )
                    // Closes the row opened by composer.a0; this is the only p call here that
                    // passes true.
                    composer.p(true)
                } else {
                    composer.R()
                }
            }

            1 -> {
                val screenState = first as ScreenState
                val onAction = second as Function0<*>
                val padding = p0 as G.a0_2
                val composer = p1 as g0.I_2
                var changed = p2 as Int
                // When the bits under mask 6 are zero, the padding bits are derived: 4 if
                // composer.f(padding) returns true, else 2. Example: changed = 0 with composer.f
                // true becomes 4, then (4 and 0x13) != 18 holds, so the content is emitted.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.f(padding)) 2 else 4
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    // Shifting changed left by 3 and masking with 0x70 moves the padding bits up
                    // one slot. Example: changed = 4 gives 32, and 32 and 0x70 = 32.
                    StateScreen.StateContent(screenState, padding, flag, onAction, composer, (changed shl 3) and 0x70)
                } else {
                    composer.R()
                }
            }

            2 -> {
                val items = first as List<*>
                val listState = second as g0.d0_2
                val padding = p0 as G.a0_2
                val composer = p1 as g0.I_2
                var changed = p2 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.f(padding)) 2 else 4
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    // Force left-to-right layout for the list content
                    g0.g_2.a(
                        X0.m0_2.n.a(u1.m_2.Ltr),
                        q0.t_2.d(-450267173, ListContent(flag, items, listState, padding), composer),
                        composer,
                        56
                    )
                } else {
                    composer.R()
                }
            }

            else -> {
                val itemsState = first as ItemsState
                val onItem = second as Function1<*, *>
                val padding = p0 as G.a0_2
                val composer = p1 as g0.I_2
                var changed = p2 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.f(padding)) 2 else 4
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    val callbackChanged = composer.f(onItem)
                    var callback = composer.L()
                    // The g0.a1_2 wrapper around onItem is rebuilt when composer.f(onItem) reports
                    // a change or nothing is stored yet.
                    if (callbackChanged || callback === empty) {
                        callback = g0.a1_2(onItem, 11)
                        composer.h0(callback)
                    }
                    ItemsScreen.ItemsContent(
                        padding, itemsState, flag, callback as Function2<*, *, *>, composer, changed and 0xe
                    )
                } else {
                    composer.R()
                }
            }
        }
        return Unit
    }
}
