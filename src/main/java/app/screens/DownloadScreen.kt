package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.background.NavHostGraph
import app.detect.DownloadViewModel
import app.navigation.NavRouteAction
import app.ui3.Category

/**
 * The navigation host of the main activity: the route table of [NavHostGraph].
 * [startRoute] is "splash" or "home" (MainActivityActions kind 6).
 */
object DownloadScreen {

    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun setupDownload(
        navController: NavHostController,
        downloadViewModel: DownloadViewModel,
        startRoute: String,
        modifier: Modifier,
        category: Category,
        onCategorySelected: (Category) -> Unit,
        onScreenAction: () -> Unit
    ) {
        val graph = remember(startRoute, navController, downloadViewModel, category, onCategorySelected, onScreenAction) {
            // Plain navigation: "back" pops, any other route is pushed.
            val navigate = NavRouteAction(navController, 3)
            NavHostGraph(startRoute, navController, downloadViewModel, category, onCategorySelected, navigate, onScreenAction)
        }
        NavHost(navController = navController, startDestination = startRoute, modifier = modifier, builder = graph as NavGraphBuilder.() -> Unit)
    }
}
