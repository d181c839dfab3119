package device

import android.content.Context

/**
 * Whether the older splash may skip the welcome screen: true once the app has been updated since
 * it was installed (a returning user).
 */
class AppChecker(private val context: Context) {
    fun evaluate(): Boolean = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        info.lastUpdateTime > info.firstInstallTime
    } catch (e: Exception) {
        false
    }
}
