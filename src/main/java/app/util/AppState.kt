package app.util

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Process-wide UI state shared by the main screens. */
object AppState {
    /** True while the home tab is on screen. */
    @JvmField
    val onMainScreen: MutableState<Boolean> = mutableStateOf(false)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = MediaUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isPremium(context: Context): Boolean = MediaUtils.hasPremiumAccess(context)
}
