package app.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import android.widget.Toast

/**
 * Saves the image at [url] into the public Downloads folder through the system download manager,
 * which shows its own progress and completion notification.
 */
fun startImageDownload(context: Context, url: String) {
    val fileName = URLUtil.guessFileName(url, null, null)
    val request = DownloadManager.Request(Uri.parse(url))
        .setTitle(fileName)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    manager.enqueue(request)
    Toast.makeText(context, fileName, Toast.LENGTH_SHORT).show()
}
