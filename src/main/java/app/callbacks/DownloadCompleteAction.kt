package app.callbacks

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadCompleteAction(
    val activity: MainActivity,
    val context: Context,
    val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(downloadID: Any?, filePath: Any?) {
        when (kind) {
            0 -> {
                activity.filePath = filePath as String
                Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show()
                activity.lifecycleScope.launch(Dispatchers.Main, block = StartupTask(activity, null, 3))
                com.bumptech.glide.c_2.a = 0L
                AppConfig.lastSyncTime = 0
                com.bumptech.glide.c_2.B(activity, "download", true, MainActivityActions(activity, 7))
            }
            else -> {
                activity.filePath = filePath as String
                Log.d("ajkshdkheuir", "downloadID: \$/*downloadID*/, filePath: $filePath")
                Toast.makeText(context, context.getString(R.string.download_complete), Toast.LENGTH_SHORT).show()
                activity.downloadStarted.value = true
                com.bumptech.glide.c_2.a = 0L
                AppConfig.lastSyncTime = 0
                com.bumptech.glide.c_2.B(activity, "download", true, MainActivityActions(activity, 8))
            }
        }
    }
}
