/*
 * Starts one of two collections chosen by kind. Each reads a Boolean from the activity through
 * createPlayerStateFlow and passes it to a TabSwitchCollector with the matching mode. Kind 0
 * watches MainActivity.openHomeRequested, and every other kind watches activity.navigateToPlayer.
 * run suspends for as long as collection lasts, so each kind needs its own coroutine.
 */
package app.main.callbacks

import app.compose.createPlayerStateFlow
import app.detect.HomeCategoryViewModel
import app.navigation.NavController
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class StartupRoutine(
    private val kind: Int,
    private val activity: MainActivity,
    private val navController: NavController,
    private val tabViewModel: HomeCategoryViewModel,
) {

    suspend fun run() {
        when (kind) {
            0 -> {
                val selectedTabFlow = createPlayerStateFlow { MainActivity.openHomeRequested.value }
                selectedTabFlow.collect(
                    TabSwitchCollector(
                        mode = 0,
                        navController = navController,
                        tabViewModel = tabViewModel,
                        activity = activity,
                    ),
                )
            }
            else -> {
                val downloadsTabFlow = createPlayerStateFlow { activity.navigateToPlayer.value }
                downloadsTabFlow.collect(
                    TabSwitchCollector(
                        mode = 1,
                        navController = navController,
                        tabViewModel = tabViewModel,
                        activity = activity,
                    ),
                )
            }
        }
    }
}
