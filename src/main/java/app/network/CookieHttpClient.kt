package app.network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpCookie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Page client that keeps the cookies a site sets: warmUp loads the page once so its cookies are
 * stored, and fetchWithCoroutine then reads the page with them. target is the java.net
 * CookieManager that holds the cookies, so the caller can read the Cookie header for a URL.
 * kind is the caller's mode number (2: page scrape with cookies).
 */
class CookieHttpClient(val kind: Int) {
    val target: Any = CookieManager(null, CookiePolicy.ACCEPT_ALL)

    private val cookieManager get() = target as CookieManager

    private val client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(app.download.media.hostOverrideInterceptor)
        .cookieJar(object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                val uri = url.toUri()
                for (c in cookies) {
                    cookieManager.cookieStore.add(uri, HttpCookie(c.name, c.value).apply {
                        domain = c.domain
                        path = c.path
                    })
                }
            }

            override fun loadForRequest(url: HttpUrl): List<Cookie> =
                cookieManager.cookieStore.get(url.toUri()).mapNotNull { c ->
                    Cookie.Builder().name(c.name).value(c.value).domain(url.host).build()
                }
        })
        .build()

    private fun get(url: String, userAgent: String): String? = try {
        val request = Request.Builder().url(url).header("User-Agent", userAgent).build()
        FirebasePerfOkHttpClient.execute(client.newCall(request)).use { response ->
            if (response.isSuccessful) response.body?.string() else null
        }
    } catch (e: Exception) {
        null
    }

    /** Loads the page once and keeps only its cookies. */
    suspend fun warmUp(url: String, userAgent: String) {
        withContext(Dispatchers.IO) { get(url, userAgent) }
    }

    /** The page body with the stored cookies, or null on any failure. */
    suspend fun fetchWithCoroutine(url: String, userAgent: String): String? =
        withContext(Dispatchers.IO) { get(url, userAgent) }

}
