package app.download.media

import android.content.Context
import android.webkit.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import kotlin.time.Duration.Companion.milliseconds

/**
 * A [CookieJar] that MIRRORS the system WebView cookie store ([CookieManager])
 * rather than owning its own cookies.
 *
 *  - cookies are read from and written to the live system store on every
 *    loadForRequest / saveFromResponse call (no internal copy),
 *  - a host with no cookies returns an empty list.
 */
class WebViewCookieJar : CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // CookieManager can throw when WebView is unavailable. Any failure yields an empty list.
        val raw = runCatching { CookieManager.getInstance().getCookie(url.toString()) }.getOrNull()
        if (raw.isNullOrBlank()) return emptyList()

        val result = mutableListOf<Cookie>()
        // getCookie returns only "name=value" pairs without attributes. Each parsed cookie is
        // therefore scoped to this url's host, and pairs that fail to parse are dropped.
        raw.split(";").forEach { pair ->
            val c = Cookie.parse(url, pair.trim())
            if (c != null) result += c
        }
        return result
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Write errors are swallowed, and nothing here flushes the store.
        runCatching {
            val cm = CookieManager.getInstance()
            val origin = url.toString()
            // Mirror cookies received by OkHttp into the system store.
            cookies.forEach { cm.setCookie(origin, it.toString()) }
        }
    }

    /**
     * Main dispatcher because the WebView is created and driven on the main thread.
     */
    companion object {
        /**
         * Ephemeral WebView fetch of [pageUrl] on the main thread: [js] is evaluated after the page
         * loads and polled until it returns a value. Suspends until the result is available and
         * returns `null` if [timeoutMillis] elapses first.
         */
        suspend fun fetchHtmlWithTimeout(
            context: Context,
            pageUrl: String,
            js: String,
            timeoutMillis: Long = 12_000L,
            markerMaxAttempts: Int = 3
        ): String? = withContext(Dispatchers.Main) {
            // Only a timeout maps to null. Any other exception propagates. The timeout cancels the
            // inner fetch, and that destroys its WebView.
            try {
                withTimeout(timeoutMillis.milliseconds) {
                    fetchRenderedHtmlViaWebView(
                        context,
                        pageUrl,
                        markerMaxAttempts,
                        js
                    )
                }
            } catch (e: TimeoutCancellationException) {
                null
            }
        }
    }
}

/**
 * A [CookieJar] that reads cookies from the system WebView cookie store
 * ([CookieManager]) but never writes received cookies back.
 */
class ReadOnlyWebViewCookieJar : CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val raw = runCatching { CookieManager.getInstance().getCookie(url.toString()) }.getOrNull()
        if (raw.isNullOrBlank()) return emptyList()

        val result = mutableListOf<Cookie>()
        raw.split(";").forEach { pair ->
            val c = Cookie.parse(url, pair.trim())
            if (c != null) result += c
        }
        return result
    }

    /**
     * Cookies from responses are discarded, so requests never alter the system store.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = Unit
}
