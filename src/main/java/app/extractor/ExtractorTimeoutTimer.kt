package app.extractor

import android.os.CountDownTimer
import android.util.Log
import bf.C_2
import fetcher.TedVideoFetcher
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import gf.p_2
import imdb.ImdbExtractor
import ted.TedExtractor

/**
 * Timer whose onFinish reports a timeout for the extractor chosen by mode. onTick only logs, for
 * some modes.
 */
class ExtractorTimeoutTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    val mode: Int
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        when (mode) {
            0 -> {
                // timedOut is set whether or not a video was found. The failure is reported only
                // when none was.
                TedExtractor.timedOut = true
                if (!TedExtractor.videoFound) {
                    TedExtractor.videoFoundListener.onVideoFound(VideoApiData("error", "TED","TED", ",", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            1 -> {
                Log.i("DailymotionExtractor", "onFinish: ${DailymotionExtractor.timedOut}  ${DailymotionExtractor.videoFound}")
                DailymotionExtractor.timedOut = true
                if (!DailymotionExtractor.videoFound) {
                    DailymotionExtractor.videoFoundListener.onVideoFound(VideoApiData("error", "dailymotion","dailymotion", ",", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            2 -> {
                Log.i("FacebookExtractor", "onFinish: ${FacebookExtractor.timedOut}  ${FacebookExtractor.videoFound}")
                FacebookExtractor.timedOut = true
                if (!FacebookExtractor.videoFound) {
                    FacebookExtractor.videoFoundListener.onVideoFound(VideoApiData("error", "facebook","facebook", "", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            3 -> {
                Log.d("imdbCopiedLinkss","time out." )
                ImdbExtractor.timedOut = true
                if (!ImdbExtractor.videoFound) {
                    // Only this mode swallows exceptions thrown by the listener, so such a failure
                    // does not propagate out of onFinish.
                    try {
                        ImdbExtractor.videoFoundListener.onVideoFound(VideoApiData("error", "TED","TED", ",", "", "", "", arrayListOf()), "Request timeout", false)
                    }
                    catch (e: Exception){
                    }
                }
            }
            4 -> {
                Log.i("InstagramExtractor", "onFinish: ${InstagramExtractor.timedOut}  ${InstagramExtractor.videoFound}")
                InstagramExtractor.timedOut = true
                if (!InstagramExtractor.videoFound) {
                    InstagramExtractor.foundListener.onInstagramVideoFound(VideoApiData("error", "instagram","instagram", "", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            5 -> {
                // Mode 5 reports nothing directly and instead launches a TimeoutCoroutine.
                C_2.z(C_2.b(p_2.a), null, null, TimeoutCoroutine(2, null, 0), 3)
            }
            // Modes 6 and 7 neither check nor set any found or timed-out flag before reporting
            // failure.
            6 -> {
                MultiSiteVideoExtractor.failVideoExtraction("request timeout")
            }
            7 -> {
                MultiSiteVideoExtractor.failShareChatExtraction("failed")
            }
            8 -> {
                // Cancels and clears the shared timer reference before reporting, so a later fetch
                // finds no timer stored.
                TedVideoFetcher.timeoutTimer?.cancel()
                TedVideoFetcher.timeoutTimer = null
                TedVideoFetcher.getVideoListener.onVideoResult(VideoApiData("failed", "no description", "TED", "no title", "no image", "0", "", arrayListOf()), "request timeout")
            }
            9 -> {
                Log.i("TiktokExtractor", "onFinish: ${MultiSiteVideoExtractor.tiktokTimedOut}  ${MultiSiteVideoExtractor.tiktokVideoFound}")
                MultiSiteVideoExtractor.tiktokTimedOut = true
                if (!MultiSiteVideoExtractor.tiktokVideoFound) {
                    MultiSiteVideoExtractor.videoFoundListener.onTiktokVideoFound(VideoApiData("error", "","tiktok", "", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            else -> {
                // Mode 10 and above all use the Twitter flags and listener.
                Log.i("dataFb", "onFinish: ${TwitterExtractor.timedOut}  ${TwitterExtractor.videoFound}")
                TwitterExtractor.timedOut = true
                if (!TwitterExtractor.videoFound) {
                    TwitterExtractor.videoFoundListener.onVideoFound(VideoApiData("error", "twitter","twitter", ",", "", "", "", arrayListOf()), "Request timeout", false)

                }
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        when (mode) {
            0 -> {}
            1 -> Log.i("DailymotionExtractor", "onTick: ${DailymotionExtractor.timedOut} ")
            // Integer division truncates to whole seconds, e.g. 4999 ms logs as 4.
            2 -> Log.i("FacebookExtractor", "onTick: ${FacebookExtractor.timedOut} ${millisUntilFinished / 1000}")
            3 -> {}
            4 -> Log.i("InstagramExtractor", "onTick: ${InstagramExtractor.timedOut} ${millisUntilFinished / 1000}")
            5 -> {}
            6 -> {}
            7 -> {}
            8 -> {}
            9 -> Log.i("TiktokExtractor", "onTick: ${MultiSiteVideoExtractor.tiktokTimedOut} ${millisUntilFinished / 1000}")
            else -> {
                Log.i("dataFb", "onTick: ${TwitterExtractor.timedOut} ")
            }
        }

    }
}
