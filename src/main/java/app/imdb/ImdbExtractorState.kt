package app.imdb

import android.os.CountDownTimer
import app.callbacks.VideoResultListener

/**
 * State of one IMDb link resolve (ExtractorAction kind 6, MultiSiteVideoExtractor(5)): its timeout
 * timer, whether the timeout fired (cancelled) or a result was reported (finished), the video's title and
 * the listener that gets the result.
 */
object ImdbExtractorState {
    var timer: CountDownTimer? = null
    var cancelled = false
    var finished = false
    var videoSource = ""
    var videoTitle = ""
    lateinit var listener: VideoResultListener
}
