package free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags

import android.widget.Toast
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import utils.ProgressHelper

/**
 * Result of a downloaded entry's link, resolved again: found media opens the main activity's
 * quality sheet for it; otherwise a toast says that no video was found.
 */
fun CoroutineScope.handleVideoData(isValid: Boolean, fragment: DownloadedFragment, data: VideoApiData?, task: DownloadTaskEntity) {
    ProgressHelper.dismiss()
    val activity = fragment.activity
    if (isValid && data != null && activity is MainActivity) {
        activity.openVideo(data, task.url)
    } else if (activity != null) {
        Toast.makeText(activity, "No video found", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Result of the link box's link: found media opens the main activity's quality sheet; otherwise
 * a toast says that no video was found at the link.
 */
fun LinkFragment.processVideoData(isSuccess: Boolean, data: VideoApiData?, url: String) {
    val activity = activity ?: return
    if (isSuccess && data != null && activity is MainActivity) {
        activity.openVideo(data, url)
    } else {
        Toast.makeText(activity, "No video found at this link", Toast.LENGTH_SHORT).show()
    }
}
