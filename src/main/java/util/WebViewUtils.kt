/*
 * Checks the system's current WebView package on Android 8.0 and later, else looks for an enabled
 * install among three known provider packages.
 */
package util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebView

/**
 * Tells whether a system WebView provider is installed and enabled.
 */
object WebViewUtils {

    private val providers = listOf("com.google.android.webview", "com.android.webview", "com.android.chrome")

    @JvmStatic
    fun isWebViewInstalled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val current = try {
                WebView.getCurrentWebViewPackage()
            } catch (e: Exception) {
                null
            }
            // A known current package decides alone; missing applicationInfo counts as enabled.
            if (current != null) return current.applicationInfo?.enabled != false
        }
        val pm = context.packageManager
        return providers.any { name ->
            try {
                pm.getApplicationInfo(name, 0).enabled
            } catch (e: PackageManager.NameNotFoundException) {
                // An absent package counts as not installed, and the next name is tried.
                false
            }
        }
    }
}
