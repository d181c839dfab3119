package app.util

import android.content.Context
import androidx.compose.runtime.MutableState

/** Process-wide UI state shared by the main screens. */
object AppState {
    /** True once the home tab is on screen (the flag that a push's movie link waits for, app.config.dialogVisible). */
    @JvmField
    val onMainScreen: MutableState<Boolean> = app.config.dialogVisible

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = MediaUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isPremium(context: Context): Boolean = MediaUtils.hasPremiumAccess(context)
}
