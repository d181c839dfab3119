package app.ted

import android.os.CountDownTimer
import app.callbacks.VideoResultListener

/** State of one TED link resolve (ExtractorAction kind 4): its timeout timer and the result's listener. */
object TedExtractorState {
    var timer: CountDownTimer? = null
    lateinit var listener: VideoResultListener
}
