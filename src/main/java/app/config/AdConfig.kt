package app.config

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.util.MediaUtils

/** Ad gating shared by the screens: premium and network checks, and the full-screen ad loader. */
object AdConfig {
    /** True while the "loading ad" overlay is shown before a full-screen ad. */
    val showAdLoader = mutableStateOf(false)

    fun isPremium(context: Context): Boolean = MediaUtils.hasPremiumAccess(context)

    fun isNetworkAvailable(context: Context): Boolean = MediaUtils.isNetworkAvailable(context)
}
