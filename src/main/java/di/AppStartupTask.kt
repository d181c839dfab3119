package di

import app.compose.helpers.FirebaseInitializer
import app.work.tracking.initializeAds
import free.best.downlaoder.alldownloader.fast.downloader.App
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Start-up work that App launches on the IO dispatcher: kind 0 runs in every process and sets up
 * Firebase; kind 1 runs in the main process only and initializes the ads SDK.
 */
class AppStartupTask(
    private val app: App,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> FirebaseInitializer.initialize(app)
            else -> initializeAds(app)
        }
    }
}
