package app.config

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData

/** Flags of the main activity's root content (busy overlay, notification deep link sheet). */
object AppFlags {
    /** Whether the busy overlay may show at all. */
    @JvmField
    val isOverlayEnabled: MutableState<Boolean> = mutableStateOf(true)

    /** Deep link of the notification that opened the app, until its sheet is closed (MediaUtils' deepLinkData). */
    @JvmStatic
    var fcmDeepLinkData: FcmDeepLinkData?
        get() = deepLinkData
        set(value) { deepLinkData = value }

    /** Whether the notification deep link sheet should show. */
    @JvmField
    val showFcmDeepLink: MutableState<Boolean> = mutableStateOf(false)

    /** The overlay is drawn only over a live activity. */
    @JvmStatic
    fun isOverlayAllowed(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
