/*
 * Maps a numeric source index to one fixed outcome and pushes it to the listener held by a shared
 * extractor state object. report() reads only sourceIndex and static fields of those objects, so
 * whatever they hold at call time is what gets sent. Every branch except index 0 either forwards a
 * stored result with the flag true, or builds an empty error VideoApiData with the flag false.
 */
package app.animation

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import app.extractor.ExtractorTimer
import app.extractor.FacebookExtractorState
import app.extractor.MultiSiteVideoExtractor
import app.extractor.TwitterVideoFetcher
import app.extractor.WebViewExtractorState
import app.aparat.AparatExtractorState
import app.imdb.ImdbExtractorState

/**
 * Hands a source's collected result, or a "Request timeout" error, to that source's listener.
 */
class SourceTimeoutReporter(val sourceIndex: Int) {

    /**
     * The outcome depends only on sourceIndex: for example, 19 sends ExtractorTimer.dataResponse
     * with true, while 20 sends an instagram error with false.
     */
    fun report() {

        when (sourceIndex) {

            // Index 0 notifies no listener at all.
            0 -> Unit

            1, 2, 3, 4, 5 -> {
                AparatExtractorState.listener.onVideoListResult(
                    VideoApiData("error", "IMDB", "IMDB", AparatExtractorState.videoSource, "", "", "", ArrayList()),
                    "Request timeout", false
                )
            }

            6, 7, 8, 9 -> {
                WebViewExtractorState.videoFoundListener.onVideoListResult(
                    VideoApiData("error", "dailymotion", "dailymotion", "dailymotion-video", "", "", "", ArrayList()),
                    "Request timeout", false
                )
            }

            // Forwards whatever FacebookExtractorState.apiResponse holds at this moment, so it
            // must already be set before report runs.
            10, 11, 12 -> {
                FacebookExtractorState.videoFoundListener.onVideoListResult(
                    FacebookExtractorState.apiResponse, "Videos Founded", true
                )
            }

            13, 14 -> {
                FacebookExtractorState.videoFoundListener.onVideoListResult(
                    VideoApiData("error", "facebook", "facebook", "", "", "", "", ArrayList()),
                    "Request timeout", false
                )
            }

            15, 16, 17, 18 -> {
                ImdbExtractorState.listener.onVideoListResult(
                    VideoApiData("error", "IMDB", "IMDB", ImdbExtractorState.videoSource, "", "", "", ArrayList()),
                    "Request timeout", false
                )
            }

            19 -> {
                ExtractorTimer.foundListener.onVideoListResult(
                    ExtractorTimer.dataResponse, "Videos Founded", true
                )
            }

            20, 21, 22 -> {
                ExtractorTimer.foundListener.onVideoListResult(
                    VideoApiData("error", "instagram", "instagram", "", "", "", "", ArrayList()),
                    "Request timeout", false
                )
            }

            // With ?., a null videoListener means no callback happens; this listener takes
            // onVideoDataResult rather than onVideoListResult.
            23, 25, 26, 27 -> {
                MultiSiteVideoExtractor.videoListener?.onVideoDataResult(
                    VideoApiData("error", "", "tiktok", "", "", "", "", ArrayList()),
                    "Request timeout", false
                )
            }

            // When videoListener is non-null, lastVideoData must be non-null or !! throws
            // NullPointerException; when videoListener is null the argument is never evaluated.
            24, 28 -> {
                MultiSiteVideoExtractor.videoListener?.onVideoDataResult(
                    MultiSiteVideoExtractor.lastVideoData!!, "Videos Founded", true
                )
            }

            else -> {
                // Catches every unlisted index, including negatives and values above 28, so each
                // reports a twitter timeout; a null service means no callback.
                TwitterVideoFetcher.service?.onVideoListResult(
                    VideoApiData("error", "twitter", "twitter", TwitterVideoFetcher.videoSource, "", "", "", ArrayList()),
                    "Request timeout", false
                )
            }
        }
    }
}
