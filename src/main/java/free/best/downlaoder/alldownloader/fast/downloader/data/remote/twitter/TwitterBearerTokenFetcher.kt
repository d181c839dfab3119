package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import okhttp3.OkHttpClient
import okhttp3.Request

class TwitterBearerTokenFetcher(private val okHttpClient: OkHttpClient) {

    /**
     * This is a blocking call. It returns null on a non-2xx status, an empty body or no regex
     * match, and lets OkHttp's IOException escape.
     */
    fun fetchBearerToken(): String? {
        val request = Request.Builder()
            .url(scriptUrl)
            .get()
            .build()

        val webResponse = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
        // use closes the response before the body text is searched.
        val response = webResponse.use { res ->
            if (!res.isSuccessful) return null
            res.body?.string().orEmpty()
        }
        if (response.isNotBlank()) {
            val matcher = BEARER_TOKEN_PATTERN.find(response)
            // Group 1 is the token without its surrounding quotes.
            if (matcher != null) return matcher.groupValues[1]
        }
        return null
    }

    companion object {
        /** The web client script that holds the token; settable so a run can point it at a local server. */
        @JvmStatic
        var scriptUrl: String = "https://abs.twimg.com/responsive-web/client-web-legacy/main.30e3424a.js"

        // Quoted bearer token embedded in the web client script
        private val BEARER_TOKEN_PATTERN =
            Regex("[\"'](AAA[a-zA-Z0-9%-]+%[a-zA-Z0-9%-]+)[\"']")
    }
}
