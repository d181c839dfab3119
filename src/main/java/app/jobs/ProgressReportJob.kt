package app.jobs

import ads.web.TaskRunner
import app.ads.transition.ProgressReceiver
import util.PrefsUtils

/**
 * Report a progress update to the specified ad.
 *
 * If no ad is found with [idOrPlacement] or the ad implementation does not support
 * progress updates, the failure is logged and nothing is reported.
 */
public fun AdLoader2.reportProgress(
    idOrPlacement: String,
    playheadMs: Long,
    durationMs: Long,
    volume: Float,
) {
    val ad = findAd(idOrPlacement)
    if (ad == null) {
        logAdNotFound("progress", idOrPlacement)
        return
    }

    // Ads without ProgressReceiver support are turned away here, so the posted job only ever
    // receives a valid receiver.
    val receiver = PrefsUtils.castOrNull(ProgressReceiver::class.java, ad)
    if (receiver == null) {
        logUnsupportedAd("progress", idOrPlacement, ProgressReceiver::class.java.simpleName)
        return
    }

    TaskRunner.post(DownloadHelper(receiver, playheadMs, durationMs, volume))
}
