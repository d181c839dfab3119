/*
 * Draws one of three list or pager items, chosen by the kind field: a resolution chip for a video
 * stream, a website tile made of an icon and a name, or a shorts page. The values captured at
 * construction (p1, p2) carry the item's data, and the four invoke arguments carry the item scope,
 * the index, the composer and a flags integer. The first two kinds compute extra flag bits from
 * the index, then either build the item's nodes or call composer.R. Click handlers are cached
 * through composer.L and h0 and are built again only when their inputs change.
 */
package app.download.ui

import A.J_2
import G.g0_2
import G.l0_2
import android.app.Activity
import android.util.Log
import app.theme.AppFonts
import app.ui2.ActivityEventHandler
import app.ui2.ShortsScreenKt
import app.ui2.WebsiteLinkAction
import app.util.Dimens
import d0.A1_2
import d0.P_2
import d0.a1_2
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShortsVideosModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import g0.I_2
import g0.j0_2
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4

/**
 * Single Function4 whose invoke switches on kind, so one class can serve three different item
 * builders.
 */
@Suppress("UNCHECKED_CAST")
class ListContentLambda : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Selects the branch in invoke: 0 is the resolution chip, 1 the website tile, and any other
     * value the shorts page.
     */
    @JvmField
    val kind: Int
    @JvmField
    val p1: Any?
    @JvmField
    val p2: Any?

    constructor(kind: Int, p1: Any?, p2: Any?) {
        this.kind = kind
        this.p1 = p1
        this.p2 = p2
    }

    /**
     * Kind 1 shortcut that stores the list in p2 and the function in p1; the kind 1 branch reads
     * them back from those same fields, so swapping them here would make its casts fail.
     */
    constructor(p1: List<*>?, p2: Function1<*, *>?) {
        this.kind = 1
        this.p2 = p1
        this.p1 = p2
    }

    /**
     * The second argument is the item index and is used to look up the list element. A missing or
     * out-of-range index throws before anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit {
        when (kind) {
            0 -> {
                // Resolution chip: a bordered box holding an icon and the resolution label
                val pagerState = this.p1 as j0_2
                val videos = this.p2 as List<*>
                val itemScope = p1 as J.j_2
                val index = p2 as Int
                val composer = p3 as I_2
                var flags = (p4 as Int)
                // When bits 16 and 32 (mask 48) are both clear, one of them is set from
                // composer.d(index): 32 when it returns true, otherwise 16.
                if ((flags and 48) == 0) {
                    flags = flags or (if (composer.d(index)) 32 else 16)
                }
                // Mask 145 tests bits 1, 16 and 128. For example, flags 144 gives 144 and the test
                // fails, while flags 16 gives 16 and it passes. When composer.O returns false,
                // only composer.R runs.
                if (composer.O(flags and 1, (flags and 145) != 144)) {
                    // The chip counts as selected when pagerState.e() equals this item's index.
                    val isSelected = pagerState.e() == index
                    val video = videos[index] as Stream
                    val itemHeight = Dimens.scaledDp(32, composer)
                    val baseModifier = w0.n_2.a
                    val modifier = A0.h_2.b(
                        l0_2.b(l0_2.c(baseModifier, itemHeight), 1.0f),
                        O.f_2.a(Dimens.scaledDp(20, composer))
                    )
                    val remembered = composer.L()
                    val empty = g0.l.a
                    // Reuses the cached value unless it is the empty marker g0.l.a, in which case
                    // A.t_2.e creates a new one.
                    val interactionSource = (if (remembered === empty) A.t_2.e(composer) else remembered) as E.j_2
                    val ripple = a1_2.b(6, 0L)
                    // Mask 112 equals 32 only when bit 32 was set above and bit 64 is clear. A
                    // change reported by composer.f(pagerState) also forces a rebuild.
                    val onClickChanged = ((flags and 112) == 32) or composer.f(pagerState)
                    var onClick = composer.L()
                    // The click handler is rebuilt only when the index or pager state changes
                    if (onClickChanged || onClick === empty) {
                        onClick = L.H_2(index, 2, pagerState)
                        composer.h0(onClick)
                    }
                    val clickable = J_2.a(modifier, interactionSource, ripple, false, null, onClick as Function0<Unit>, 28)
                    val borderWidth = Dimens.scaledDp(1, composer)
                    val borderColor: Long
                    // Selected chips use the plain color for both border and background.
                    // Unselected chips pass that color through D0.x_2.b with 0.2f for the border
                    // and use a second color for the background.
                    if (isSelected) {
                        composer.W(436951503)
                        borderColor = com.bumptech.glide.f_2.j(2131099754, composer)
                    } else {
                        composer.W(436953942)
                        borderColor = D0.x_2.b(com.bumptech.glide.f_2.j(2131099754, composer), 0.2f)
                    }
                    composer.p(false)
                    val bordered = A.u_2.g(clickable, borderWidth, borderColor, O.f_2.a(Dimens.scaledDp(20, composer)))
                    val backgroundColor: Long
                    if (isSelected) {
                        composer.W(436960047)
                        backgroundColor = com.bumptech.glide.f_2.j(2131099754, composer)
                    } else {
                        composer.W(436961358)
                        backgroundColor = com.bumptech.glide.f_2.j(2131099743, composer)
                    }
                    composer.p(false)
                    val boxModifier = A.u_2.e(bordered, backgroundColor, O.f_2.a(Dimens.scaledDp(20, composer)))
                    // Opens the outer box node. Nodes are created with the factory when composer.S
                    // is true and reused through k0 otherwise. Policy, locals, hash and modifier
                    // are then set, in that order.
                    val boxPolicy = G.n_2.d(w0.b_2.e, false)
                    val boxHash = composer.T.hashCode()
                    val boxLocals = composer.l()
                    val boxMaterialized = w0.a_2.c(composer, boxModifier)
                    val nodeFactory = W0.h_2.b
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    val setPolicy = W0.h_2.f
                    g0.g_2.S(composer, boxPolicy, setPolicy)
                    val setLocals = W0.h_2.e
                    g0.g_2.S(composer, boxLocals, setLocals)
                    val setHash = W0.h_2.h
                    g0.g_2.F(composer, boxHash, setHash)
                    val setHashRow = W0.h_2.i
                    g0.g_2.N(composer, setHashRow)
                    val setModifier = W0.h_2.c
                    g0.g_2.S(composer, boxMaterialized, setModifier)
                    // The row inside the box repeats the same node steps with the unmodified base
                    // modifier.
                    val rowPolicy = g0_2.a(G.i_2.d, w0.b_2.k, composer, 54)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = w0.a_2.c(composer, baseModifier)
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.g_2.S(composer, rowPolicy, setPolicy)
                    g0.g_2.S(composer, rowLocals, setLocals)
                    g0.g_2.F(composer, rowHash, setHash)
                    g0.g_2.N(composer, setHashRow)
                    g0.g_2.S(composer, rowMaterialized, setModifier)
                    // Icon tint and text color follow the same rule: D0.x_2.e when selected, a
                    // resource color otherwise.
                    val icon = gb.c_2.Q(2131231653, 0, composer)
                    val iconTint: Long
                    if (isSelected) {
                        composer.W(530350407)
                        composer.p(false)
                        iconTint = D0.x_2.e
                    } else {
                        composer.W(530350789)
                        iconTint = com.bumptech.glide.f_2.j(2131099754, composer)
                        composer.p(false)
                    }
                    P_2.a(icon, null, l0_2.i(baseModifier, Dimens.scaledDp(14, composer)), iconTint, composer, 56, 0)
                    G.c_2.c(composer, l0_2.l(baseModifier, Dimens.scaledDp(4, composer)))
                    val resolutions = video.resolutions
                    // A blank resolutions string shows "Auto"; a value such as "720p" is shown as
                    // it is.
                    val label = if (resolutions.isBlank()) "Auto" else resolutions
                    val fontSize = Dimens.scaledSp(9, composer)
                    val fontFamily = AppFonts.appFontFamily
                    val fontWeight = l1.s_2.h
                    val textColor: Long
                    if (isSelected) {
                        composer.W(530368071)
                        composer.p(false)
                        textColor = D0.x_2.e
                    } else {
                        composer.W(530368450)
                        textColor = com.bumptech.glide.f_2.j(2131100774, composer)
                        composer.p(false)
                    }
                    A1_2.b(label, null, textColor, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0,
                        130962)
                    // Two p(true) calls, one for each of the two a0 node starts made for the box
                    // and the row.
                    composer.p(true)
                    composer.p(true)
                } else {
                    composer.R()
                }
            }
            1 -> {
                // Website tile: an icon above the site name
                val videos = this.p2 as List<*>
                // These read the fields that the two-argument constructor filled in swapped order.
                val playVideo = this.p1 as Function1<Any?, Unit>
                val itemScope = p1 as J.j_2
                val index = p2 as Int
                val composer = p3 as I_2
                var flags = (p4 as Int)
                if ((flags and 48) == 0) {
                    flags = flags or (if (composer.d(index)) 32 else 16)
                }
                if (composer.O(flags and 1, (flags and 145) != 144)) {
                    val alignment = w0.b_2.m
                    val baseModifier = w0.n_2.a
                    val fillWidth = l0_2.b(baseModifier, 1.0f)
                    val smallSpacing = 8f
                    val clipped = A0.h_2.b(fillWidth, O.f_2.a(smallSpacing))
                    val remembered = composer.L()
                    val empty = g0.l.a
                    val interactionSource = (if (remembered === empty) A.t_2.e(composer) else remembered) as E.j_2
                    val ripple = a1_2.b(2, D0.x_2.b(com.bumptech.glide.f_2.j(2131099754, composer), 0.2f))
                    // The handler is rebuilt when the index bit check passes or when the list or
                    // the callback has changed.
                    val onClickChanged = ((flags and 112) == 32) or composer.f(videos) or composer.f(playVideo)
                    var onClick = composer.L()
                    if (onClickChanged || onClick === empty) {
                        onClick = WebsiteLinkAction(videos, index, playVideo)
                        composer.h0(onClick)
                    }
                    val clickable = J_2.a(clipped, interactionSource, ripple, false, null, onClick as Function0<Unit>, 28)
                    val columnPolicy = G.s_2.a(G.i_2.c, alignment, composer, 48)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val columnMaterialized = w0.a_2.c(composer, clickable)
                    val nodeFactory = W0.h_2.b
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.g_2.S(composer, columnPolicy, W0.h_2.f)
                    g0.g_2.S(composer, columnLocals, W0.h_2.e)
                    g0.g_2.F(composer, columnHash, W0.h_2.h)
                    g0.g_2.N(composer, W0.h_2.i)
                    g0.g_2.S(composer, columnMaterialized, W0.h_2.c)
                    // Each list element must be a Pair of a numeric icon resource and a site name
                    // string; any other shape throws a ClassCastException here.
                    val icon = gb.c_2.Q(((videos[index] as Pair<*, *>).first as Number).toInt(), 0, composer)
                    val siteName = (videos[index] as Pair<*, *>).second as String
                    val iconModifier = l0_2.i(baseModifier, Dimens.scaledDp(40, composer))
                    val iconPadding: Float
                    // These two site icons get extra inner padding
                    if ((videos[index] as Pair<*, *>).second != "Dailymotion"
                        && (videos[index] as Pair<*, *>).second != "IMDB") {
                        // Only the names "Dailymotion" and "IMDB" get padding of 4 scaled units;
                        // every other name gets 0.
                        composer.W(885590274)
                        composer.p(false)
                        iconPadding = 0f
                    } else {
                        composer.W(885589891)
                        iconPadding = Dimens.scaledDp(4, composer)
                        composer.p(false)
                    }
                    // The site name doubles as the icon's description, and the icon is offset by 4
                    // in the modifier passed through G.c_2.m.
                    A.u_2.b(icon, siteName, G.c_2.m(G.c_2.j(iconModifier, iconPadding), 0.0f, 4f, 0.0f, 0.0f, 13), null, U0.k.b, 0.0f,
                        null, composer, 24584, 104)
                    val label = (videos[index] as Pair<*, *>).second as String
                    val fontSize = Dimens.scaledSp(9, composer)
                    val textColor = com.bumptech.glide.f_2.j(2131100774, composer)
                    A1_2.b(label, G.c_2.m(baseModifier, 0.0f, smallSpacing, 0.0f, 0.0f, 13), textColor, fontSize, null, l1.s_2.f, AppFonts.appFontFamily, 0L, null,
                        null, 0L, 2, false, 1, 0, null, composer, 1769520, 3120, 120720)
                    // A single p(true) call matches the single a0 call for the column.
                    composer.p(true)
                } else {
                    composer.R()
                }
            }
            else -> {
                // Any kind other than 0 or 1 ends up here. p1 must be a ShortsVideosModel and p2
                // an Activity, otherwise the casts throw.
                val shortsModel = this.p1 as ShortsVideosModel
                val activity = this.p2 as Activity
                val pagerScope = p1 as L.y_2
                val index = p2 as Int
                val composer = p3 as I_2
                Log.d("jkashdkhaksdh", "ShortsScreen: categories[it] ${shortsModel.data[index]}")
                // The element at index must be a Shorts; a wrong type or an out-of-range index
                // throws.
                val shorts = shortsModel.data[index] as Shorts
                // The event handler is rebuilt only when composer.h reports a different activity
                // or nothing has been cached yet.
                val activityChanged = composer.h(activity)
                var onAction = composer.L()
                if (activityChanged || onAction === g0.l.a) {
                    onAction = ActivityEventHandler(activity, 1)
                    composer.h0(onAction)
                }
                ShortsScreenKt.showShortVideo(shorts, onAction as Function1<Any?, Unit>, composer, 0)
            }
        }
    }
}
