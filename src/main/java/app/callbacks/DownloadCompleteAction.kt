/*
 * Serves as a two-argument completion callback. It stores the finished file's path on
 * MainActivity, shows a download-complete toast, zeroes two timing values and calls
 * showInterstitialAd with "download" and a MainActivityActions follow-up, which is 7 for kind 0
 * and 8 otherwise. Kind 0 also launches StartupTask with 3, and every other kind sets
 * downloadStarted instead.
 */
package app.callbacks

import android.content.Context
import android.util.Log
import android.widget.Toast
import app.config.AppConfig
import app.interstitial.showInterstitialAd
import app.util.AdSettings
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

/**
 * Silences the warnings for casting MainActivityActions to () -> Unit when it is passed to
 * showInterstitialAd below.
 */
@Suppress("UNCHECKED_CAST")
class DownloadCompleteAction(
    val activity: MainActivity,
    val context: Context,
    val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(downloadID: Any?, filePath: Any?) {
        when (kind) {
            0 -> {
                // filePath must be a String: null or any other type makes this cast throw, and
                // then nothing after it runs.
                activity.downloadPath = filePath as String
                Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show()
                StartupTask.launch(activity, 3)
                AdSettings.lastInterstitialTime = 0L
                AppConfig.lastSyncTime = 0
                showInterstitialAd(activity, "download", true, MainActivityActions(activity, 7) as () -> Unit)
            }
            else -> {
                activity.downloadPath = filePath as String
                Log.d("ajkshdkheuir", "downloadID: \$/*downloadID*/, filePath: $filePath")
                Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show()
                activity.downloadStarted.value = true
                AdSettings.lastInterstitialTime = 0L
                AppConfig.lastSyncTime = 0
                showInterstitialAd(activity, "download", true, MainActivityActions(activity, 8) as () -> Unit)
            }
        }
    }
}
