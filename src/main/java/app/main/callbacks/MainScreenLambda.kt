/*
 * Holds three composable bodies in one Function2 that takes the composer and a flags integer, with
 * kind choosing the body and the four slots carrying its inputs. Kind 0 builds the main screen of
 * MainActivity: it sets up navigation, obtains the home and movies view models, fixes the font
 * scale of the density, registers deep-link and navigation effects, renders the main content and
 * then shows an overlay dialog when one is pending. Kind 1 draws the bottom bar for every category
 * except SHORTS, and the remaining kind shows the download screen. Throughout, each cached object
 * is rebuilt only when a change check on its inputs is true or the value read from composer.L() is
 * the sentinel held in empty, and a rebuilt object is handed to composer.h0.
 */
package app.main.callbacks

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.compose.ui.platform.LocalContext
import app.overlay.OverlayContent
import app.overlay.ui.OverlayDialog
import app.shared.CallbackLambda
import app.ui.Category
import app.ui3.BottomBar
import app.ui3.DownloadScreen
import app.util.DeepLinkState
import app.detect.DownloadViewModel
import app.detect.HomeCategoryViewModel
import app.detect.MoviesViewModel
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import g0.I_2
import java.util.Arrays
import java.util.Objects

class MainScreenLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Function<*>?,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Secondary constructor for the download screen: it always sets kind to 2 and ignores flags,
     * so the instance takes the else branch.
     */
    constructor(
        viewModel: DownloadViewModel,
        initialTab: Category,
        onBack: Function1<*, *>,
        onTabChanged: Function1<*, *>,
        flags: Int,
    ) : this(viewModel as Any, initialTab, onBack, onTabChanged, 2)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Sentinel compared by identity with each value from composer.L() to decide whether a
        // cached object still has to be created.
        val empty = g0.m_2.a
        when (kind) {

            0 -> {
                val activity = first as MainActivity
                val initialOverlay = second as OverlayContent?
                val drawable = third as Drawable?
                val onTaskRemoved = fourth as Function0<*>?
                val composer = p1 as I_2
                val flags = p2 as Int
                // The body runs only when this check on the low two bits of flags passes;
                // otherwise composer.R() is called and nothing is drawn. For example, flags 2
                // passes 0 and false as the two arguments.
                if (composer.O(flags and 1, (flags and 3) != 2)) {
                    val localContext = LocalContext
                    val context = composer.j(localContext) as Context
                    // isReadyState must never hold null here, since its value is cast straight to
                    // Boolean and later passed to MainContentLambda.
                    val isReady = activity.isReadyState.value as Boolean

                    // Remembered navigation controller
                    val navigators = arrayOf<G2.K_2>()
                    val navContext = composer.j(localContext) as Context
                    // navInputs is a zero-length copy of an empty array, so no extra inputs are
                    // passed along with the saver and factory.
                    val navInputs = Arrays.copyOf(navigators, 0)
                    val saveLambda = A.o1_2(5)
                    val restoreLambda = A.C_2(11, navContext)
                    val saver = a8.v_2(saveLambda, 17, restoreLambda)
                    val navContextChanged = composer.h(navContext)
                    var navFactory: Any? = composer.L()
                    // The factory is rebuilt when navContext changes, so a new context yields a
                    // new factory instead of one that still holds the old context.
                    if (navContextChanged || navFactory === empty) {
                        navFactory = H2.v_2(navContext, 0)
                        composer.h0(navFactory)
                    }
                    val navController = t0.m_2.e(navInputs, saver, navFactory as Function0<*>, composer, 0, 4) as G2.C_2

                    // Both view model lookups throw IllegalStateException when D2.a_2.a returns
                    // null; an owner that is an androidx.lifecycle.j_2 supplies its own creation
                    // extras, and otherwise C2.a_2.b is used.
                    val homeOwner = D2.a_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    val homeExtras = if (homeOwner is androidx.lifecycle.j_2)
                        homeOwner.getDefaultViewModelCreationExtras() else C2.a_2.b
                    val homeViewModel = i4.a_2.P0(HomeCategoryViewModel::class, homeOwner, null, homeExtras, composer) as HomeCategoryViewModel

                    val moviesOwner = D2.a_2.a(composer)
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                    // Only the movies view model gets the extra value from p3.E_2.d0; the home
                    // lookup passes null in that position.
                    val moviesScope = p3.E_2.d0(moviesOwner, composer)
                    val moviesExtras = if (moviesOwner is androidx.lifecycle.j_2)
                        moviesOwner.getDefaultViewModelCreationExtras() else C2.a_2.b
                    val moviesViewModel = i4.a_2.P0(MoviesViewModel::class, moviesOwner, moviesScope, moviesExtras, composer) as MoviesViewModel
                    val moviesState = N7.b_2.y(moviesViewModel.moviesState, composer)

                    // Density with the font scale fixed at 1
                    val localDensity = X0.p0_2.h
                    val density = composer.j(localDensity) as u1.c_2
                    val densityChanged = composer.c(density.b())
                    var fixedDensity: Any? = composer.L()
                    // The fixed density is recomputed whenever density.b() changes; it keeps that
                    // value and pins the second value to 1.0f, so a density.b() of 2.75 with any
                    // font scale becomes (2.75, 1.0).
                    if (densityChanged || fixedDensity === empty) {
                        val scale = density.b()
                        val newDensity = u1.d_2(scale, 1.0f)
                        composer.h0(newDensity)
                        fixedDensity = newDensity
                    }
                    val fontDensity = fixedDensity as u1.c_2

                    // startDestinationKey is the only input, so changing it recomputes the start
                    // destination; the factory itself is rebuilt only when the activity changes,
                    // and it must produce a String.
                    val destinationInputs = arrayOf<Any?>(activity.startDestinationKey)
                    val activityChanged = composer.h(activity)
                    var destinationFactory: Any? = composer.L()
                    if (activityChanged || destinationFactory === empty) {
                        destinationFactory = ActivityStateLambda(activity, 6)
                        composer.h0(destinationFactory)
                    }
                    val startDestination = t0.m_2.c(destinationInputs, destinationFactory as Function0<*>, composer, 0) as String

                    val enabledState = DeepLinkState.deepLinkEnabled
                    Objects.toString(enabledState.value)
                    val receivedState = DeepLinkState.deepLinkReceived
                    Objects.toString(receivedState.value)
                    // The deep-link effect is keyed on whether both flags are true, so it starts
                    // again when that combined value changes; BackgroundTasks kind 0 then checks
                    // the flags and the pending link again before acting.
                    val canOpenDeepLink = (enabledState.value as Boolean) && (receivedState.value as Boolean)
                    val moviesChanged = composer.h(moviesViewModel)
                    var deepLinkTask: Any? = composer.L()
                    if (moviesChanged || deepLinkTask === empty) {
                        deepLinkTask = BackgroundTasks(moviesViewModel, null, 0)
                        composer.h0(deepLinkTask)
                    }
                    g0.h_2.f(composer, canOpenDeepLink, deepLinkTask as Function2<*, *, *>)

                    // Each navigation effect is rebuilt when any object it captures changes and is
                    // registered with Unit as its key; the two NavEffectTask instances take the
                    // same three objects in different orders.
                    val homeNavChanged = composer.h(navController) or composer.h(homeViewModel) or composer.h(activity)
                    var homeNavTask: Any? = composer.L()
                    if (homeNavChanged || homeNavTask === empty) {
                        homeNavTask = NavEffectTask(navController, homeViewModel, activity, null)
                        composer.h0(homeNavTask)
                    }
                    g0.h_2.f(composer, Unit, homeNavTask as Function2<*, *, *>)

                    val activityNavChanged = composer.h(activity) or composer.h(navController) or composer.h(homeViewModel)
                    var activityNavTask: Any? = composer.L()
                    if (activityNavChanged || activityNavTask === empty) {
                        activityNavTask = NavEffectTask(activity, navController, homeViewModel, null)
                        composer.h0(activityNavTask)
                    }
                    g0.h_2.f(composer, Unit, activityNavTask as Function2<*, *, *>)

                    val firstEffectChanged = composer.h(activity) or composer.h(navController)
                    var firstEffect: Any? = composer.L()
                    if (firstEffectChanged || firstEffect === empty) {
                        // The three ActivityNavEffect instances differ only in their final kind
                        // argument, 0, 1 and 2, and each is cached and registered separately.
                        firstEffect = ActivityNavEffect(activity, navController, null, 0)
                        composer.h0(firstEffect)
                    }
                    g0.h_2.f(composer, Unit, firstEffect as Function2<*, *, *>)

                    val secondEffectChanged = composer.h(activity) or composer.h(navController)
                    var secondEffect: Any? = composer.L()
                    if (secondEffectChanged || secondEffect === empty) {
                        secondEffect = ActivityNavEffect(activity, navController, null, 1)
                        composer.h0(secondEffect)
                    }
                    g0.h_2.f(composer, Unit, secondEffect as Function2<*, *, *>)

                    val thirdEffectChanged = composer.h(activity) or composer.h(navController)
                    var thirdEffect: Any? = composer.L()
                    if (thirdEffectChanged || thirdEffect === empty) {
                        thirdEffect = ActivityNavEffect(activity, navController, null, 2)
                        composer.h0(thirdEffect)
                    }
                    g0.h_2.f(composer, Unit, thirdEffect as Function2<*, *, *>)

                    // MainContentLambda receives everything gathered above and is passed to
                    // g0.h_2.a together with the result of localDensity.a(fontDensity).
                    val uiEventsState = N7.b_2.y(activity.getMainViewModel().uiEvents, composer)
                    g0.h_2.a(
                        localDensity.a(fontDensity),
                        q0.v_2.d(
                            1636782059,
                            MainContentLambda(isReady, navController, activity, startDestination, homeViewModel, context, moviesViewModel, uiEventsState, moviesState),
                            composer,
                        ),
                        composer,
                        56,
                    )

                    var rememberedOverlay: Any? = composer.L()
                    // Unlike the other cached values, this one has no change check: it is created
                    // once from initialOverlay, so a later initialOverlay argument does not
                    // replace it.
                    if (rememberedOverlay === empty) {
                        rememberedOverlay = g0.h_2.x(initialOverlay)
                        composer.h0(rememberedOverlay)
                    }
                    val overlayState = rememberedOverlay as g0.b0_2
                    val overlay = overlayState.value as OverlayContent?
                    if (overlay == null) {
                        composer.W(-373653314)
                        composer.p(false)
                    } else {
                        composer.W(-373653313)
                        val dismissChanged = composer.h(activity) or composer.h(drawable) or composer.f(onTaskRemoved)
                        var onDismiss: Any? = composer.L()
                        // The dismiss action is ActivityActions kind 0, which clears overlayState,
                        // sets drawable as the window background and then calls onTaskRemoved when
                        // it is present.
                        if (dismissChanged || onDismiss === empty) {
                            val action = ActivityActions(activity, drawable, onTaskRemoved, overlayState, 0)
                            composer.h0(action)
                            onDismiss = action
                        }
                        OverlayDialog(overlay, onDismiss as Function0<*>, composer, 0)
                        composer.p(false)
                    }
                } else {
                    composer.R()
                }
                return Unit
            }

            1 -> {
                val category = first as Category
                val downloadsVisible = second as g0.b0_2
                val activity = third as Activity
                val onShow = fourth as Function1<*, *>
                val composer = p1 as I_2
                val flags = p2 as Int
                if (composer.O(flags and 1, (flags and 3) != 2)) {
                    // SHORTS gets no bar; any other category shows it, highlighted only when
                    // downloadsVisible holds true and the category is DOWNLOADS, so DOWNLOADS with
                    // downloadsVisible false gives an unhighlighted bar.
                    if (category != Category.SHORTS) {
                        composer.W(-947213015)
                        val highlighted = (downloadsVisible.value as Boolean) && category == Category.DOWNLOADS
                        val onShowChanged = composer.f(onShow)
                        var callback: Any? = composer.L()
                        if (onShowChanged || callback === empty) {
                            // onShow is wrapped in CallbackLambda kind 2 and wrapped again only
                            // when onShow changes.
                            callback = CallbackLambda(onShow, 2)
                            composer.h0(callback)
                        }
                        BottomBar(activity, highlighted, callback as Function1<*, *>, composer, 0)
                        composer.p(false)
                    } else {
                        composer.W(-946922793)
                        composer.p(false)
                    }
                } else {
                    composer.R()
                }
                return Unit
            }

            else -> {
                val viewModel = first as DownloadViewModel
                val initialTab = second as Category
                val onBack = third as Function1<*, *>
                val onTabChanged = fourth as Function1<*, *>
                val composer = p1 as I_2
                // This branch skips the flags check used by the other two and always calls
                // DownloadScreen, passing g0.h_2.M(1) rather than p2.
                DownloadScreen(viewModel, initialTab, onBack, onTabChanged, composer, g0.h_2.M(1))
                return Unit
            }
        }
    }
}
