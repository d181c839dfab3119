/*
 * Holds process-wide mutable state (tokens, completion flag, source label, busy flag, handler and
 * timer) shared by the fetchers.
 */
package app.extractor

import android.os.CountDownTimer

import app.callbacks.VideoResultHandler

object TwitterVideoFetcher {
    var bearerToken = ""
    var guestToken = ""
    var done = false
    var videoSource = ""
    var busy = false
    var service: VideoResultHandler? = null
    var timeoutTimer: CountDownTimer? = null
}
