/*
 * A CountDownTimer that several site extractors share; mode picks the extractor state object that
 * the timer acts on when time runs out. For most modes, onFinish first sets a timed-out or
 * cancelled flag on that state. It then sends a "Request timeout" VideoApiData with success false
 * to the state's listener, but only while a second flag on that state is still unset. Modes 5 to 7
 * hand off to a coroutine or to MultiSiteVideoExtractor, and mode 8 clears the TED timer and
 * always reports failure. onTick only writes logs.
 */
package app.extractor

import android.os.CountDownTimer
import android.util.Log
import app.aparat.AparatExtractorState
import app.imdb.ImdbExtractorState
import app.ted.TedExtractorState
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * millisInFuture and countDownInterval go straight to CountDownTimer. mode runs from 0 to 9, and
 * any other value falls to the Twitter branch.
 */
class ExtractorTimeoutTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    val mode: Int
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * CountDownTimer calls this once when the countdown completes; if the timer is cancelled
     * first, it never runs.
     */
    override fun onFinish() {
        when (mode) {
            0 -> {
                // The flag is set even when the result has already arrived, and it is set before
                // the listener call.
                AparatExtractorState.cancelled = true
                if (!AparatExtractorState.finished) {
                    AparatExtractorState.listener.onVideoListResult(VideoApiData("error", "TED","TED", ",", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            1 -> {
                Log.i("DailymotionExtractor", "onFinish: ${WebViewExtractorState.timedOut}  ${WebViewExtractorState.videoFound}")
                WebViewExtractorState.timedOut = true
                // The timeout error is sent only while videoFound is false; otherwise the timer
                // only records that time ran out.
                if (!WebViewExtractorState.videoFound) {
                    WebViewExtractorState.videoFoundListener.onVideoListResult(VideoApiData("error", "dailymotion","dailymotion", ",", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            2 -> {
                Log.i("FacebookExtractor", "onFinish: ${FacebookExtractorState.timedOut}  ${FacebookExtractorState.videoFound}")
                FacebookExtractorState.timedOut = true
                if (!FacebookExtractorState.videoFound) {
                    FacebookExtractorState.videoFoundListener.onVideoListResult(VideoApiData("error", "facebook","facebook", "", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            3 -> {
                Log.d("imdbCopiedLinkss","time out." )
                ImdbExtractorState.cancelled = true
                if (!ImdbExtractorState.finished) {
                    // This is the only branch that guards the listener call; any exception it
                    // throws is swallowed, so onFinish still returns normally.
                    try {
                        ImdbExtractorState.listener.onVideoListResult(VideoApiData("error", "TED","TED", ",", "", "", "", arrayListOf()), "Request timeout", false)
                    }
                    catch (e: Exception){
                    }
                }
            }
            4 -> {
                Log.i("InstagramExtractor", "onFinish: ${ExtractorTimer.timedOut}  ${ExtractorTimer.videoFound}")
                ExtractorTimer.timedOut = true
                if (!ExtractorTimer.videoFound) {
                    ExtractorTimer.foundListener.onVideoListResult(VideoApiData("error", "instagram","instagram", "", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            // Dispatchers.Main runs the coroutine on the main thread, wherever onFinish ran; the
            // scope is created here and is not kept.
            5 -> {
                // Mode 5 reports nothing directly and instead launches requestTimeoutCoroutine.
                CoroutineScope(Dispatchers.Main).launch(block = requestTimeoutCoroutine)
            }
            6 -> {
                // Modes 6 and 7 leave all failure handling to MultiSiteVideoExtractor and only
                // pass a message.
                MultiSiteVideoExtractor.failVideoExtraction("request timeout")
            }
            7 -> {
                MultiSiteVideoExtractor.failShareChatExtraction("failed")
            }
            8 -> {
                // Mode 8 has no found check: it cancels the stored TED timer, drops the reference,
                // and always reports failure through onVideoApiResult.
                TedExtractorState.timer?.cancel()
                TedExtractorState.timer = null
                TedExtractorState.listener.onVideoApiResult(VideoApiData("failed", "no description", "TED", "no title", "no image", "0", "", arrayListOf()), "request timeout")
            }
            9 -> {
                Log.i("TiktokExtractor", "onFinish: ${MultiSiteVideoExtractor.cancelledFlag}  ${MultiSiteVideoExtractor.timeoutFlag}")
                MultiSiteVideoExtractor.cancelledFlag = true
                // Here the flag that is set is cancelledFlag, while the flag that is checked is
                // timeoutFlag.
                if (!MultiSiteVideoExtractor.timeoutFlag) {
                    // videoListener is nullable, so when no listener is set the timeout is silent.
                    MultiSiteVideoExtractor.videoListener?.onVideoDataResult(VideoApiData("error", "","tiktok", "", "", "", "", arrayListOf()), "Request timeout", false)
                }
            }
            else -> {
                Log.i("dataFb", "onFinish: ${TwitterVideoFetcher.busy}  ${TwitterVideoFetcher.done}")
                // This branch handles every mode outside 0 to 9; the error goes out only if done
                // is false and service is non-null.
                TwitterVideoFetcher.busy = true
                if (!TwitterVideoFetcher.done) {
                    TwitterVideoFetcher.service?.onVideoListResult(VideoApiData("error", "twitter","twitter", ",", "", "", "", arrayListOf()), "Request timeout", false)

                }
            }
        }
    }

    /**
     * Runs every countDownInterval ms and only logs. millisUntilFinished / 1000 gives whole
     * seconds left, so 14999 ms logs as 14.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (mode) {
            0 -> {}
            1 -> Log.i("DailymotionExtractor", "onTick: ${WebViewExtractorState.timedOut} ")
            2 -> Log.i("FacebookExtractor", "onTick: ${FacebookExtractorState.timedOut} ${millisUntilFinished / 1000}")
            3 -> {}
            4 -> Log.i("InstagramExtractor", "onTick: ${ExtractorTimer.timedOut} ${millisUntilFinished / 1000}")
            5 -> {}
            6 -> {}
            7 -> {}
            8 -> {}
            9 -> Log.i("TiktokExtractor", "onTick: ${MultiSiteVideoExtractor.cancelledFlag} ${millisUntilFinished / 1000}")
            else -> {
                Log.i("dataFb", "onTick: ${TwitterVideoFetcher.busy} ")
            }
        }

    }
}
