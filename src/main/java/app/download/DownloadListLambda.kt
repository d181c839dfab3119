/*
 * Bundles four item bodies behind one Function4: `kind` picks the branch in `invoke`, and the two
 * captured values are cast to that branch's types. Kind 0 draws a bordered, clickable chip with an
 * icon and a stream's resolution for the position in p2. Kind 1 hands a navigation entry's flag to
 * `MoviesScreen`, kind 2 shows one shorts page, and any other kind draws a movie card for a list
 * position. In every branch p2 is the key and p3 the composer, and p1 is never read. Only kind 0
 * and the default branch read p4 as change flags. Handlers are read back through `composer.L` and
 * only built anew, then passed to `composer.h0`, when that value is the `g0.m_2.a` sentinel or an
 * input flag is set.
 */
package app.download

import G.c0_2
import G.n0_2
import G.s0_2
import android.app.Activity
import android.os.BaseBundle
import app.navigation.NavigationAction
import app.screens.ActivityAction
import app.ui3.DownloadScreens
import app.ui3.MovieComponents
import app.ui3.MovieListAction
import app.ui3.MovieScreens
import app.theme.Fonts
import d0.b2_2
import d0.k1_2
import app.rollout.A0_2
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShortsVideosModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import g0.i0_2
import java.util.Objects

