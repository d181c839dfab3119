/*
 * Fetches one tweet by id through a GraphQL request, turns its media into a list of download
 * options and reports the outcome. fetch sends the request with the shared bearer and guest tokens
 * from TwitterVideoFetcher. It reads media from the tweet itself or, for a quote with no media of
 * its own, from the quoted tweet. Video variants whose content type mentions mp4 become options
 * labelled with a width parsed from the URL, and each photo becomes a JPG option. Every exit,
 * including a thrown exception, sets the shared done flag, cancels and clears the shared timer,
 * and launches a reporter on the main thread.
 */
package app.extractor

import android.util.Log

import app.animation.SourceTimeoutReporter
import app.extractor.TwitterVideoFetcher.bearerToken
import app.extractor.TwitterVideoFetcher.done
import app.extractor.TwitterVideoFetcher.guestToken
import app.extractor.TwitterVideoFetcher.timeoutTimer
import app.extractor.TwitterVideoFetcher.videoSource
import app.ui.compose.VideoOption

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree.Media
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.retrofitThree.RetrofitServiceForTwitterBackupTwo
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * Both holders come in as Ref.ObjectRef, so the caller and this fetcher share the same slots:
 * resultHolder supplies the Retrofit service, and durationHolder receives the duration string that
 * fetch writes and later reads back into the result.
 */
internal class TwitterMethodThreeFetcher(private val resultHolder: Ref.ObjectRef<RetrofitServiceForTwitterBackupTwo>, private val videoId: String, private val durationHolder: Ref.ObjectRef<String>) {

