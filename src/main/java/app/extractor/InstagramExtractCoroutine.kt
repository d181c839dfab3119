/*
 * Fetches one Instagram post's media by shortcode through a GraphQL GET request and turns each
 * video or image into a VideoOption. On success it hands the post, its thumbnail and the option
 * list to BackgroundTask on the main thread. The outcome is reported through ExtractorTimer: the
 * current timer is cancelled and cleared, and a new one is started on Main with a success or error
 * constant. A null response body, missing data, missing shortcode_media or any thrown error takes
 * the error path. Each timer reset is skipped entirely while ExtractorTimer.isStopped is true.
 */
package app.extractor

import android.util.Log
import app.background.BackgroundTask
import app.ui.compose.VideoOption
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.instagramApi.CommonInstagramApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collects options locally; nothing is handed on unless every step before BackgroundTask succeeds.
 */
suspend fun InstagramExtractCoroutine(shortcode: String){

    val extractedVideos = ArrayList<VideoOption>()
    try {

        // Only the shortcode varies between calls; it is concatenated as-is into the already
        // URL-encoded variables JSON.
        var hitUrl = "https://www.instagram.com/graphql/query/?hl=en&query_hash=b3055c01b4b222b8a47dc12b090e4e64&variables=%7B%22shortcode%22%3A%22" + shortcode + "%22%2C%22child_comment_count%22%3A3%2C%22fetch_comment_count%22%3A40%2C%22parent_comment_count%22%3A24%2C%22has_threaded_comments%22%3Atrue%7D"

        Log.i("InstagramExtractor", "getDirectInstagramData hitUrl: $hitUrl")

        val apiInterface = CommonInstagramApi.extractInstagramUrl()
        val apiBody1 = apiInterface.extractInstagramUrlsBackupThree(hitUrl)

        Log.i("InstagramExtractor", "getDirectInstagramData apiResponse code: ${apiBody1?.code()}")
        Log.i("InstagramExtractor", "getDirectInstagramData apiResponse body: ${apiBody1?.body()?.data}")

        // The safe calls fold a null response, a null body and null data into this one failure
        // branch.
        if (apiBody1?.body()?.data == null) {
            Log.i("InstagramExtractor", "getDirectInstagramData response null")

            //timer
            if (!ExtractorTimer.isStopped) {
                ExtractorTimer.isRunning = false
                ExtractorTimer.timer?.cancel()
                ExtractorTimer.timer = null
                withContext(Dispatchers.Main) {
                    ExtractorTimer.startTimer(Constants.EXTRACTOR_ERROR)
                }
            }

            return
        }

        // apiBody1 is non-null here because the null check above returned early.
        val apiBody = apiBody1.body()?.data?.shortcode_media
        if (apiBody == null) {

            //timer
            if (!ExtractorTimer.isStopped) {
                ExtractorTimer.isRunning = false
                ExtractorTimer.timer?.cancel()
                ExtractorTimer.timer = null
                withContext(Dispatchers.Main) {
                    ExtractorTimer.startTimer(Constants.EXTRACTOR_ERROR)
                }
            }

            return
        }

        // A missing media_preview is taken to mean a multi-item post, whose items are read from
        // the sidecar children. For example, a post with a video child and an image child yields
        // [HD mp4, JPG jpg] in edge order.
        val isMultipleData = apiBody.media_preview == null
        // The top-level display_url is the thumbnail in both branches, even for multi-item posts.
        val thumbnail = apiBody.display_url
        if (isMultipleData) {
            Log.i("InstagramExtractor", "thumbnail: $thumbnail")
            for (childrenItems in apiBody.edge_sidecar_to_children.edges) {
                if (childrenItems.node.is_video) {
                    Log.i(
                        "InstagramExtractor",
                        "videoUrl Multi: ${childrenItems.node.video_url}"
                    )
                    extractedVideos.add(
                        VideoOption(
                            sizeCategory = "HD",
                            label = "HD",
                            format = "mp4",
                            url = childrenItems.node.video_url,
                            shouldDownloadinBg = false
                        )
                    )
                } else {
                    Log.i(
                        "InstagramExtractor",
                        "imageUrl Multi: ${childrenItems.node.display_url}"
                    )
                    extractedVideos.add(
                        VideoOption(
                            sizeCategory = "JPG",
                            label = "JPG",
                            format = "jpg",
                            url = childrenItems.node.display_url,
                            shouldDownloadinBg = false
                        )
                    )
                }
            }
        } else {
            // A single-item post yields exactly one option, either HD mp4 or JPG.
            Log.i("InstagramExtractor", "thumbnail: $thumbnail")
            if (apiBody.is_video) {
                Log.i("InstagramExtractor", "videoUrl: ${apiBody.video_url}")

                extractedVideos.add(
                    VideoOption(
                        sizeCategory = "HD",
                        label = "HD",
                        format = "mp4",
                        url = apiBody.video_url,
                        shouldDownloadinBg = false
                    )
                )
            } else {
                Log.i("InstagramExtractor", "imageUrl: ${apiBody.display_url}")
                extractedVideos.add(
                    VideoOption(
                        sizeCategory = "JPG",
                        label = "JPG",
                        format = "jpg",
                        url = apiBody.display_url,
                        shouldDownloadinBg = false
                    )
                )

            }
        }

        //background
        withContext(Dispatchers.Main) {
            // Runs on Main. A multi-item post with no children still reaches here with an empty
            // list.
            BackgroundTask(apiBody, thumbnail, extractedVideos)
        }
        //background

        //timer
        if (!ExtractorTimer.isStopped) {
            // This is the only path that sets isRunning to true before the timer restarts.
            ExtractorTimer.isRunning = true
            ExtractorTimer.timer?.cancel()
            ExtractorTimer.timer = null
            withContext(Dispatchers.Main) {
                ExtractorTimer.startTimer(Constants.EXTRACTOR_SUCCESS)
            }
        }

    } catch (e: Throwable) {
        // Any failure lands here, including network errors, parse errors or a null child field
        // read during mapping, and it follows the same error-timer sequence.
        Log.i("InstagramExtractor", "getDirectInstagramData api Exception: ${e.message}")
        //timer
        if (!ExtractorTimer.isStopped) {
            ExtractorTimer.isRunning = false
            ExtractorTimer.timer?.cancel()
            ExtractorTimer.timer = null
            withContext(Dispatchers.Main) {
                ExtractorTimer.startTimer(Constants.EXTRACTOR_ERROR)
            }
        }

    }
}