// Composable item content; kind selects which captured values and layout are used
class DownloadListLambda(val firstCaptured: Any?, val kind: Int, val secondCaptured: Any?) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Used for the movie grid: the callback becomes `firstCaptured` and the list `secondCaptured`.
     * Kind 3 sends `invoke` to the else branch.
     */
    constructor(list: List<*>, function2: Function2<*, *, *>) : this(function2, 3, list)
    /**
     * If `kind` does not match the captured values' real types, the casts in that branch throw
     * `ClassCastException`.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        when (kind) {
            0 -> {
                val selectedState = firstCaptured as i0_2
                val streams = secondCaptured as List<*>
                val index = p2 as Int
                val composer = p3 as g0.I_2
                var changed = p4 as Int
                // When neither bit of 0x30 is set, `composer.d` is asked about the index and 32 or
                // 16 is or-ed in; for example, changed 0 with `composer.d` false becomes 16.
                if ((changed and 0x30) == 0) {
                    changed = changed or (if (composer.d(index)) 32 else 16)
                }
                // This is false only when bits 0x80 and 0x10 are set and bit 0x01 is clear: 16 and
                // 0x91 gives 16, so true, while 0x90 and 0x91 gives 144, so false.
                val notSkipping = (changed and 0x91) != 144
                val applier = composer.a
                // When `composer.O` returns false, the branch calls `composer.R` instead of
                // building the chip.
                if (composer.O(changed and 1, notSkipping)) {
                    // A chip counts as selected only when `selectedState.g()` equals its own
                    // index.
                    val isSelected = selectedState.g() == index
                    val stream = streams.get(index) as Stream
                    val height = h4.M_2.x(32, composer)
                    val modifierCompanion = w0.n_2.a
                    val shapedModifier = A0.i_2.a(s0_2.c(s0_2.d(modifierCompanion, height), 1.0f), O.e_2.b(h4.M_2.x(20, composer)))
                    val rememberedSource = composer.L()
                    val empty = g0.m_2.a
                    val interactionSource = (if (rememberedSource === empty) A.v_2.d(composer) else rememberedSource) as E.j_2
                    val indication = k1_2.b(6, 0L)
                    // The handler is rebuilt when the 0x70 bits equal 32, which the earlier check
                    // sets when `composer.d` returned true, or when `composer.f` flags
                    // `selectedState`.
                    val clickInvalid = ((changed and 0x70) == 32) or composer.f(selectedState)
                    var onClick = composer.L()
                    if (clickInvalid || onClick === empty) {
                        // The new action captures this index and `selectedState`.
                        onClick = SelectIndexAction(index, 0, selectedState)
                        composer.h0(onClick)
                    }
                    val clickableModifier = A.w_2.i(shapedModifier, interactionSource, indication, false, null, onClick as Function0<Unit>, 28)
                    val borderWidth = h4.M_2.x(1, composer)
                    val borderColor: Long
                    // Selected chips use the same colour resource for border and fill; unselected
                    // ones use that colour at 0.2 alpha for the border and another resource for
                    // the fill.
                    if (isSelected) {
                        borderColor = A.v_2.c(composer, -1310418540, 2131099755, composer, false)
                    } else {
                        composer.W(-1310416101)
                        borderColor = D0.w_2.b(A0_2.l(2131099755, composer), 0.2f)
                        composer.p(false)
                    }
                    val boxModifier = A.w_2.e(
                        A.w_2.g(clickableModifier, borderWidth, borderColor, O.e_2.b(h4.M_2.x(20, composer))),
                        if (isSelected) A.v_2.c(composer, -1310409484, 2131099755, composer, false)
                        else A.v_2.c(composer, -1310408173, 2131099744, composer, false),
                        O.e_2.b(h4.M_2.x(20, composer))
                    )
                    // Two node sequences follow, box then row: `composer.a0`, then `composer.k`
                    // with `nodeFactory` when `composer.S` is set or `composer.k0` otherwise, then
                    // policy, local map, key hash, update hook and modifier in that order. They
                    // pair with the two `composer.p(true)` calls at the end.
                    val boxPolicy = G.o_2.d(w0.b_2.e, false)
                    val boxKeyHash = composer.T.hashCode()
                    val boxLocalMap = composer.l()
                    val boxMaterialized = z1.l.d(composer, boxModifier)
                    val nodeFactory = W0.h_2.b
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = W0.h_2.f
                    g0.h_2.I(composer, boxPolicy, setMeasurePolicy)
                    val setLocalMap = W0.h_2.e
                    g0.h_2.I(composer, boxLocalMap, setLocalMap)
                    val setKeyHash = W0.h_2.h
                    g0.h_2.v(composer, boxKeyHash, setKeyHash)
                    val applyUpdate = W0.h_2.i
                    g0.h_2.D(composer, applyUpdate)
                    val setModifier = W0.h_2.c
                    g0.h_2.I(composer, boxMaterialized, setModifier)
                    val verticalAlignment = w0.b_2.k
                    val rowPolicy = n0_2.a(G.j_2.d, verticalAlignment, composer, 54)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocalMap = composer.l()
                    val rowMaterialized = z1.l.d(composer, modifierCompanion)
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, rowPolicy, setMeasurePolicy)
                    g0.h_2.I(composer, rowLocalMap, setLocalMap)
                    // Passes the row's key hash with the same `setKeyHash` and `applyUpdate`
                    // objects used for the box.
                    A.v_2.z(rowKeyHash, composer, setKeyHash, composer, applyUpdate)
                    g0.h_2.I(composer, rowMaterialized, setModifier)
                    val icon = h4.M_2.H(2131231630, 0, composer)
                    val iconTint: Long
                    // Selected chips get the fixed tint `D0.w_2.f` after an empty `W`/`p(false)`
                    // pair; unselected ones read a colour resource.
                    if (isSelected) {
                        composer.W(-99745524)
                        composer.p(false)
                        iconTint = D0.w_2.f
                    } else {
                        iconTint = A.v_2.c(composer, -99745142, 2131099755, composer, false)
                    }
                    d0.T_2.a(icon, null, s0_2.j(modifierCompanion, h4.M_2.x(14, composer)), iconTint, composer, 56, 0)
                    c0_2.c(composer, s0_2.m(modifierCompanion, h4.M_2.x(4, composer)))
                    val resolutions = stream.resolutions
                    // A blank string, including one of only spaces, is shown as Auto.
                    val resolutionText = if (resolutions.isBlank()) "Auto" else resolutions
                    val fontSize = h4.M_2.y(9, composer)
                    val fontFamily = Fonts.appFontFamily
                    val fontWeight = l1.s_2.h
                    val textColor: Long
                    // Text colour follows the same rule as the icon tint, with a different colour
                    // resource for unselected chips.
                    if (isSelected) {
                        composer.W(-99726708)
                        composer.p(false)
                        textColor = D0.w_2.f
                    } else {
                        textColor = A.v_2.c(composer, -99726329, 2131100773, composer, false)
                    }
                    b2_2.b(resolutionText, null, textColor, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962)
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.R()
                }
            }
            1 -> {
                val navController = firstCaptured as G2.C_2
                val onMovieClick = secondCaptured as Function1<Any?, Unit>
                val entry = p2 as G2.k
                val composer = p3 as g0.I_2
                // A missing bundle gives null, so the Elvis falls back to false and `MoviesScreen`
                // gets false.
                val arguments: BaseBundle? = entry.h.c()
                val isNewRelease = arguments?.getBoolean("isNewRelease") ?: false
                // Uses `or`, not `||`, so `composer.h` and `composer.f` are both called; either
                // flag rebuilds the `NavigationAction`.
                val invalid = composer.h(navController) or composer.f(onMovieClick)
                var onItemClick = composer.L()
                if (invalid || onItemClick === g0.m_2.a) {
                    onItemClick = NavigationAction(navController, onMovieClick, 3)
                    composer.h0(onItemClick)
                }
                MovieScreens.MoviesScreen(isNewRelease, null, onItemClick as Function1<Any?, Unit>, composer, 0)
            }
            2 -> {
                val shortsModel = firstCaptured as ShortsVideosModel
                val activity = secondCaptured as Activity
                val page = p2 as Int
                val composer = p3 as g0.I_2
                // The string result is discarded. This `get` and the next one throw when `page` is
                // outside `shortsModel.data`.
                Objects.toString(shortsModel.data.get(page))
                val shorts = shortsModel.data.get(page) as Shorts
                // Only the activity is checked, so the `ActivityAction` is rebuilt when
                // `composer.h` flags it or the read value is the sentinel.
                val invalid = composer.h(activity)
                var onAction = composer.L()
                if (invalid || onAction === g0.m_2.a) {
                    onAction = ActivityAction(activity, 1)
                    composer.h0(onAction)
                }
                DownloadScreens.ShortsPage(shorts, onAction as Function1<Any?, Unit>, composer, 0)
            }
            else -> {
                val movies = secondCaptured as List<*>
                val onMovieClick = firstCaptured as Function2<*, *, *>
                val index = p2 as Int
                val composer = p3 as g0.I_2
                var changed = p4 as Int
                // Same change-flag derivation and skip test as kind 0.
                if ((changed and 0x30) == 0) {
                    changed = changed or (if (composer.d(index)) 32 else 16)
                }
                if (composer.O(changed and 1, (changed and 0x91) != 144)) {
                    // The thumbnail address is built from a fixed prefix, the movie's id and a
                    // fields query.
                    val thumbnailUrl = A.v_2.l(
                        "https://www.dailymotion.com/thumbnail/video/",
                        (movies.get(index) as MoviesModel.Movie).id,
                        "?fields=thumbnail_360_url"
                    )
                    val title = (movies.get(index) as MoviesModel.Movie).title
                    val modifier = s0_2.d(s0_2.q(w0.n_2.a, 2), h4.M_2.x(160, composer))
                    // The handler depends on the callback, the list and the index bit, so a new
                    // list or index yields a new `MovieListAction`.
                    val invalid = composer.f(onMovieClick) or composer.h(movies) or ((changed and 0x70) == 32)
                    var onClick = composer.L()
                    if (invalid || onClick === g0.m_2.a) {
                        onClick = MovieListAction(onMovieClick, movies, index, 0)
                        composer.h0(onClick)
                    }
                    MovieComponents.MovieCard(0, composer, thumbnailUrl, title, onClick as Function0<Unit>, modifier)
                } else {
                    composer.R()
                }
            }
        }
    }
}
