/*
 * Finds where a URL finally leads, by one of two routes chosen by the constructor's mode, and
 * always on Dispatchers.IO. Mode 0 sends a HEAD through the shared lazyClient, so cookies and host
 * overrides apply. It returns the last request's URL, or null on a non-2xx status or any
 * exception. Any other mode opens an HttpURLConnection GET with redirects followed and 8-second
 * timeouts. It falls back to the input URL when that fails.
 */
package app.download.media

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

class ResolveRedirectCoroutine(private val url: String, private val mode: Int) {

    suspend fun run(): String? = when (mode) {
        0 -> resolveRedirect(url)
        else -> resolveFinalUrl(url)
    }

    /** HEAD request; returns the URL the request ended up at after redirects, or null on failure. */
    private suspend fun resolveRedirect(url: String): String? = withContext(Dispatchers.IO) {
        try {
            val req = Request.Builder()
                .url(url)
                .method("HEAD", null)
                .header("User-Agent", FF_UA)
                .build()
            FirebasePerfOkHttpClient.execute(lazyClient.value.newCall(req)).use { resp ->
                if (!resp.isSuccessful) {
                    Log.w(TAG, "HttpFetch.resolveRedirect HTTP ${resp.code} for $url")
                    // Leaves the whole withContext block with null; use still closes the response
                    // on the way out.
                    return@withContext null
                }
                // OkHttp follows redirects unless told not to, so resp.request is the last hop
                // rather than the one built above.
                resp.request.url.toString()
            }
        } catch (e: Exception) {
            Log.w(TAG, "HttpFetch.resolveRedirect failed for $url", e)
            null
        }
    }

    /** GET with redirects followed; returns the final URL, or the given one if the request fails. */
    private suspend fun resolveFinalUrl(url: String): String = withContext(Dispatchers.IO) {
        // Links containing "/@" are returned as they are.
        if (url.contains("/@")) {
            return@withContext url
        }
        var conn: HttpURLConnection? = null
        try {
            conn = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 8000
                readTimeout = 8000
                instanceFollowRedirects = true
                setRequestProperty("User-Agent", UA)
            }
            // Reading responseCode sends the request and follows redirects; without it conn.url
            // would still be the original URL.
            conn.responseCode
            // HttpURLConnection does not follow a redirect that switches protocol, so such a chain
            // stops at the last hop it did follow.
            conn.url?.toString() ?: url
        } catch (e: Exception) {
            // Any exception, including a malformed URL, gives back the input unchanged.
            url
        } finally {
            conn?.disconnect()
        }
    }

}
