package app.screens

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.detect.DownloadViewModel
import app.navigation.ComposableScreen
import app.navigation.NavRouteAction
import app.navigation.NavRouteContent
import app.browser.WebsiteScreen
import app.ui3.Category
import app.ui3.HomeScreen as MoviesScreen
import app.ui3.LanguageScreen
import app.ui3.MainScreen
import app.ui3.SubscriptionScreen
import app.ui3.startWeeklyPurchase
import app.ui3.WebsiteStepPage
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.WebsiteName

/**
 * The navigation host of the main activity: every route of the app and the screen it shows.
 * [startRoute] is "splash" or "home" (MainActivityActions kind 6).
 */
object DownloadScreen {

    @JvmStatic
    @Composable
    fun setupDownload(
        navController: NavHostController,
        downloadViewModel: DownloadViewModel,
        startRoute: String,
        modifier: Modifier,
        category: Category,
        onCategorySelected: (Category) -> Unit,
        onScreenAction: () -> Unit
    ) {
        // Plain navigation: "back" pops, any other route is pushed.
        val navigate = NavRouteAction(navController, 3)
        NavHost(navController = navController, startDestination = startRoute, modifier = modifier) {
            composable("splash") { entry -> NavRouteContent(startRoute, navController, 2).invoke(entry, currentComposer, 0) }
            composable("onBoarding") { entry -> NavRouteContent(startRoute, navController, 0).invoke(entry, currentComposer, 0) }
            composable("videoOnBoarding") { entry -> NavRouteContent(startRoute, navController, 0).invoke(entry, currentComposer, 0) }
            composable("setting") { entry -> NavRouteContent(startRoute, navController, 1).invoke(entry, currentComposer, 0) }
            composable("home") {
                MainScreen(downloadViewModel, category, onCategorySelected, navigate)
            }
            composable("premium") {
                val activity = LocalContext.current as MainActivity
                SubscriptionScreen(navigate) { startWeeklyPurchase(activity) }
            }
            composable(
                "language/{languageCode}/{isFromSetting}",
                arguments = listOf(
                    navArgument("languageCode") { type = NavType.StringType },
                    navArgument("isFromSetting") { type = NavType.StringType }
                )
            ) { entry ->
                val languageCode = entry.arguments?.getString("languageCode") ?: ""
                val isFromSetting = entry.arguments?.getString("isFromSetting").toBoolean()
                LanguageScreen(languageCode, isFromSetting, navigate)
            }
            composable(
                "howToDownload/{WebsiteName}",
                arguments = listOf(navArgument("WebsiteName") { type = NavType.StringType })
            ) { entry -> HowToDownload(entry.arguments?.getString("WebsiteName") ?: "") }
            // A site by its name ("website/facebook") opens in the browser.
            composable(
                "website/{label}",
                arguments = listOf(navArgument("label") { type = NavType.StringType })
            ) { entry ->
                val label = entry.arguments?.getString("label").orEmpty().lowercase()
                WebsiteScreen("https://www.$label.com/", onNavigate = { route -> navigate(route ?: "back") })
            }
            // The home grid's platform names are WebsiteName's: the site's how-to pages.
            composable(
                "platform/{NAME}",
                arguments = listOf(navArgument("NAME") { type = NavType.StringType })
            ) { entry -> HowToDownload(entry.arguments?.getString("NAME") ?: "") }
            composable(
                "view_all_movies/{isNewRelease}",
                arguments = listOf(navArgument("isNewRelease") { type = NavType.StringType })
            ) { MoviesScreen(isSystemInDarkTheme(), onNavigate = navigate) }
            composable(
                "browser/{websiteUrl}",
                arguments = listOf(navArgument("websiteUrl") { type = NavType.StringType })
            ) { entry -> ComposableScreen(navController, 0).invoke(this, entry, currentComposer, 0) }
            composable(
                "dailymotion_player/{id}/{title}",
                arguments = listOf(
                    navArgument("id") { type = NavType.StringType },
                    navArgument("title") { type = NavType.StringType }
                )
            ) { entry -> ComposableScreen(navController, 1).invoke(this, entry, currentComposer, 0) }
            composable(
                "image_viewer/{imageFilePath}",
                arguments = listOf(navArgument("imageFilePath") { type = NavType.StringType })
            ) { entry -> ComposableScreen(navController, 2).invoke(this, entry, currentComposer, 0) }
        }
    }

    /** The how-to-download pages of the site named [name] (a WebsiteName; unknown names show the general pages). */
    @Composable
    private fun HowToDownload(name: String) {
        val website = WebsiteName.entries.firstOrNull { it.name == name } ?: WebsiteName.GENERAL
        val page = WebsiteStepPage(website, isSystemInDarkTheme())
        HorizontalPager(state = rememberPagerState { 2 }) { index -> page(this, index) }
    }
}
