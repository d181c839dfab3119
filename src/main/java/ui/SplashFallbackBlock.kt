package ui

import android.app.Activity
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SplashFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** The older splash without an ad (ads off, offline, or no consent): a short wait, then on. */
class SplashFallbackBlock(
    private val fragment: SplashFragment,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(3500L)
        withContext(Dispatchers.Main) {
            if (fragment.isAdded) fragment.moveToNextActivity()
        }
    }
}
