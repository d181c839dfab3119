/*
 * Holds the notification fields read from an FCM payload, with fallbacks already applied.
 */
package com.obbetor.fcm

internal data class FcmNotificationContent(
    val title: String,
    val description: String,
    val posterUrl: String?,
    val durationSeconds: Long,
    val releaseYear: String,
    val notificationLayoutOption: String,
    val genres: List<String>,
)
