package free.best.downlaoder.alldownloader.fast.downloader.downloadutils

import android.util.Log
import app.util.AnalyticsUtils

/** With [logD] a debug log line of the download worker; otherwise an analytics event. */
fun logEvent(event: String, logD: Boolean = false) {
    if (logD) Log.d("NotificationWorkerClass", event) else AnalyticsUtils.logEvent(event)
}