    /**
     * Must run after bearerToken and guestToken are set on TwitterVideoFetcher, since both are
     * read once, when the request is built. Nothing is returned; the result leaves through the
     * reporter launched on the main thread and through durationHolder.
     */
    suspend fun fetch(){
        try {
                // The tweet id is placed inside the URL-encoded variables JSON of the query
                // string, so videoId is inserted as given, with no escaping; the feature flags and
                // field toggles are fixed.
                val result = resultHolder.element.getvideos(
                    "https://api.twitter.com/graphql/2ICDjqPd81tulZcYrtpTuQ/TweetResultByRestId?features=%7B%22creator_subscriptions_tweet_preview_api_enabled%22%3Atrue%2C%22tweetypie_unmention_optimization_enabled%22%3Atrue%2C%22responsive_web_edit_tweet_api_enabled%22%3Atrue%2C%22graphql_is_translatable_rweb_tweet_is_translatable_enabled%22%3Atrue%2C%22view_counts_everywhere_api_enabled%22%3Atrue%2C%22longform_notetweets_consumption_enabled%22%3Atrue%2C%22responsive_web_twitter_article_tweet_consumption_enabled%22%3Afalse%2C%22tweet_awards_web_tipping_enabled%22%3Afalse%2C%22freedom_of_speech_not_reach_fetch_enabled%22%3Atrue%2C%22standardized_nudges_misinfo%22%3Atrue%2C%22tweet_with_visibility_results_prefer_gql_limited_actions_policy_enabled%22%3Atrue%2C%22longform_notetweets_rich_text_read_enabled%22%3Atrue%2C%22longform_notetweets_inline_media_enabled%22%3Atrue%2C%22responsive_web_graphql_exclude_directive_enabled%22%3Atrue%2C%22verified_phone_label_enabled%22%3Afalse%2C%22responsive_web_media_download_video_enabled%22%3Afalse%2C%22responsive_web_graphql_skip_user_profile_image_extensions_enabled%22%3Afalse%2C%22responsive_web_graphql_timeline_navigation_enabled%22%3Atrue%2C%22responsive_web_enhance_cards_enabled%22%3Afalse%7D&fieldToggles=%7B%22withArticleRichContentState%22%3Afalse%7D&variables=%7B%22tweetId%22%3A%22$videoId%22%2C%22withCommunity%22%3Afalse%2C%22includePromotedContent%22%3Afalse%2C%22withVoice%22%3Afalse%7D",
                    "Bearer $bearerToken",
                    guestToken
                )

                Log.i("twitterapi", "Twitter Method 3  ")
                // A null anywhere along data, tweetResult and result is handled like a failed
                // source rather than an empty result, so SourceTimeoutReporter is launched instead
                // of VideoResultReporter(null).
                if (result?.data?.tweetResult?.result == null) {
                    done = true
                    timeoutTimer?.cancel()
                    timeoutTimer = null
                    CoroutineScope(Dispatchers.Main).launch {
                        SourceTimeoutReporter()
                    }
                    return
                }

                // The tweet's own media is used when it is not a quote, or when it is a quote that
                // still carries at least one extended media item; only a quote with null or empty
                // extended media falls through to the quoted tweet.
                if (!result.data.tweetResult.result.legacy.is_quote_status ||
                    result.data.tweetResult.result.legacy.extended_entities?.media?.isNotEmpty() == true) {
                    videoSource = "twitter_Video"

                    Log.i("twitterapi", "twitter backup not a qouted status ")
                    Log.i("twitterapi", "twitter backup not a qouted status ")
                    val videos = mutableListOf<VideoOption>()
                    // A null media list is replaced by an empty iterator, so a tweet with no
                    // extended media skips straight to the photo loop.
                    for (i in result.data.tweetResult.result.legacy.extended_entities?.media?.iterator()
                        ?: mutableListOf<Media>().iterator()) {

                        // Overwritten for every media item, so the last item wins: a video with
                        // duration 15000 followed by a photo without video_info leaves an empty
                        // string.
                        durationHolder.element = if (i.video_info?.duration_millis != null)
                            i.video_info.duration_millis
                        else ""
                        i.video_info?.variants?.toList()
                            ?.forEach { context ->
                                if (context.content_type?.contains("mp4", true) == true && context.url != null) {
                                    // For a URL containing vid/1280x720/a.mp4, substringAfter
                                    // gives 1280x720/a.mp4 and substringBefore("x") gives 1280,
                                    // which becomes the quality 1280 with a trailing space.
                                    var tmp = context.url.substringAfter("vid/", context.url)
                                        .substringBefore("x")
                                    // No resolution segment in the URL
                                    if (!context.url.contains("vid/")) {
                                        // When vid/ is absent, substringAfter returned the whole
                                        // URL, so that cut is discarded and a fixed label is used;
                                        // appending the space below yields 360 followed by two
                                        // spaces.
                                        tmp = "360 "
                                    }
                                    videos.add(
                                        VideoOption(
                                            quality = "$tmp ",
                                            label = "$tmp ",
                                            format = ".mp4",
                                            url = context.url!!,
                                            isAudioOnly = false
                                        )
                                    )
                                }
                            }
                    }

                    var imageLink = ""
                    // Every photo in entities.media is added as a JPG option, and imageLink keeps
                    // the last one's media_url_https for the thumbnail.
                    for (i in result.data.tweetResult.result.legacy.entities.media.iterator()) {
                        imageLink = i.media_url_https
                        videos.add(
                            VideoOption(
                                quality = "JPG",
                                label = "JPG",
                                format = "jpg",
                                url = imageLink.toString(),
                                isAudioOnly = false
                            )
                        )
                    }
                    // Prefers the last photo URL; without photos, the first option's URL stands in
                    // as the thumbnail, and at this point that option is the first mp4 variant
                    // collected.
                    val thumbnail = when {
                        imageLink.isNotEmpty() -> {
                            imageLink
                        }
                        videos.isNotEmpty() -> {
                            videos[0].url
                        }
                        else -> {
                            ""
                        }
                    }
                    // Since thumbnail is non-empty whenever videos is non-empty, this fires only
                    // when no option was collected at all, and it then reports null rather than a
                    // timeout.
                    if (videos.isEmpty() && thumbnail.isEmpty()) {
                        done = true
                        timeoutTimer?.cancel()
                        timeoutTimer = null
                        CoroutineScope(Dispatchers.Main).launch {
                            VideoResultReporter(null)
                        }
                        return
                    }
                    try {
                        // Sorting uses VideoQualityComparator(1), and the list is then reversed,
                        // so the final order is the comparator's order flipped; a single option is
                        // only reversed.
                        if (videos.size > 1) {
                            videos.sortWith(
                                VideoQualityComparator(
                                    1
                                )
                            )
                        }
                        videos.reverse()
                    } catch (e: Exception) {
                    }
                    // videoSource.substringBefore("http") keeps the whole label here, since
                    // twitter_Video contains no http; a null duration falls back to an empty
                    // string.
                    val resultModel= VideoApiData(
                        "success", "twitter", "twitter", videoSource.substringBefore("http"), thumbnail.orEmpty(),
                        durationHolder.element.orEmpty(), " ", videos)

                    Log.i("dscdsd", "getVideosDataByScrapMethod2: " + resultModel)
                    // done is set before the timer is cancelled and cleared, the same sequence
                    // used on every other exit.
                    done = true
                    timeoutTimer?.cancel()
                    timeoutTimer = null
                    CoroutineScope(Dispatchers.Main).launch {
                        VideoResultReporter(resultModel)
                    }
                    return
                } else {

                    // In a quoted status whose outer tweet has no media of its own, the quoted
                    // tweet's media is read.
                    val quotedResult = result.data.tweetResult.result.quoted_status_result.result
                    // The label is made distinct per call by appending the current millisecond
                    // clock value to Twitter.
                    videoSource = "Twitter" + System.currentTimeMillis()

                    Log.i("twitterapi", "twitter backup  a qouted status ")
                    Log.i("twitterapi", "twitter backup  a qouted status ")
                    val videos = mutableListOf<VideoOption>()
                    // Same extraction as the outer branch, applied to the quoted tweet; the
                    // duration, width-label, thumbnail and empty-result rules are unchanged.
                    for (i in quotedResult.legacy.extended_entities.media.iterator()) {
                        durationHolder.element = if (i.video_info?.duration_millis != null)
                            i.video_info.duration_millis
                        else ""
                        i.video_info?.variants?.toList()
                            ?.forEach { context ->
                                if (context.content_type?.contains("mp4", true) == true && context.url != null) {
                                    var tmp = context.url.substringAfter("vid/", context.url)
                                        .substringBefore("x")
                                    // No resolution segment in the URL
                                    if (!context.url.contains("vid/")) {
                                        tmp = "360 "
                                    }
                                    videos.add(
                                        VideoOption(
                                            quality = "$tmp ",
                                            label = "$tmp ",
                                            format = ".mp4",
                                            url = context.url!!,
                                            isAudioOnly = false
                                        )
                                    )
                                }
                            }
                    }
                    var imageLink = ""
                    for (i in quotedResult.legacy.entities.media.iterator()) {
                        imageLink = i.media_url_https
                        videos.add(
                            VideoOption(
                                quality = "JPG",
                                label = "JPG",
                                format = "jpg",
                                url = imageLink.toString(),
                                isAudioOnly = false
                            )
                        )
                    }
                    val thumbnail = when {
                        imageLink.isNotEmpty() -> {
                            imageLink
                        }
                        videos.isNotEmpty() -> {
                            videos[0].url
                        }
                        else -> {
                            ""
                        }
                    }
                    if (videos.isEmpty() && thumbnail.isEmpty()) {
                        done = true
                        timeoutTimer?.cancel()
                        timeoutTimer = null
                        CoroutineScope(Dispatchers.Main).launch {
                            VideoResultReporter(null)
                        }
                        return
                    }
                    try {
                        if (videos.size > 1) {
                            videos.sortWith(
                                VideoQualityComparator(
                                    1
                                )
                            )
                        }
                        videos.reverse()
                    } catch (e: Exception) {
                    }
                    // With the timestamp label, substringBefore("http") also leaves the value
                    // whole, as it contains no http.
                    val resultModel= VideoApiData(
                        "success", "twitter", "twitter", videoSource.substringBefore("http"), thumbnail.orEmpty(),
                        durationHolder.element.orEmpty(), " ", videos)

                    Log.i("dscdsd", "getVideosDataByScrapMethod2: " + resultModel)
                    done = true
                    timeoutTimer?.cancel()
                    timeoutTimer = null
                    CoroutineScope(Dispatchers.Main).launch {
                        VideoResultReporter(resultModel)
                    }
                    return
                }
        }
        catch (e:Exception)
        {
            // Any exception from the request or from reading the response, in either branch, ends
            // here and is reported the same way as a null tweet result.
            Log.i("twitterapi", "onError Twitter Method 3: ${e.message} ")
            Log.i("twitterapi", "onError Twitter Method 3: ${e.stackTrace} ")
            done = true
            timeoutTimer?.cancel()
            timeoutTimer = null
            CoroutineScope(Dispatchers.Main).launch {
                SourceTimeoutReporter()
            }
        }
    }
}
