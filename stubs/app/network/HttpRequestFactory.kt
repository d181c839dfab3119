package app.network

import android.os.Handler
import android.os.Looper
import app.network.error.RequestError
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Stand-in for the GET request builder of Fast Android Networking (com.amitshekhar.android
 * android-networking, which no registry serves), under the name the decompiled code gives it:
 * create(url), [headers] (name -> values), [method] (the request priority, as the library's
 * unboxed enum: 3 high, 4 immediate; one queue here, so it orders nothing), newCall() and
 * enqueue(listener). The page is read with OkHttp under the site host settings
 * (app.download.media.hostOverrides); the listener gets the body, or the error, on the main thread.
 */
class HttpRequestFactory private constructor(private val url: String) {
    var method: Int = 2
    val headers: HashMap<String, ArrayList<String>> = HashMap()

    fun newCall(): HttpRequestFactory = this

    fun enqueue(listener: StringResponseListener) {
        val request = Request.Builder().url(url)
        headers.forEach { (name, values) -> values.forEach { request.addHeader(name, it) } }
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Handler(Looper.getMainLooper()).post { listener.onError(RequestError(e.message)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { if (it.isSuccessful) it.body?.string() else null }
                Handler(Looper.getMainLooper()).post {
                    if (body != null) listener.onResponse(body) else listener.onError(RequestError("HTTP ${response.code}"))
                }
            }
        })
    }

    companion object {
        private val client = OkHttpClient.Builder().addInterceptor(app.download.media.hostOverrideInterceptor).build()

        fun create(url: String): HttpRequestFactory = HttpRequestFactory(url)
    }
}
