/*
 * Handles the result of a guest-token request for Twitter and picks the next fetch path. A
 * response containing guest_token is stored in TwitterVideoFetcher.guestToken, and
 * TwitterVideoFetchTask is then started on an IO coroutine that reads it. An error instead starts
 * the backup DownloadHelper, but only while TwitterVideoFetcher.busy is clear.
 */
package app.extractor

import android.content.Context
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitOne.CommonTwitterVideos
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitTwo.CommonTwitterVideosBackup

class TwitterGuestTokenCallback(
    private val context: Context,
    private val videoId: Any,
    private val videoUrl: String
) : o4.a_2 {
    override fun C(error: n4.a_2?) {
        error?.printStackTrace()

        Log.i("twitterapi", "guesttoken onError==${error?.a} ")
        Log.i("twitterapi", "guesttoken onError==${error?.b} ")
        // With busy clear, it marks the fetch done and cancels and nulls the shared timeout timer
        // before launching the backup. With busy set it only logs.
        if (!TwitterVideoFetcher.busy) {
            TwitterVideoFetcher.done = true
            TwitterVideoFetcher.timeoutTimer?.cancel()
            TwitterVideoFetcher.timeoutTimer = null
            Log.i("twitterapi", " Twitter Method 2 start")
            val method2Interface = CommonTwitterVideosBackup.getvideos()
            CoroutineScope(Dispatchers.IO).launch(
                block = DownloadHelper(videoId.toString(), method2Interface, context, videoUrl)
            )
        }
    }

    override fun onResponse(s: String?) {
        // A response without guest_token starts nothing. For example, {"guest_token":"123"}
        // becomes 123: the prefix is cut, then the closing quote and brace. If the prefix is
        // missing, substringAfter returns s whole.
        if (s!!.contains("guest_token", ignoreCase = true)) {
            TwitterVideoFetcher.guestToken =
                s.substringAfter("{\"guest_token\":\"", s).removeSuffix("\"}")
            Log.i("twitterapi", "both token done")


            val apis = CommonTwitterVideos.getvideos()

            CoroutineScope(Dispatchers.IO).launch {
                TwitterVideoFetchTask(videoId, apis, context, videoUrl).run()
            }
        }
    }
}
