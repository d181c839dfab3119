package app.callbacks

import androidx.navigation.NavHostController
import app.ui3.startWeeklyPurchase
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

/**
 * Callbacks of the root content's sheets and dialogs; [kind] selects the body:
 * 0 closes the quality sheet, 1 closes the progress sheet, 2 closes it and reopens the quality sheet to retry,
 * 3 closes the message dialog, 4 leaves the app from the exit dialog, 5 closes the exit dialog,
 * 6 starts the paywall's weekly purchase, 7 closes the progress sheet and opens the downloads tab.
 */
class MainActivityAction(
    val activity: MainActivity,
    val kind: Int,
    val navController: NavHostController? = null
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.showDownloadedBottomSheet.value = false
            1 -> activity.showDownloadSheet.value = false
            2 -> {
                activity.showDownloadSheet.value = false
                activity.showDownloadedBottomSheet.value = true
            }
            3 -> activity.showMessageDialog.value = false
            4 -> {
                activity.showExitDialog.value = false
                activity.finish()
            }
            5 -> activity.showExitDialog.value = false
            6 -> startWeeklyPurchase(activity)
            else -> {
                activity.showDownloadSheet.value = false
                activity.openDownloadsRequested.value = true
            }
        }
    }
}
