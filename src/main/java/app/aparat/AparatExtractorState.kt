package app.aparat

import android.os.CountDownTimer
import app.callbacks.VideoResultHandler

/**
 * State of one Aparat link resolve (ExtractorAction kind 1, MultiSiteVideoExtractor(4)): its timeout
 * timer, whether the timeout fired (cancelled) or a result was reported (finished), and the listener that
 * gets the result.
 */
object AparatExtractorState {
    var timer: CountDownTimer? = null
    var cancelled = false
    var finished = false
    var videoSource = ""
    lateinit var listener: VideoResultHandler
}
