/*
 * Renders one of five composable bodies from the same three captured values plus four call
 * arguments, chosen by selector, and always returns Unit. The captures are read differently per
 * branch: a list, a format string and a click handler for option rows; a view model, a controller
 * and a callback for the platform destination; a controller, a string and a callback for releases;
 * an activity, a Pair list and a callback for grid items; and pager and ad states for onboarding
 * pages. p3 is always the composer. p2 is an item index, a back-stack entry or a page number, and
 * only the two list-item branches read p4 as change flags. Callback objects come from
 * composer.L(). They are rebuilt and passed to composer.h0 when a key check reports a change or
 * the g0.l.a sentinel is returned.
 */
package app.download.ui

import A.J_2
import G.l0_2
import U0.X_2
import ads.CallbackLambda
import ads.NativeAds
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import common.DownloadOption
import common.IconPainters
import d0.A1_2
import d0.a1_2
import d0.b1_2
import g0.I_2
import g0.X0_2
import g0.d0_2
import g0.s0_2
import io.bidmachine.H0_2
import java.util.Locale
import labels.PlatformLabels
import nativead.NativeAdLayout
import nativead.NativeAdViews
import navigation.NavigateAction
import navigation.ReleaseNavigateAction
import platform.Platform
import screens.PlatformClickAction
import screens.ReleasesScreen
import screens.Screens
import tasks.PagerTasks
import app.viewmodel.DownloadViewModel

/**
 * Shared composable lambda; [selector] picks the body:
 * 0 = quality option list item, 1 = platform destination, 2 = releases destination,
 * 3 = platform grid item, any other value = onboarding pager page.
 */
