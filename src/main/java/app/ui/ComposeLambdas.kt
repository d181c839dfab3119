/*
 * Dispatches on id to unrelated callbacks behind one Function3: id 0 forwards row content, 1 draws
 * a label chosen by an index test, 2 and 3 act on Le objects, 4 returns a modifier, 5 measures,
 * and any other id applies a text selection. Ids 4 and 5 work as a pair. Branch 4 keeps a w0_2
 * cache in the composer and wraps that same object in ComposeLambdas(5, cache), so measuring
 * always reads the size that branch 4 last stored in its f field.
 */
package app.ui

import A.M0_2
import G.q0_2
import P.O_2
import P.l0_2
import P.w0_2
import U0.W_2
import U0.Z_2
import U0.n0_2
import X0.p0_2
import app.theme.FontDefaults
import com.applovin.impl.U0_2
import d0.b2_2
import g0.I_2
import g0.R0_2
import ui.compose.N_2
import p3.E_2
import kotlin.jvm.functions.Function3

class ComposeLambdas(val id: Int, val state: Any?) :
    Function3<Any?, Any?, Any?, Any?> {

    /**
     * This constructor ignores owner and builds the id-2 callback around mutex.
     */
    constructor(mutex: Le.b_2, owner: Le.a_2) : this(2, mutex)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (id) {
            0 -> {
                // Button content wrapper
                val content = state as q0.q_2
                val rowScope = p1 as q0_2
                val composer = p2 as I_2
                var changed = p3 as Int
                // When bits 6 of changed are clear, 4 or 2 is added depending on whether f reports
                // that rowScope changed. For example, changed = 0 with a changed scope becomes 4,
                // so (4 and 0x13) != 18 lets the body run. Only bits 0xe are forwarded to content.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.f(rowScope)) 4 else 2
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    content.invoke(rowScope, composer, changed and 0xe)
                } else {
                    composer.R()
                }
                return Unit
            }
            1 -> {
                // Push-down button label: last page shows a different text
                val pager = state as L.c_2
                val composer = p2 as I_2
                val changed = p3 as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val groupKey: Int
                    val labelRes: Int
                    // When pager.d.b.g() equals pager.m() - 1, group key 621756775 and resource
                    // 2131951958 are used; any other value takes the second pair. For example, m()
                    // = 3 with index 2 takes the first pair.
                    if (pager.d.b.g() == pager.m() - 1) {
                        groupKey = 621756775
                        labelRes = 2131951958
                    } else {
                        groupKey = 621758158
                        labelRes = 2131952241
                    }
                    val label = U0_2.m(composer, groupKey, labelRes, composer, false)
                    val color = D0.w_2.f
                    val fontFamily = FontDefaults.textStyle
                    val bold = l1.s_2.h
                    b2_2.b(
                        label, null, color, h4.M_2.y(13, composer), null, bold, fontFamily, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 1769856, 0, 130962
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
            2 -> {
                val mutex = state as Le.b_2
                // The value on mutex reached through Le.b_2.h is cleared before b(null) runs.
                Le.b_2.h.set(mutex, null)
                mutex.b(null)
                return Unit
            }
            3 -> {
                (state as Le.g_2).e()
                return Unit
            }
            4 -> {
                // Modifier enforcing the minimum size computed from the text style
                val textStyle = state as N_2
                val composer = p2 as I_2
                // W opens a group that is matched only by p(false) at the end of this branch.
                composer.W(1582736677)
                val density = composer.j(p0_2.h) as u1.c_2
                val fontFamilyResolver = composer.j(p0_2.k) as l1.h_2
                val layoutDirection = composer.j(p0_2.n) as u1.m_2
                // Kotlin's or evaluates both checks, so the composer sees both calls every time.
                // q3.v_2.D recomputes the style only when the text style or the layout direction's
                // ordinal changed, or when nothing is stored yet.
                val styleChanged = composer.f(textStyle) or composer.d(layoutDirection.ordinal)
                var resolvedStyle = composer.L()
                val empty = g0.m_2.a
                if (styleChanged || resolvedStyle === empty) {
                    resolvedStyle = q3.v_2.D(textStyle, layoutDirection)
                    composer.h0(resolvedStyle)
                }
                val resolved = resolvedStyle as N_2
                val fontChanged = composer.f(fontFamilyResolver) or composer.f(resolved)
                var typefaceState = composer.L()
                if (fontChanged || typefaceState === empty) {
                    val spanStyle = resolved.a
                    // Null style fields fall back to defaults: c to l1.s_2.e, d's a to 0 and e's a
                    // to 65535.
                    typefaceState = (fontFamilyResolver as l1.j_2).b(
                        spanStyle.f,
                        spanStyle.c ?: l1.s_2.e,
                        spanStyle.d?.a ?: 0,
                        spanStyle.e?.a ?: 65535
                    )
                    composer.h0(typefaceState)
                }
                val typeface = typefaceState as R0_2
                var cached = composer.L()
                // The cache object is created once per slot. Later invocations mutate this same
                // instance below instead of replacing it.
                if (cached === empty) {
                    val typefaceValue = typeface.value
                    val newCache = w0_2()
                    cached = newCache
                    newCache.a = layoutDirection
                    newCache.b = density
                    newCache.c = fontFamilyResolver
                    newCache.d = textStyle
                    newCache.e = typefaceValue
                    newCache.f = l0_2.b(textStyle, density, fontFamilyResolver)
                    composer.h0(cached)
                }
                val sizeCache = cached as w0_2
                val currentTypeface = typeface.value
                // A change in any of the five compared inputs refreshes all five and recomputes f
                // with l0_2.b. Because the instance is kept, the measure lambda that holds it
                // reads the new f.
                if (layoutDirection != sizeCache.a || density != sizeCache.b ||
                    fontFamilyResolver != sizeCache.c || resolved != sizeCache.d ||
                    currentTypeface != sizeCache.e
                ) {
                    sizeCache.a = layoutDirection
                    sizeCache.b = density
                    sizeCache.c = fontFamilyResolver
                    sizeCache.d = resolved
                    sizeCache.e = currentTypeface
                    sizeCache.f = l0_2.b(resolved, density, fontFamilyResolver)
                }
                // Because h checks the sizeCache reference itself, the measure lambda is rebuilt
                // only when that reference differs or no lambda is stored yet.
                val cacheChanged = composer.h(sizeCache)
                var measure = composer.L()
                if (cacheChanged || measure === empty) {
                    measure = ComposeLambdas(5, sizeCache)
                    composer.h0(measure)
                }
                @Suppress("UNCHECKED_CAST")
                val modifier = U0.B_2.j(w0.n_2.a, measure as Function3<Any?, Any?, Any?, Any?>)
                composer.p(false)
                return modifier
            }
            5 -> {
                // Measures with the cached minimum size coerced into the constraints
                val sizeCache = state as w0_2
                val scope = p1 as Z_2
                val measurable = p2 as W_2
                val constraints = p3 as u1.a_2
                // The upper 32 bits of minSize are coerced between j(value) and h(value), and the
                // lower 32 bits between i(value) and g(value). For example, an upper half of 120
                // with bounds 0..100 becomes 100.
                val minSize = sizeCache.f
                val value = constraints.a
                val minWidth = u1.a_2.j(value)
                val placeable: n0_2 = measurable.S(
                    u1.a_2.a(
                        value,
                        (minSize shr 32).toInt().coerceIn(minWidth, u1.a_2.h(value)),
                        0,
                        (minSize and 0xffffffffL).toInt().coerceIn(u1.a_2.i(value), u1.a_2.g(value)),
                        0,
                        10
                    )
                )
                // The layout takes the placeable's a and b as its size, and placement is handed to
                // M0_2.
                return Z_2.C(scope, placeable.a, placeable.b, M0_2(placeable, 7))
            }
            else -> {
                // Applies a new selection to the text field
                val selection = state as Y.f_2
                val startIndex = p1 as Int
                val endIndex = p2 as Int
                val relativeToOriginal = p3 as Boolean
                // When relativeToOriginal is false, both indices pass through selection.u.b before
                // any check, even if the method later returns false.
                if (!relativeToOriginal) {
                    selection.u.b(startIndex)
                }
                if (!relativeToOriginal) {
                    selection.u.b(endIndex)
                }
                if (!selection.t) {
                    return false
                }
                val current = selection.r.b
                // selection.r.b holds the current start in its upper 32 bits and the end in its
                // lower 32. A request identical to it returns false without calling onValueChange.
                if (startIndex == (current shr 32).toInt() && endIndex == (current and 0xffffffffL).toInt()) {
                    return false
                }
                // Only ranges inside 0 to the text length are applied. With length 5, (2, 5) is
                // accepted, while (-1, 3) or (2, 6) falls through to reset the manager and return
                // false.
                if (Math.min(startIndex, endIndex) >= 0 &&
                    Math.max(startIndex, endIndex) <= selection.r.a.b.length
                ) {
                    // v.h(true) runs only for a non-empty range when relativeToOriginal is false;
                    // every other accepted range sets t(false) and q(O_2.None) instead.
                    if (!relativeToOriginal && startIndex != endIndex) {
                        selection.v.h(true)
                    } else {
                        val manager = selection.v
                        manager.t(false)
                        manager.q(O_2.None)
                    }
                    // The new value keeps the existing text and takes the range built by E_2.H.
                    // This is the only path that returns true.
                    val onValueChange = selection.s.v
                    val text = selection.r.a
                    val range = E_2.H(startIndex, endIndex)
                    onValueChange.invoke(app.support2.B_2(text, range, null))
                    return true
                }
                val manager = selection.v
                manager.t(false)
                manager.q(O_2.None)
                return false
            }
        }
    }
}
