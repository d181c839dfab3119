/*
 * Formats seconds as hours and minutes: 3720 gives "1h 2m", 30 gives "0m", 7200 gives "2h", and
 * zero or less gives an empty string.
 */
@file:JvmName("FcmNotificationContentKt")

package com.obbetor.fcm

internal fun Long.formatDurationLabel(): String {
    if (this <= 0) return ""
    val hours = this / 3600
    val minutes = (this % 3600) / 60
    return buildString {
        if (hours > 0) append("${hours}h ")
        if (minutes > 0 || hours == 0L) append("${minutes}m")
    }.trim()
}
