package interceptors

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request of the movie-stream client and the status of its response. */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d("HeaderInterceptor", "${request.method} ${request.url} ${request.headers.names()}")
        val response = chain.proceed(request)
        Log.d("HeaderInterceptor", "${response.code} ${request.url}")
        return response
    }
}
