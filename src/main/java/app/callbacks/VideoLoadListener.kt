/*
 * Forwards video list and video data results to the held MainActivity. Both methods call
 * onDataSuccess with the data when success is true and onErrorResult otherwise, and neither uses
 * errorMessage.
 */
package app.callbacks

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class VideoLoadListener(@JvmField val activity: MainActivity) {
    fun onVideoListResult(videoData: VideoApiData, errorMessage: String, success: Boolean) {
        if (success) {
            activity.onDataSuccess(videoData)
        } else {
            activity.onErrorResult()
        }
    }

    fun onVideoDataResult(videoApiData: VideoApiData, errorMessage: String, success: Boolean) {
        if (success) {
            activity.onDataSuccess(videoApiData)
        } else {
            activity.onErrorResult()
        }
    }
}
