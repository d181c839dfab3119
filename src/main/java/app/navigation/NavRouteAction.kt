package app.navigation

import navigation.NavController
import navigation.NavControllerHolder
import extractor.TedExtractorState

class NavRouteAction(val navController: NavController, val kind: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        // Kinds 2 and 4 pop regardless of route; only the fallback kind treats "back" specially.
        when (kind) { 0 -> NavControllerHolder.navigate(navController, route); 1 -> TedExtractorState.navigateTo(navController, route, route); 2, 4 -> navController.popBackStack(); else -> if (route == "back") navController.popBackStack() else NavControllerHolder.navigate(navController, route) }
    }
}
