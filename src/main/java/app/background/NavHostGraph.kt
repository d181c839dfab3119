package app.background

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import app.common.NavContent
import app.effects.EffectDisposer
import app.graph.GraphLambdas
import app.home.HomeState
import app.keys.KeyLambdas
import app.lambdas.ItemLambdas
import app.list.ItemTypeLambda
import app.list.ListItemContent
import app.list.ListTimings
import app.navigation.HomeRouteContent
import app.navigation.IntroRouteContent
import app.navigation.RouteLambdas
import app.navigation.RouteTransitions
import app.navigation.ViewerRouteContent
import app.screens.ListRouteContent
import app.screens.SettingsRouteContent
import app.tasks.DelayedCheckRunnable
import app.ui.NavCallbackContent
import app.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

/**
 * Shared function object; [kind] selects the behaviour:
 * 0 builds the content transform between two back stack entries,
 * 1 builds the navigation graph, 2 adds the list items to a lazy column,
 * 3 schedules a delayed task inside a disposable effect.
 */
@Suppress("UNCHECKED_CAST")
class NavHostGraph private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?
) : (Any?) -> Any? {

    /**
     * Kind 2 stores itemCallback, list, modifier, viewModel, itemHandler, itemsState, context as
     * first through seventh. Case 2 reads them back by these positions.
     */
    constructor(
        itemsState: State<*>,
        modifier: u0.p_2,
        viewModel: MainViewModel,
        itemCallback: Function1<*, *>,
        list: List<*>,
        itemHandler: bf.z_2,
        context: Context
    ) : this(2, itemCallback, list, modifier, viewModel, itemHandler, itemsState, context)

    /**
     * Kind 1 stores contentCallback, navigationCallback, sharedArgument, navController, viewModel,
     * homeState, premiumCallback as first through seventh. Any reordering must be matched in case
     * 1.
     */
    constructor(
        sharedArgument: String,
        navController: G2.H_2,
        viewModel: MainViewModel,
        homeState: HomeState,
        contentCallback: Function1<*, *>,
        navigationCallback: Function1<*, *>,
        premiumCallback: Function0<*>
    ) : this(1, contentCallback, navigationCallback, sharedArgument, navController, viewModel, homeState, premiumCallback)

    /**
     * Kind 3 stores secondaryState, intState, runnableRef, handler, activity, tertiaryState,
     * primaryState as first through seventh. The else branch depends on this order.
     */
    constructor(
        runnableRef: Ref.ObjectRef<Any?>,
        handler: Handler,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
        intState: g0.i0_2,
        activity: Activity,
        tertiaryState: MutableState<*>
    ) : this(3, secondaryState, intState, runnableRef, handler, activity, tertiaryState, primaryState)

    /**
     * Kind 0 stores enterTransition, exitTransition, zIndices, navState, sizeTransform,
     * visibleEntries, inPredictiveBack as first through seventh.
     */
    constructor(
        zIndices: MutableObjectFloatMap<String>,
        navState: EnqueueContinuation,
        enterTransition: Function1<*, *>,
        exitTransition: Function1<*, *>,
        sizeTransform: Function1<*, *>,
        visibleEntries: State<*>,
        inPredictiveBack: MutableState<*>
    ) : this(0, enterTransition, exitTransition, zIndices, navState, sizeTransform, visibleEntries, inPredictiveBack)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val zIndices = third as MutableObjectFloatMap<String>
            val navState = fourth as EnqueueContinuation
            val enterTransition = first as Function1<Any?, Any?>
            val exitTransition = second as Function1<Any?, Any?>
            val sizeTransform = fifth as Function1<Any?, Any?>
            val visibleEntries = sixth as State<List<NavBackStackEntry>>
            val inPredictiveBack = seventh as MutableState<Boolean>
            val scope = p1 as AnimatedContentTransitionScope<NavBackStackEntry>

            // Only an initial entry that is still visible gets animated. Otherwise the change is
            // instant and drawn at z-index 0.
            val contains = visibleEntries.value.contains(scope.initialState)
            var targetZIndex = 0f
            if (contains) {
                // An entry seen for the first time is stored at 0. For example, an initial entry
                // at 2 gives 3 on a push and 1 on a pop.
                targetZIndex = zIndices.getOrPut(scope.initialState.id) { 0f }
                // Pushed entries are drawn above, popped ones below the current entry.
                if (scope.targetState.id != scope.initialState.id) {
                    // An in-progress transition or predictive back counts as a pop, so the target
                    // is drawn beneath.
                    if (!navState.inProgress.value && !inPredictiveBack.value) {
                        targetZIndex += 1f
                    } else {
                        targetZIndex -= 1f
                    }
                }
                // The target's z-index is recorded, so the next transition starting from that
                // entry continues from this value.
                zIndices[scope.targetState.id] = targetZIndex
                // The caller-supplied transitions are cast without checks. Enter and exit must not
                // be null, while the size transform may be.
                ContentTransform(
                    enterTransition.invoke(scope) as EnterTransition,
                    exitTransition.invoke(scope) as ExitTransition,
                    targetZIndex,
                    sizeTransform.invoke(scope) as SizeTransform?
                )
            } else {
                ContentTransform(EnterTransition.None, ExitTransition.None, 0f, SizeTransform())
            }
        }

        1 -> {
            val sharedArgument = third as String
            val navController = fourth as G2.H_2
            val viewModel = fifth as MainViewModel
            val homeState = sixth as HomeState
            val contentCallback = first as Function1<*, *>
            val navigationCallback = second as Function1<*, *>
            val premiumCallback = seventh as Function0<*>
            val builder = p1 as NavGraphBuilder

            // The splash route fades in over 500 ms while scaling up from 0.8. It leaves over 300
            // ms while scaling up to 1.2.
            Q8.u0_2.e(
                builder,
                "splash",
                fadeIn(tween(500)) + scaleIn(animationSpec = tween(500), initialScale = 0.8f),
                fadeOut(tween(300)) + scaleOut(animationSpec = tween(300), targetScale = 1.2f),
                null,
                null,
                q0.o_2(-548077185, IntroRouteContent(sharedArgument, navController, 2), true),
                50
            )
            // onBoarding and videoOnBoarding share the same transitions. They differ only in the
            // IntroRouteContent kind, 0 versus 1, while splash uses 2.
            Q8.u0_2.e(
                builder,
                "onBoarding",
                RouteTransitions.enter(false),
                RouteTransitions.exit(true),
                RouteTransitions.enter(true),
                RouteTransitions.exit(false),
                q0.o_2(-66369930, IntroRouteContent(sharedArgument, navController, 0), true),
                2
            )
            Q8.u0_2.e(
                builder,
                "videoOnBoarding",
                RouteTransitions.enter(false),
                RouteTransitions.exit(true),
                RouteTransitions.enter(true),
                RouteTransitions.exit(false),
                q0.o_2(2072469943, IntroRouteContent(sharedArgument, navController, 1), true),
                2
            )
            // With every transition null here, "home" gets no transition of its own.
            x7.e_2.g(
                builder,
                "home",
                null,
                null,
                null,
                null,
                null,
                q0.o_2(
                    1052637714,
                    HomeRouteContent(viewModel, homeState, contentCallback, sharedArgument, navigationCallback),
                    true
                ),
                254
            )
            Q8.u0_2.e(
                builder,
                "setting",
                x.I_2.f(RouteLambdas(13)),
                x.I_2.i(RouteLambdas(7)),
                x.I_2.f(RouteLambdas(8)),
                x.I_2.i(RouteLambdas(13)),
                q0.o_2(-83657480, SettingsRouteContent(navController, sharedArgument, navigationCallback), true),
                2
            )
            Q8.u0_2.e(
                builder,
                "premium",
                null,
                null,
                null,
                null,
                q0.o_2(2055182393, NavCallbackContent(6, navController, premiumCallback), true),
                62
            )
            // Each brace placeholder in a route must match the name given to its argument in the
            // list, here "WebsiteName".
            Q8.u0_2.d(
                builder,
                "howToDownload/{WebsiteName}",
                listOf(G2.h_2.e(RouteLambdas(9), "WebsiteName")),
                RouteTransitions.enter(false),
                RouteTransitions.exit(true),
                RouteTransitions.enter(true),
                RouteTransitions.exit(false),
                q0.o_2(-100945030, NavContent(9, navController), true)
            )
            // Both path segments are declared as arguments, in the same order they appear in the
            // route.
            Q8.u0_2.d(
                builder,
                "language/{languageCode}/{isFromSetting}",
                listOf(
                    G2.h_2.e(RouteLambdas(11), "languageCode"),
                    G2.h_2.e(RouteLambdas(12), "isFromSetting")
                ),
                x.I_2.f(RouteLambdas(13)),
                x.I_2.i(GraphLambdas(9)),
                x.I_2.f(GraphLambdas(10)),
                x.I_2.i(RouteLambdas(13)),
                q0.o_2(2037894843, NavCallbackContent(5, navController, navigationCallback), true)
            )
            x7.e_2.g(
                builder,
                "website/{label}",
                listOf(G2.h_2.e(GraphLambdas(11), "label")),
                GraphLambdas(12),
                GraphLambdas(13),
                GraphLambdas(14),
                GraphLambdas(15),
                q0.o_2(622356041, ListRouteContent(1, viewModel, navController, contentCallback), true),
                132
            )
            x7.e_2.g(
                builder,
                "browser/{websiteUrl}",
                listOf(G2.h_2.e(GraphLambdas(16), "websiteUrl")),
                GraphLambdas(17),
                GraphLambdas(18),
                GraphLambdas(19),
                GraphLambdas(20),
                q0.o_2(-1533771382, ViewerRouteContent(navController, 0), true),
                132
            )
            x7.e_2.g(
                builder,
                "view_all_movies/{isNewRelease}",
                listOf(G2.h_2.e(GraphLambdas(21), "isNewRelease")),
                GraphLambdas(22),
                GraphLambdas(23),
                GraphLambdas(24),
                GraphLambdas(25),
                q0.o_2(605068491, ListRouteContent(2, navController, sharedArgument, navigationCallback), true),
                132
            )
            // id and title are both path segments, so each must be present to match this route.
            x7.e_2.g(
                builder,
                "dailymotion_player/{id}/{title}",
                listOf(
                    G2.h_2.e(GraphLambdas(26), "id"),
                    G2.h_2.e(GraphLambdas(27), "title")
                ),
                GraphLambdas(28),
                GraphLambdas(29),
                RouteLambdas(0),
                RouteLambdas(1),
                q0.o_2(-1551058932, ViewerRouteContent(navController, 1), true),
                132
            )
            x7.e_2.g(
                builder,
                "image_viewer/{imageFilePath}",
                listOf(G2.h_2.e(RouteLambdas(2), "imageFilePath")),
                RouteLambdas(3),
                RouteLambdas(4),
                RouteLambdas(5),
                RouteLambdas(6),
                q0.o_2(587780941, ViewerRouteContent(navController, 2), true),
                132
            )
            // Registration order matters only to the builder. The lambda itself yields Unit.
            Unit
        }

        2 -> {
            val itemsState = sixth as State<*>
            val modifier = third as u0.p_2
            val viewModel = fourth as MainViewModel
            val itemCallback = first as Function1<*, *>
            val list = second as List<*>
            val itemHandler = fifth as bf.z_2
            val context = seventh as Context
            val scope = p1 as I.h_2

            // The list is read once, so the count, keys, content types and item content all come
            // from the same snapshot. An empty list adds no items.
            val value = itemsState.value as List<*>
            val keyFactory = KeyLambdas(9)
            val size = value.size
            val keyLambda = ItemLambdas(4, keyFactory, value)
            val contentTypeLambda = ItemTypeLambda(value, 0)
            val itemContent = ListItemContent(value, modifier, viewModel, itemCallback, list, itemHandler, context)
            val content = q0.o_2(2039820996, itemContent, true)
            // One item is added per element of the snapshot.
            scope.c.f(size, I.f_2(keyLambda, contentTypeLambda, content))
            Unit
        }

        else -> {
            val runnableRef = third as Ref.ObjectRef<Any?>
            val handler = fourth as Handler
            val primaryState = seventh as MutableState<*>
            val secondaryState = first as MutableState<*>
            val intState = second as g0.i0_2
            val activity = fifth as Activity
            val tertiaryState = sixth as MutableState<*>
            p1 as DisposableEffectScope

            // A new runnable is created every time the effect starts.
            val runnable = DelayedCheckRunnable(primaryState, secondaryState, intState, handler, activity, tertiaryState)
            // The runnable is stored in runnableRef before posting, so the disposer returned below
            // holds the same handler and the ref to this runnable.
            runnableRef.element = runnable
            // The runnable runs once, after ListTimings.DELAY_MILLIS, unless it is removed from
            // the handler first.
            handler.postDelayed(runnable, ListTimings.DELAY_MILLIS)
            EffectDisposer(6, handler, runnableRef)
        }
    }
}
