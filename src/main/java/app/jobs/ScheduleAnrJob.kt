/*
 * Holds two ANR-related helpers. scheduleAnr uses the same lookup-and-log steps as the other ad
 * commands and posts a TwitterMethodThreeJob carrying the bid time to an ad that implements
 * ScheduleReceiver. reportHistoricalAnrs scans the app's recorded exit history and passes at most
 * one ANR after startTimeMs to trackAnr.
 */
package app.jobs

import ads.web.TaskRunner
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import app.ads.transition.ScheduleReceiver
import com.applovin.impl.sdk.A_2
import io.bidmachine.AnrTracker
import util.PrefsUtils

public fun AdLoader2.scheduleAnr(
    idOrPlacement: String,
    bidDateTimeMs: Long,
) {
    val ad = findAd(idOrPlacement)
    if (ad == null) {
        logAdNotFound("schedule", idOrPlacement)
        return
    }

    val receiver = PrefsUtils.castOrNull(ScheduleReceiver::class.java, ad)
    if (receiver == null) {
        logUnsupportedAd("schedule", idOrPlacement, ScheduleReceiver::class.java.simpleName)
        return
    }

    TaskRunner.post(TwitterMethodThreeJob(receiver, bidDateTimeMs))
}

fun AnrTracker.reportHistoricalAnrs(
    am: ActivityManager,
    context: Context,
    startTimeMs: Long,
) {
    // Records are sorted oldest first, so the loop below stops at the earliest ANR after
    // startTimeMs: with ANRs at 100 and 200 and startTimeMs 150, the one at 200 is tracked.
    val anrs = try {
        A_2.r(am, context.packageName)
            .sortedBy { it.timestamp }
            .iterator()
    } catch (t: Throwable) {
        // Exit history is unavailable
        return
    }

    try {
        var mostRecentAnr: ApplicationExitInfo? = null
        while (anrs.hasNext()) {
            val anr = anrs.next()
            // Only ANR exits recorded after startTimeMs are tracked
            if (anr.reason == ApplicationExitInfo.REASON_ANR && anr.timestamp > startTimeMs) {
                mostRecentAnr = anr
                break
            }
        }
        // trackAnr is called at most once, and not at all when no ANR exit is later than
        // startTimeMs.
        mostRecentAnr?.let {
            trackAnr(
                it.description,
                startTimeMs,
                it.timestamp
            )
        }
    } catch (t: Throwable) {
        // Failures while reading the exit history are ignored
    }
}
