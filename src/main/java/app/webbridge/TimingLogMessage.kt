/*
 * Either formats a timing log line or, for any kind other than 0 and 1, stamps the elapsed time
 * onto a TimingRecord and returns Unit.
 */
package app.webbridge

import android.os.SystemClock
import app.timing.TimingRecord
import kotlin.Unit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class TimingLogMessage(
    private val payload: Any?,
    private val startTimeMs: Long,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> "target - ${payload}, timeMs - ${startTimeMs}"
            // Wall-clock difference: a start of 1000 read at 1250 logs 250 ms.
            1 -> "${payload} took ${System.currentTimeMillis() - startTimeMs} ms"
            else -> {
                val record = payload as TimingRecord
                // Record the elapsed time only once.
                if (record.elapsedTime == null) {
                    // This branch measures against SystemClock.elapsedRealtime, not the wall clock
                    // that kind 1 uses.
                    record.elapsedTime =
                        (SystemClock.elapsedRealtime() - startTimeMs).toDuration(DurationUnit.MILLISECONDS)
                }
                Unit
            }
        }
    }
}
