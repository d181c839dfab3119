/*
 * Builds the main navigation graph when called with a NavGraphBuilder: kind 1 unpacks seven
 * captured values and registers thirteen routes, each with its path arguments, transitions and a
 * content lambda made from a route-content object holding the values that route needs. Any other
 * kind registers nothing. The private composable overload turns fixed transition values into the
 * lambdas the library expects, passing null through so the NavHost's own transition applies, and
 * content wraps a block as a tracked composable lambda under a fixed key. Placeholders in each
 * route string must match its navArgument names for values to reach the entry.
 */
package app.background

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.callbacks.NavSetupLambda
import app.common.NavContent
import app.detect.DownloadViewModel
import app.navigation.ComposableScreen as ViewerRouteContent
import app.navigation.ListScreenContent as HomeRouteContent
import app.navigation.NavRouteContent as IntroRouteContent
import app.navigation.NavLambdas
import app.navigation2.AnimationSpecs
import app.screens.ListRouteContent
import app.screens.SettingsRouteContent
import app.ui.NavCallbackContent
import app.ui3.Category

/**
 * Kind 1 of an R8-merged function object (kinds 0, 2 and 3 are [NavHostLambdas], out of the
 * build): it builds the navigation graph of the main activity's NavHost.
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
     * Kind 1 stores onCategorySelected, navigate, startRoute, navController, viewModel,
     * category, premiumCallback as first through seventh. Any reordering must be matched in case
     * 1.
     */
    constructor(
        startRoute: String,
        navController: NavHostController,
        viewModel: DownloadViewModel,
        category: Category,
        onCategorySelected: Function1<*, *>,
        navigate: Function1<*, *>,
        premiumCallback: Function0<*>
    ) : this(1, onCategorySelected, navigate, startRoute, navController, viewModel, category, premiumCallback)

    /**
     * Returns Unit on every path; with kind 1, a p1 that is not a NavGraphBuilder throws
     * ClassCastException before any route is added.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        1 -> {
            // Positions follow the secondary constructor, which stores the two callbacks first and
            // second. The String, controller, view model and Category casts are checked at once,
            // but because of erasure the function-type casts check only the Function1 or Function0
            // interface, so a callback with the wrong parameter type fails only when called.
            val startRoute = third as String
            val navController = fourth as NavHostController
            val viewModel = fifth as DownloadViewModel
            val category = sixth as Category
            val onCategorySelected = first as (Category) -> Unit
            val navigate = second as (String) -> Unit
            val premiumCallback = seventh as Function0<*>
            val builder = p1 as NavGraphBuilder

            // Entering fades in while scaling up from 0.8 over 500 ms, leaving fades out while
            // scaling to 1.2 over 300 ms, and both pop transitions are null, leaving the NavHost's
            // own.
            builder.composable(
                "splash",
                emptyList(),
                fadeIn(tween(500)) + scaleIn(animationSpec = tween(500), initialScale = 0.8f),
                fadeOut(tween(300)) + scaleOut(animationSpec = tween(300), targetScale = 1.2f),
                null,
                null,
                content(-548077185, IntroRouteContent(startRoute, navController, 2))
            )
            // onBoarding and videoOnBoarding share the same transitions and the onboarding pager. They
            // differ only in the IntroRouteContent kind, 0 versus 1 (the route its action pops up to),
            // while splash uses 2.
            builder.composable(
                "onBoarding",
                emptyList(),
                AnimationSpecs.fadeInTransition(false),
                AnimationSpecs.fadeOutTransition(true),
                AnimationSpecs.fadeInTransition(true),
                AnimationSpecs.fadeOutTransition(false),
                content(-66369930, IntroRouteContent(startRoute, navController, 0))
            )
            builder.composable(
                "videoOnBoarding",
                emptyList(),
                AnimationSpecs.fadeInTransition(false),
                AnimationSpecs.fadeOutTransition(true),
                AnimationSpecs.fadeInTransition(true),
                AnimationSpecs.fadeOutTransition(false),
                content(2072469943, IntroRouteContent(startRoute, navController, 1))
            )
            // Only route and content are passed, so arguments and transitions take the library
            // defaults; home is the only route given the Category value.
            builder.composable(
                "home",
                content = content(
                    1052637714,
                    HomeRouteContent(viewModel, category, onCategorySelected, startRoute, navigate)
                )
            )
            // Setting and the language route use the same four horizontal slides, with offset
            // functions from NavLambdas; kind 13 serves both the enter and the pop-exit offset.
            builder.composable(
                "setting",
                emptyList(),
                slideInHorizontally(initialOffsetX = NavLambdas(13).cast()),
                slideOutHorizontally(targetOffsetX = NavLambdas(7).cast()),
                slideInHorizontally(initialOffsetX = NavLambdas(8).cast()),
                slideOutHorizontally(targetOffsetX = NavLambdas(13).cast()),
                content(-83657480, SettingsRouteContent(navController, startRoute, navigate))
            )
            // Four nulls make the helper pass null for every transition, so the NavHost's own
            // apply; premiumCallback reaches only this route.
            builder.composable(
                "premium",
                emptyList(),
                null,
                null,
                null,
                null,
                content(2055182393, NavCallbackContent(6, navController, premiumCallback))
            )
            // WebsiteName is a single path segment set up by NavLambdas(9), the same setup as
            // website's label; the transitions match the onboarding fade set.
            builder.composable(
                "howToDownload/{WebsiteName}",
                listOf(navArgument("WebsiteName", NavLambdas(9).cast())),
                AnimationSpecs.fadeInTransition(false),
                AnimationSpecs.fadeOutTransition(true),
                AnimationSpecs.fadeInTransition(true),
                AnimationSpecs.fadeOutTransition(false),
                content(-100945030, NavContent(9, navController))
            )
            // Both placeholders are required path segments, so a route string filling only the
            // language code does not match this destination; NavLambdas kind 12 also configures
            // isNewRelease.
            builder.composable(
                "language/{languageCode}/{isFromSetting}",
                listOf(
                    navArgument("languageCode", NavLambdas(11).cast()),
                    navArgument("isFromSetting", NavLambdas(12).cast())
                ),
                slideInHorizontally(initialOffsetX = NavLambdas(13).cast()),
                slideOutHorizontally(targetOffsetX = NavLambdas(7).cast()),
                slideInHorizontally(initialOffsetX = NavLambdas(8).cast()),
                slideOutHorizontally(targetOffsetX = NavLambdas(13).cast()),
                content(2037894843, NavCallbackContent(5, navController, navigate))
            )
            // Website and browser hand NavSetupLambda kinds 12 to 15 to the library as transition
            // functions rather than fixed values, so they are evaluated on each transition with
            // its scope.
            builder.composable(
                "website/{label}",
                listOf(navArgument("label", NavLambdas(9).cast())),
                enterTransition = NavSetupLambda(12).cast(),
                exitTransition = NavSetupLambda(13).cast(),
                popEnterTransition = NavSetupLambda(14).cast(),
                popExitTransition = NavSetupLambda(15).cast(),
                content = content(622356041, ListRouteContent(1, viewModel, navController, onCategorySelected))
            )
            // The URL fills one path segment, so a value containing '/' must be encoded by the
            // caller to match this route.
            builder.composable(
                "browser/{websiteUrl}",
                listOf(navArgument("websiteUrl", NavLambdas(2).cast())),
                enterTransition = NavSetupLambda(12).cast(),
                exitTransition = NavSetupLambda(13).cast(),
                popEnterTransition = NavSetupLambda(14).cast(),
                popExitTransition = NavSetupLambda(15).cast(),
                content = content(-1533771382, ViewerRouteContent(navController, 0))
            )
            // ListRouteContent is built with different argument lists for kind 1 and kind 2;
            // transitions come from NavSetupLambda kinds 22 to 25.
            builder.composable(
                "view_all_movies/{isNewRelease}",
                listOf(navArgument("isNewRelease", NavLambdas(12).cast())),
                enterTransition = NavSetupLambda(22).cast(),
                exitTransition = NavSetupLambda(23).cast(),
                popEnterTransition = NavSetupLambda(24).cast(),
                popExitTransition = NavSetupLambda(25).cast(),
                content = content(605068491, ListRouteContent(2, navController, startRoute, navigate))
            )
            // Pop enter and pop exit reuse the enter and exit functions, so back navigation
            // animates like forward navigation. ViewerRouteContent kinds 0, 1 and 2 serve browser,
            // this player and the image viewer, each given only navController.
            builder.composable(
                "dailymotion_player/{id}/{title}",
                listOf(
                    navArgument("id", NavLambdas(2).cast()),
                    navArgument("title", NavLambdas(11).cast())
                ),
                enterTransition = NavLambdas(0).cast(),
                exitTransition = NavLambdas(1).cast(),
                popEnterTransition = NavLambdas(0).cast(),
                popExitTransition = NavLambdas(1).cast(),
                content = content(-1551058932, ViewerRouteContent(navController, 1))
            )
            // A file path containing '/' must arrive encoded to fit the single imageFilePath
            // segment; each of the four transitions here has its own NavLambdas function.
            builder.composable(
                "image_viewer/{imageFilePath}",
                listOf(navArgument("imageFilePath", NavLambdas(2).cast())),
                enterTransition = NavLambdas(3).cast(),
                exitTransition = NavLambdas(4).cast(),
                popEnterTransition = NavLambdas(5).cast(),
                popExitTransition = NavLambdas(6).cast(),
                content = content(587780941, ViewerRouteContent(navController, 2))
            )
            Unit
        }
        else -> Unit
    }
}

/** A destination whose transitions are fixed values; null leaves the NavHost's own. */
private fun NavGraphBuilder.composable(
    route: String,
    arguments: List<NamedNavArgument>,
    enter: EnterTransition?,
    exit: ExitTransition?,
    popEnter: EnterTransition?,
    popExit: ExitTransition?,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = composable(
    route, arguments,
    enterTransition = if (enter == null) null else ({ enter }),
    exitTransition = if (exit == null) null else ({ exit }),
    popEnterTransition = if (popEnter == null) null else ({ popEnter }),
    popExitTransition = if (popExit == null) null else ({ popExit }),
    content = content
)

/** A route's content: a composable lambda over [block], a function of scope, entry, composer and flags. */
private fun content(key: Int, block: Any): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    composableLambdaInstance(key, true, block).cast()

/** A function object as the function type that its caller takes (unchecked: a composable lambda has every arity). */
private fun <T> Any.cast(): T = this as T
