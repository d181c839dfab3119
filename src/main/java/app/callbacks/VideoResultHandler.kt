/*
 * Routes video results directly to MainActivity on the calling thread. An API result of exactly
 * "success", or a successful list result, calls onDataSuccess; anything else calls onErrorResult.
 */
package app.callbacks

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class VideoResultHandler(@JvmField val activity: MainActivity) {

    fun onVideoApiResult(videoData: VideoApiData, result: String) {
        if (result == "success") {
                activity.onDataSuccess(videoData)
        } else {
            activity.onErrorResult()
        }
    }

    fun onVideoListResult(videoData: VideoApiData, errorMessage: String, success: Boolean) {
        if (success) {
            activity.onDataSuccess(videoData)
    } else {
        activity.onErrorResult()
    }
    }
}
