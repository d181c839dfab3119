/*
 * Issues HTTP requests for the scrapers. fetchText and fetchHeaders add the optional Referer and
 * User-Agent headers and run the call synchronously through FirebasePerfOkHttpClient on one shared
 * client. Both return null on a non-2xx status or on any exception. The suspend members and the
 * unescape helpers forward to package-level functions; fetchPage and fetchWithHeaders also map
 * thrown errors and empty bodies to null.
 */
package app.download.media

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Low-level HTTP helper for scrapers: GET text bodies and HEAD probes for
 * Content-Type + Content-Length.
 */
internal object HttpFetcher {

    /**
     * Built on first access and then reused by both synchronous fetchers, so the interceptor is
     * installed once for all of their calls.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(hostOverrideInterceptor).build()
    }

    fun fetchText(
        url: String,
        referer: String?,
        userAgent: String?
    ): String? = try {
        val request = Request.Builder().apply {
            url(url)
            referer?.let { header("Referer", it) }
            userAgent?.let { header("User-Agent", it) }
        }.build()
        FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) null
            else {
                // Caps the text at 200,000 bytes. request buffers up to the limit, or less if the
                // body ends first, and the read takes the smaller of the buffered size and the
                // limit, so longer pages are cut off.
                val buffered = body.source()
                val limit = 200_000L
                buffered.request(limit)
                buffered.readUtf8(minOf(buffered.buffer.size, limit))
            }
        }
    } catch (e: Exception) {
        null
    }

    fun fetchHeaders(url: String, referer: String?, userAgent: String?): HeadResult? = try {
        val request = Request.Builder().apply {
            url(url)
            method("HEAD", null)
            referer?.let { header("Referer", it) }
            userAgent?.let { header("User-Agent", it) }
        }.build()
        // A missing, unparsable, zero or negative Content-Length becomes null, while the other
        // fields are still filled.
        FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
            if (!response.isSuccessful) null
            else HeadResult(
                contentType = response.header("Content-Type"),
                contentLength = response.header("Content-Length")?.toLongOrNull()?.takeIf { it > 0 },
                finalUrl = response.request.url.toString()
            )
        }
    } catch (e: Exception) {
        null
    }

    /** GET with the desktop UA; null when the request fails or the body is empty. */
    suspend fun fetchPage(url: String): String? =
        runCatching { app.download.media.fetchPage(url) }.getOrNull()?.ifEmpty { null }

    /** GET with extra headers; null when the request fails or the body is empty. */
    suspend fun fetchWithHeaders(url: String, userAgent: String, headers: Map<String, String>): String? =
        runCatching { app.download.media.fetchWithHeaders(url, userAgent, headers) }.getOrNull()?.ifEmpty { null }

    suspend fun fetchHtml(url: String, userAgent: String = FF_UA, headers: Map<String, String> = emptyMap()): String? =
        fetchWithHeaders(url, userAgent, headers)

    suspend fun resolveRedirect(url: String): String? = app.download.media.resolveRedirect(url)

    fun unescapeHtml(s: String): String = app.download.media.unescapeHtml(s)

    /**
     * Same as unescapeHtml under a second name.
     */
    fun unescape(s: String): String = app.download.media.unescapeHtml(s)

    val cookieJar: WebViewCookieJar get() = sharedHelper
}
