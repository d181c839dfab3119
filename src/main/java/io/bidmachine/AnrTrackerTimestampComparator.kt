/*
 * Orders exit records by ascending timestamp, oldest first, using compareValues.
 */
package io.bidmachine

import android.app.ApplicationExitInfo

class AnrTrackerTimestampComparator<T> : Comparator<ApplicationExitInfo> {
    override fun compare(o1: ApplicationExitInfo, o2: ApplicationExitInfo): Int =
        compareValues(o1.timestamp, o2.timestamp)
}