class ScreenContentLambda(
    val selector: Int,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (selector) {
            0 -> {
                // Quality option list item
                val items = capture1 as u0.p_2
                val dateFormat = capture2 as String
                val onItemClick = capture3 as Function1<*, *>
                val modifier = p1 as J.j_2
                val index = p2 as Int
                val composer = p3 as I_2
                var changed = p4 as Int
                // When the caller left both 0x10 and 0x20 unset, the index check fills one in:
                // 0x20 when composer.d(index) returns true, else 0x10. For example, p4 = 0 with a
                // true check gives changed = 0x20.
                if (changed and 0x30 == 0) {
                    changed = changed or (if (composer.d(index)) 0x20 else 0x10)
                }
                // The second argument is false only when bits 0x01, 0x10 and 0x80 read exactly
                // 0x90. For example, p4 = 0x80 with a false index check gives 0x90, and then
                // composer.R() runs instead of the row.
                if (composer.O(changed and 1, changed and 0x91 != 0x90)) {
                    val downloadItem = items.get(index) as DownloadOption
                    // Despite the variable name, this holds the option's selected flag.
                    val dateAdded: Boolean = downloadItem.selected
                    val formattedDate: String
                    // Options whose format is m3u8 skip formatDetail and show an empty string.
                    // Both paths call W with a different key before p(false).
                    if (downloadItem.format != "m3u8") {
                        composer.W(-805901698)
                        formattedDate = DownloadDialogsKt.formatDetail(downloadItem.detail, dateFormat, composer)
                        composer.p(false)
                    } else {
                        composer.W(786894631)
                        composer.p(false)
                        formattedDate = ""
                    }

                    // The click wrapper is rebuilt when the handler changes or when the index bits
                    // read 0x20 (changed and 0x70 == 32), as set by a true index check above.
                    val onClickChanged = composer.f(onItemClick) || (changed and 0x70 == 32)
                    var clickLambda: Any? = composer.L()
                    if (onClickChanged || clickLambda === g0.l.a) {
                        // IndexCallback binds the handler to this row's index.
                        clickLambda = IndexCallback(
                            onItemClick, index, 0
                        )
                        composer.h0(clickLambda)
                    }

                    DownloadDialogsKt.OptionRow(
                        downloadItem,
                        dateAdded,
                        formattedDate,
                        clickLambda as Function0<*>,
                        composer,
                        0,
                    )
                } else {
                    composer.R()
                }
            }
            1 -> {
                // Platform destination of the navigation graph
                val items = capture1 as DownloadViewModel
                // Here capture1 is the DownloadViewModel, capture2 the navigation controller and
                // capture3 the callback that gets wrapped for the screen.
                val navController = capture2 as G2.H_2
                val onItemLongClick = capture3 as Function1<*, *>
                val wordGroup = p1 as x.h_2
                val downloadItem = p2 as G2.k
                val composer = p3 as I_2
                // The arguments come from downloadItem.h.c(). The as? cast yields null both when
                // that result is null and when "label" is not a Platform, and either case falls
                // back to a fixed default platform.
                val bundle = downloadItem.h.c()
                var platformOrigin: Platform? = null
                val originValue: Any? =
                    bundle?.getSerializable("label") as? Platform
                if (originValue != null) {
                    platformOrigin = originValue as Platform
                } else {
                    platformOrigin = Platform.FACEBOOK
                }
                // NavigateAction is keyed only on the controller, and CallbackLambda below only on
                // the callback.
                val wordsChanged = composer.h(navController)
                var wordsKey = composer.L()
                val empty = g0.l.a
                if (wordsChanged || wordsKey === empty) {
                    wordsKey = NavigateAction(
                        navController, 5
                    )
                    composer.h0(wordsKey)
                }
                val wordsSupplier = wordsKey as Function1<*, *>

                val onDownloadClickChanged = composer.f(onItemLongClick)
                var onDownloadClick = composer.L()
                if (onDownloadClickChanged || onDownloadClick === empty) {
                    onDownloadClick = CallbackLambda(onItemLongClick, 11)
                    composer.h0(onDownloadClick)
                }
                val onDownloadClickSupplier = onDownloadClick as Function1<*, *>

                Screens.PlatformScreen(
                    platformOrigin,
                    items,
                    wordsSupplier,
                    onDownloadClickSupplier,
                    composer,
                    0,
                )
            }
            2 -> {
                // Releases destination of the navigation graph
                val linkAction = capture1 as G2.H_2
                val longClickAction = capture2 as String
                val onNativeAdLoaded = capture3 as Function1<*, *>
                val scope = p1 as x.h_2
                val backStackEntry = p2 as G2.k
                val composer = p3 as I_2

                // isNewRelease is false when the entry has no arguments, and Bundle.getBoolean
                // also returns false when the key is missing.
                val downloadItem = backStackEntry.h.c()
                val isNewRelease: Boolean = if (downloadItem != null) {
                    downloadItem.getBoolean("isNewRelease")
                } else false

                // Because or does not short-circuit, all three key checks run, and a change in any
                // of them rebuilds the callback.
                val keysChanged =
                    composer.h(linkAction) or composer.f(longClickAction) or composer.f(
                        onNativeAdLoaded
                    )
                var callback = composer.L()
                if (keysChanged || callback === g0.l.a) {
                    callback = ReleaseNavigateAction(
                        linkAction, longClickAction, onNativeAdLoaded, 0
                    )
                    composer.h0(callback)
                }
                ReleasesScreen.ReleasesContent(
                    isNewRelease,
                    null,
                    callback as Function1<*, *>,
                    composer,
                    0,
                )
            }
            3 -> {
                // Platform grid item: icon and name in a clickable column
                val activity = capture1 as Activity
                val details = capture2 as List<*>
                val onRemoveConfirmed = capture3 as Function1<*, *>
                val modifier = p1 as J.j_2
                val index = p2 as Int
                val composer = p3 as I_2
                var changed = p4 as Int

                // This is the same flag completion as the option row: 0x20 or 0x10 is added only
                // when the caller left both bits unset.
                if (changed and 0x30 == 0) {
                    changed = changed or (if (composer.d(index)) 0x20 else 0x10)
                }

                if (composer.O(changed and 1, changed and 0x91 != 0x90)) {
                    val alignment: w0.e_2 = w0.b_2.m
                    val base: w0.n_2 = w0.n_2.a
                    val itemModifier: w0.q_2 =
                        A0.h_2.b(l0_2.b(base, 1.0f), O.f_2.a(o8.v_2.q(8, composer)))
                    // A stored value is reused when present. When the sentinel is returned, a new
                    // source comes from A.t_2.e(composer).
                    val interaction = composer.L()
                    val empty = g0.l.a
                    val interactionSource =
                        (if (interaction === empty) A.t_2.e(composer) else interaction) as E.j_2
                    val indication: b1_2 = a1_2.b(
                        2,
                        D0.x_2.b(com.bumptech.glide.f_2.j(2131099754, composer), 0.2f)
                    )
                    // The click is rebuilt when the index bits read 0x20 or when the activity,
                    // details or callback change. PlatformClickAction receives the index, so each
                    // cell passes its own position.
                    val clickChanged = ((changed and 0x70) == 32) or
                        (composer.h(activity) or composer.f(details)) or
                        composer.f(onRemoveConfirmed)
                    var onClick = composer.L()
                    if (clickChanged || onClick === empty) {
                        onClick = PlatformClickAction(activity, details, index, onRemoveConfirmed)
                        composer.h0(onClick)
                    }
                    val clickableModifier: w0.q_2 = J_2.a(
                        itemModifier, interactionSource, indication, false, null,
                        onClick as Function0<*>, 28
                    )
                    // The column is set up in this fixed order: the policy, then a0, then
                    // k(factory) when composer.S is true or k0 otherwise, then the setters for
                    // policy, locals, composite key and modifier. The icon and label follow
                    // inside, before p(true).
                    val columnPolicy: G.u_2 = G.s_2.a(G.i_2.c, alignment, composer, 48)
                    val compositeKey = composer.T.hashCode()
                    val locals: s0_2 = composer.l()
                    val materialized: w0.q_2 = w0.a_2.c(composer, clickableModifier)
                    val factory: W0.D_2 = W0.h_2.b
                    composer.a0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.k0()
                    }
                    g0.g_2.S(composer, columnPolicy, W0.h_2.f)
                    g0.g_2.S(composer, locals, W0.h_2.e)
                    g0.g_2.F(composer, compositeKey, W0.h_2.h)
                    g0.g_2.N(composer, W0.h_2.i)
                    g0.g_2.S(composer, materialized, W0.h_2.c)
                    val icon: I0.b_2 = IconPainters.painter(
                        ((details.get(index) as Pair<*, *>).first as Number).toInt(), 0, composer
                    )
                    // Lowercasing with Locale.ROOT keeps the name independent of the device
                    // language, for example under Turkish casing rules.
                    val iconName = ((details.get(index) as Pair<*, *>).second as Platform).name
                        .lowercase(Locale.ROOT)
                    A.u_2.b(
                        icon, iconName,
                        G.c_2.j(l0_2.i(base, o8.v_2.q(40, composer)), o8.v_2.q(3, composer)),
                        null, U0.k.b, 0.0f, null, composer, 24584, 104
                    )
                    // The visible label comes from PlatformLabels for the same Platform, not from
                    // the lowercased enum name.
                    val label = PlatformLabels.platformName(
                        (details.get(index) as Pair<*, *>).second as Platform, composer
                    )
                    val fontSize = o8.v_2.r(10, composer)
                    val weight: l1.s_2 = l1.s_2.f
                    A1_2.b(
                        label, G.c_2.m(base, 0.0f, o8.v_2.q(2, composer), 0.0f, 0.0f, 13),
                        com.bumptech.glide.f_2.j(2131100774, composer), fontSize, null, weight,
                        i4.H_2.a(j4.a_2.G(2131296256, null, 14)), 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 196608, 0, 130960
                    )
                    // p(true) here pairs with composer.a0() above, while the W calls elsewhere
                    // pair with p(false).
                    composer.p(true)
                } else {
                    composer.R()
                }
            }
            else -> {
                // Onboarding pager page
                val pagerState = capture1 as L.c_2
                val nativeAdState = capture2 as X0_2
                val adLoadedState = capture3 as X0_2
                val pagerScope = p1 as L.y_2
                val page = p2 as Int
                val pageIndex: Int = page
                val composer = p3 as I_2
                // pageState wraps page through g0.g_2.R. Both the A.v_2(28, ...) function and the
                // PagerTasks producer are keyed on pagerState and pageState.
                val pageState: d0_2 = g0.g_2.R(page, composer)
                val currentChanged = composer.f(pagerState) or composer.f(pageState)
                var isCurrent = composer.L()
                val empty = g0.l.a
                if (currentChanged || isCurrent === empty) {
                    isCurrent = A.v_2(28, pagerState, pageState)
                    composer.h0(isCurrent)
                }
                val isCurrentPage = isCurrent as Function0<*>
                val initialValue = false
                val producerChanged = composer.f(pagerState) or composer.f(pageState)
                var producer = composer.L()
                if (producerChanged || producer === empty) {
                    producer = PagerTasks(pagerState, pageState, null, 15)
                    composer.h0(producer)
                }
                // initialValue false is passed to g0.g_2.L together with the producer.
                val producedState: d0_2 = g0.g_2.L(composer, initialValue, producer as Function2<*, *, *>)
                // visible has no keys, so A.v_2(29, ...) over isCurrentPage and producedState is
                // wrapped by g0.g_2.B only when the sentinel is returned. Its boolean value is the
                // second argument of every OnboardingPage call below.
                var visible = composer.L()
                if (visible === empty) {
                    visible = g0.g_2.B(A.v_2(29, isCurrentPage, producedState))
                    composer.h0(visible)
                }
                val visibleState = visible as X0_2
                // Page 0 shows a fixed image and strings. Page 1 chooses between an ad
                // placeholder, a native ad and a regular page, and page 2 shows a regular page.
                // Any higher page emits only an empty W group.
                if (pageIndex != 0) {
                    if (pageIndex != 1) {
                        if (pageIndex != 2) {
                            composer.W(637073722)
                            composer.p(false)
                        } else {
                            composer.W(636553387)
                            // The image id depends on the darkMode preference, read with a default
                            // of false. The first id is used when it is false or absent, the
                            // second when it is true.
                            val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
                            val sharedPreferences =
                                context.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
                            Screens.OnboardingPage(
                                if (!sharedPreferences.getBoolean("darkMode", false)) 2131886093 else 2131886094,
                                visibleState.value as Boolean, i4.H_2.C(2131952241, composer),
                                i4.H_2.C(2131952243, composer), composer, 0
                            )
                            composer.p(false)
                        }
                    } else {
                        composer.W(634699866)
                        // Logs the full-screen ad state on every pass through page 1.
                        Log.d(
                            "qwueoquwoie",
                            "OnBoardingScreen: fullScreenNativeAdState: " + (nativeAdState.value as Boolean)
                        )
                        // The full-screen ad state is checked first, so when it is true the
                        // placeholder box is shown even if the ad-loaded state is also true.
                        val showPlaceholder = nativeAdState.value as Boolean
                        val base: w0.n_2 = w0.n_2.a
                        if (showPlaceholder) {
                            composer.W(634801391)
                            val placeholderModifier: w0.q_2 = A.u_2.e(
                                G.c_2.j(l0_2.n(l0_2.b(base, 1.0f), 3), o8.v_2.q(3, composer)),
                                com.bumptech.glide.f_2.j(2131100668, composer),
                                O.f_2.a(o8.v_2.q(5, composer))
                            )
                            // The box follows the same a0, k or k0, then setter sequence as the
                            // grid column. Then p(true) pairs with a0 and p(false) closes the W
                            // group.
                            val boxPolicy: X_2 = G.n_2.d(w0.b_2.a, false)
                            val compositeKey = composer.T.hashCode()
                            val locals: s0_2 = composer.l()
                            val materialized: w0.q_2 = w0.a_2.c(composer, placeholderModifier)
                            val factory: W0.D_2 = W0.h_2.b
                            composer.a0()
                            if (composer.S) {
                                composer.k(factory)
                            } else {
                                composer.k0()
                            }
                            g0.g_2.S(composer, boxPolicy, W0.h_2.f)
                            g0.g_2.S(composer, locals, W0.h_2.e)
                            g0.g_2.F(composer, compositeKey, W0.h_2.h)
                            g0.g_2.N(composer, W0.h_2.i)
                            g0.g_2.S(composer, materialized, W0.h_2.c)
                            H0_2.f0(0, composer)
                            composer.p(true)
                            composer.p(false)
                        } else if (adLoadedState.value as Boolean) {
                            composer.W(635416493)
                            val adModifier: w0.q_2 = A.u_2.e(
                                l0_2.b(base, 1.0f).h(l0_2.c),
                                com.bumptech.glide.f_2.j(2131100668, composer),
                                O.f_2.a(o8.v_2.q(8, composer))
                            )
                            val layout = NativeAdLayout.NATIVE_FULL
                            val nativeAd = NativeAds.fullNativeAd!!
                            NativeAdViews.ShowNativeAd(adModifier, layout, nativeAd, false, composer, 48, 8)
                            composer.p(false)
                        } else {
                            composer.W(636004346)
                            val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
                            val sharedPreferences =
                                context.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
                            Screens.OnboardingPage(
                                if (!sharedPreferences.getBoolean("darkMode", false)) 2131886093 else 2131886094,
                                visibleState.value as Boolean, i4.H_2.C(2131952241, composer),
                                i4.H_2.C(2131952243, composer), composer, 0
                            )
                            composer.p(false)
                        }
                        // Closes the W(634699866) group opened for page 1, after whichever of the
                        // three inner groups ran.
                        composer.p(false)
                    }
                } else {
                    composer.W(634276406)
                    Screens.OnboardingPage(
                        2131886096, visibleState.value as Boolean, i4.H_2.C(2131952254, composer),
                        i4.H_2.C(2131952237, composer), composer, 0
                    )
                    composer.p(false)
                }
            }
        }
        // Every selector, including the paths that only call composer.R(), returns Unit.
        return Unit
    }
}
