package ui

import android.app.Activity
import free.best.downlaoder.alldownloader.fast.downloader.fragments.SplashFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A shortcut launch (launch mode 1 or 2) skips the older splash's set-up and moves on at once. */
class HomePreloadBlock(
    private val fragment: SplashFragment,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isAdded) fragment.moveToNextActivity()
    }
}
