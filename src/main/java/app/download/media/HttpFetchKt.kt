/*
 * Sends the scrapers' HTTP requests through one lazily built OkHttp client that keeps cookies in
 * sharedHelper and moves any host listed in hostOverrides to another scheme, host and port.
 * fetchPage and fetchWithHeaders run a GET on the IO dispatcher and return the body text.
 * resolveRedirect hands the URL to ResolveRedirectCoroutine in mode 0. unescapeHtml turns escaped
 * JSON and HTML entity sequences back into plain characters.
 */
package app.download.media

import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request

internal const val TAG = "MainActivityTAG"

internal const val UA =
    "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36"

internal const val FF_UA =
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"

val sharedHelper: WebViewCookieJar = WebViewCookieJar()

/**
 * Host -> base URL (e.g. "rutube.ru" -> "http://127.0.0.1:8080/"): requests of the scrapers to a
 * listed host go to that base instead. Empty by default; settable so a run can serve the fixed
 * site hosts from this machine.
 */
val hostOverrides: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

internal val hostOverrideInterceptor = Interceptor { chain ->
    val request = chain.request()
    // Lookup is by exact host, so a subdomain does not match. An override that does not parse
    // gives null, and the request goes out unchanged.
    val base = hostOverrides[request.url.host]?.toHttpUrlOrNull()
    if (base == null) chain.proceed(request)
    else chain.proceed(
        request.newBuilder()
            .url(request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build())
            .build()
    )
}

/**
 * Built on first use, but the interceptor reads hostOverrides on every request, so overrides added
 * later still apply.
 */
val lazyClient: Lazy<OkHttpClient> = lazy {
    OkHttpClient.Builder()
        .cookieJar(sharedHelper)
        .addInterceptor(hostOverrideInterceptor)
        .build()
}

suspend fun fetchPage(url: String): String {
    return fetchWithHeaders(url, FF_UA, emptyMap())
}

/** GET with custom headers. */
suspend fun fetchWithHeaders(
    url: String,
    userAgent: String,
    headers: Map<String, String>,
): String = withContext(Dispatchers.IO) {
    return@withContext run {
        // Extra headers are set after User-Agent, so a "User-Agent" key in headers replaces the
        // userAgent argument.
        val req = Request.Builder()
            .url(url)
            .header("User-Agent", userAgent)
            .also { b -> headers.forEach { (k, v) -> b.header(k, v) } }
            .build()
        FirebasePerfOkHttpClient.execute(lazyClient.value.newCall(req)).use { resp ->
            if (!resp.isSuccessful) {
                Log.w(TAG, "HttpFetch.fetchPage HTTP ${resp.code} for $url")
                // An empty string stands for a non-2xx status, just as it does for a missing body.
                // Network exceptions are not caught here and reach the caller.
                return@use ""
            }
            resp.body?.string() ?: ""
        }
    }
}

suspend fun resolveRedirect(url: String): String? {
    return ResolveRedirectCoroutine(url, 0).run()
}

fun unescapeHtml(s: String): String {
    return s.replace("\\/", "/")
        .replace("\\u0026", "&")
        .replace("\\u0025", "%")
        .replace("\\\"", "\"")
        .replace("&amp;", "&")
        .replace("&quot;", "\"")
        .replace("&#039;", "'")
        .replace("&apos;", "'")
        .replace("&lt;", "<")
        .replace("&gt;", ">")
}
