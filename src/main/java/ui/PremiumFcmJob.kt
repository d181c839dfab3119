package ui

import android.content.Context
import free.best.downlaoder.alldownloader.fast.downloader.fragments.PremiumFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Started when a push opened the older premium screen for a user who has already subscribed:
 * stores when that happened ("lastPremiumShownTime").
 */
class PremiumFcmJob(
    private val fragment: PremiumFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.context ?: return
        context.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE).edit()
            .putLong("lastPremiumShownTime", System.currentTimeMillis()).apply()
    }
}
