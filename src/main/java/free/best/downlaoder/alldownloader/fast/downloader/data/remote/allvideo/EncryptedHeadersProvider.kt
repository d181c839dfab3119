package free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo

import android.content.Context

/**
 * Headers sent with each AllVideo API request: the app's package name and version, so the
 * service can tell the calling app apart.
 */
class EncryptedHeadersProvider(private val context: Context) {

    fun getHeaders(): Map<String, String> {
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty()
        return mapOf(
            "X-Package-Name" to context.packageName,
            "X-App-Version" to version
        )
    }
}
