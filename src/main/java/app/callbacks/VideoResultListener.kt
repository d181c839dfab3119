/*
 * Forwards video results to the held MainActivity. An API result equal to "Success", compared
 * case-sensitively, is posted to the main looper as a ShowVideoTask with mode 2, and any other
 * string calls onErrorResult directly.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class VideoResultListener(@JvmField val activity: MainActivity, @JvmField val mode: Int) {

        fun onVideoApiResult(videoData: VideoApiData, result: String) {
            if (result == "Success") {
                Handler(Looper.getMainLooper()).post(ShowVideoTask(activity, videoData, 2))
            } else {
                activity.onErrorResult()
            }
        }

        fun onVideoListResult(data: VideoApiData, message: String, success: Boolean) {
            // Both branches behave the same way: onDataSuccess when success is true and
            // onErrorResult otherwise, so the mode value does not change the outcome, and message
            // is never read.
            when (mode) {
                0 -> {
                    if (success) {
                        activity.onDataSuccess(data)
                    } else {
                        activity.onErrorResult()
                    }
                }
                else -> {
                    if (success) {
                        activity.onDataSuccess(data)
                    } else {
                        activity.onErrorResult()
                    }
                }
            }
        }
    }
