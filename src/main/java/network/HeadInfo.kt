package network

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.OkHttpClient
import okhttp3.Request

/** The reply headers that name a download: Content-Disposition and Content-Type. */
class HeadInfo(val contentDisposition: String?, val contentType: String?)

/** HEAD request with the task's headers; null when the request fails. */
fun OkHttpClient.headers(url: String, headers: Map<String, String>): HeadInfo? = try {
    val builder = Request.Builder().url(url).head()
    headers.forEach { (k, v) -> builder.addHeader(k, v) }
    FirebasePerfOkHttpClient.execute(newCall(builder.build())).use {
        HeadInfo(it.header("Content-Disposition"), it.header("Content-Type"))
    }
} catch (e: Exception) {
    null
}
