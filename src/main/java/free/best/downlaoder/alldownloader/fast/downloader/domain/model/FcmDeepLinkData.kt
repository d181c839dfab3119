/*
 * Carries a notification deep-link payload whose fields all default to empty or zero, so a partial
 * payload still constructs, and converts part of it into a NotifAnalytics context.
 */
package free.best.downlaoder.alldownloader.fast.downloader.domain.model

import androidx.annotation.Keep

import com.obbetor.fcm.NotifAnalytics

@Keep
data class FcmDeepLinkData(
    val subjectId: String = "",
    val subjectTypeInt: Int = 0,
    val detailPath: String = "",
    val title: String = "",
    val body: String = "",
    val imdbRating: String = "",
    val duration: Long = 0,
    val posterUrl: String = "",
    val genres: List<String> = emptyList(),
    val playSeason: Int = 0,
    val playEpisode: Int = 0,
    val topic: String = "",
    val sendSlot: String = "",
    val hookVariant: String = "",
    val audioLang: String = "",
    val layout: String = "",
) {
    /**
     * Arguments are positional, so their order must match NotificationDataContext's constructor;
     * body, rating, duration, poster, genres and play position are not passed.
     */
    fun toSendNotificationAnalyticsDataContext(): NotifAnalytics.NotificationDataContext {
        return NotifAnalytics.NotificationDataContext(
            subjectId,
            topic,
            sendSlot,
            hookVariant,
            layout,
            title,
            // Subject type 1 is a movie; anything else is reported as a TV series
            if (subjectTypeInt == 1) "movies" else "tv_series",
            audioLang
        )
    }

}
