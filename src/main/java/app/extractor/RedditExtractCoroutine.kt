/*
 * Builds Reddit download options from a post's text by reading the post-title attribute and the
 * preview URL. The part of the preview URL before "DASH_" is reused to form three MP4 URLs at 360,
 * 480 and 720. On success it cancels and clears MultiSiteVideoExtractor.mainVideoState and passes
 * a VideoApiData to videoExtractorCallback. Text without ".mp4", or any thrown error, goes to
 * failVideoExtraction instead. The function is not suspending and runs on the caller's thread.
 */
package app.extractor

import android.util.Log
import app.ui.compose.VideoOption
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

fun RedditExtractCoroutine(postUrl: String){
    Log.d("RedditExtractor","postUrl : $postUrl")
    if(postUrl.contains("https://i.imgur.com/")){
        Log.d("RedditExtractor","postUrl : $postUrl")
    }
    try{
        // For `post-title="Cat clip"` the title is "Cat clip". If the attribute is missing,
        // substringAfter returns the whole input, so the title becomes everything before the first
        // quote.
        var title = postUrl.substringAfter("post-title=\"").substringBefore("\"")
        Log.d("RedditExtractor","Title : $title")
        // A fixed thumbnail is used; nothing is taken from the post.
        var thumbnail = "https://a.thumbs.redditmedia.com/kIpBoUR8zJLMQlF8azhN-kSBsjVUidHjvZNLuHDONm8.png"
        Log.d("RedditExtractor","Thumbnail : $thumbnail")
        Log.d("RedditExtractor","onResponse : $postUrl")

        if (postUrl.contains(".mp4")) {
            // For `preview="<base>/DASH_1080.mp4?x"` the three steps give
            // `<base>/DASH_1080.mp4?x`, then `<base>/DASH_1080.mp4`, then `<base>/`.
            val googleVideo = postUrl.substringAfter("preview=\"")
            val googleVideo2 = googleVideo.substringBefore("\"")
            val googleVideo3 = googleVideo2.substringBefore("DASH_")

            Log.d("RedditExtractor", "onResponse : $googleVideo3")
            if (googleVideo3 != null) {


                // The URLs come from the pattern alone; nothing checks that these resolutions
                // exist.
                val url360 = googleVideo3+"DASH_360.mp4"
                val url480 = googleVideo3+"DASH_480.mp4"
                val url720 = googleVideo3+"DASH_720.mp4"

                val extractedVideos = mutableListOf<VideoOption>()

                extractedVideos.add(
                    VideoOption(
                        quality = "360P",
                        size = "360P",
                        format = "mp4",
                        url = url360,
                        audioOnly = false
                    )
                )

                extractedVideos.add(
                    VideoOption(
                        quality = "480P",
                        size = "480P",
                        format = "mp4",
                        url = url480,
                        audioOnly = false
                    )
                )

                extractedVideos.add(
                    VideoOption(
                        quality = "720P",
                        size = "720P",
                        format = "mp4",
                        url = url720,
                        audioOnly = false
                    )
                )

                // The string "success" appears both in status and as the second callback argument.
                val extractedDataModel = VideoApiData(
                    status = "success",
                    message = "video downloaded successfully",
                    type = "REDDIT",
                    file_title = title,
                    file_thumbnail = thumbnail,
                    user_id = "1",
                    audio_url = "",
                    links = extractedVideos
                )

                //timer
                MultiSiteVideoExtractor.mainVideoState?.cancel()
                MultiSiteVideoExtractor.mainVideoState = null
                //timer

                MultiSiteVideoExtractor.videoExtractorCallback.onVideoApiResult(
                    extractedDataModel, "success"
                )
            } else {
                MultiSiteVideoExtractor.failVideoExtraction(message = "list null")
            }
        } else {
            // Any text without ".mp4" is treated as an image and reported as a failure.
            MultiSiteVideoExtractor.failVideoExtraction(message = "its image bro....")
            Log.d("RedditExtractor","onResponse : imageeeeeeeeeeeeeee with url OF $postUrl")
        }
    }catch (e : Throwable){
        // Catches errors from parsing and from the callback itself, reporting both as "exception".
        MultiSiteVideoExtractor.failVideoExtraction(message = "exception")
    }
}
