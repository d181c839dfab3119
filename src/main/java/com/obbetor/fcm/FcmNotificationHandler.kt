/*
 * The post runs in order: parse the content, make sure the channel exists, build the notification
 * with either big text or the custom views, post it, and log it as shown only after the post
 * succeeded. contentIntent picks the tap target. ensureChannel creates the channel on Android O
 * and later.
 */
package com.obbetor.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * Builds and posts the push notification that [FcmNotificationWorker] hands over: the content is
 * read from the payload (with the message fields as fallbacks), the poster is loaded into the
 * custom layouts, and a tap opens the app (or, for cross promotion, the promoted package).
 */
class FcmNotificationHandler(private val context: Context) {

    fun processNotificationWithImages(
        correlationId: String,
        message: RemoteMessage?,
        title: String,
        description: String,
        posterUrl: String?,
        longDesc: String?,
        tag: String,
        crossPromotion: Boolean,
        notificationId: Int,
        isGeneric: Boolean,
        payload: String,
    ) {
        val content = FcmNotificationContentParser.parse(payload, title, description, posterUrl)
        val channelId = context.getString(R.string.default_notification_channel_id)
        // This must run before notify, since on Android O and later a notification sent to a
        // channel that does not exist is not shown.
        ensureChannel(channelId)

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(content.title)
            .setContentText(content.description)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(contentIntent(tag, crossPromotion, notificationId, payload))

        if (isGeneric) {
            // Generic pushes use plain expanded text: longDesc when it is given, else the parsed
            // description.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(longDesc ?: content.description))
        } else {
            val collapsed = FcmNotificationUiBinder.createCollapsedViews(context, content, crossPromotion)
            val expanded = FcmNotificationUiBinder.createExpandedViews(context, content, crossPromotion)
            // The poster is loaded into both custom views only when the parsed content has a URL.
            content.posterUrl?.let { FcmNotificationUiBinder.applyPoster(context, collapsed, expanded, it) }
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(collapsed)
                .setCustomBigContentView(expanded)
        }

        val manager = NotificationManagerCompat.from(context)
        // When the user has turned notifications off, this returns before posting, so nothing is
        // logged as shown.
        if (!manager.areNotificationsEnabled()) return
        try {
            manager.notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            return
        }
        NotifAnalytics.fromPayloadJson(payload)?.let { NotifAnalytics.logShown(context, it) }
    }

    /**
     * Our own package opens the launcher with the payload as extras; another package opens its
     * store page.
     */
    private fun contentIntent(packageName: String, crossPromotion: Boolean, requestCode: Int, payload: String): PendingIntent {
        // The tag is used as the package name here. For example, a cross-promotion push whose tag
        // names another package opens that package's store page. A tag equal to this app's
        // package, or crossPromotion set to false, opens this app's launcher.
        val intent = if (crossPromotion && packageName != context.packageName) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        } else {
            (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent().setPackage(context.packageName)).apply {
                // Copies each payload key and value into the launch intent's extras, so the opened
                // activity can read the push.
                FcmPayloadBuilder.applyToIntent(payload) { key, value -> putExtra(key, value) }
                NotifAnalytics.fromPayloadJson(payload)?.let { NotifAnalytics.putSendContext(this, it) }
            }
        }
        // NEW_TASK is needed because the intent is started from outside an activity. CLEAR_TOP
        // brings an open instance forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The notification id is used as the request code, so each notification keeps its own
        // PendingIntent. UPDATE_CURRENT refreshes the extras when an id is reused.
        return PendingIntent.getActivity(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun ensureChannel(channelId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when it is missing, so later calls leave the existing
            // channel as it is.
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        channelId,
                        context.getString(R.string.default_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
    }
}
