/*
 * Holds a URL and request headers for a GET that follows redirects by hand, and delivers results
 * or errors to an optional handler on its main dispatcher. openFollowingRedirects recurses once
 * per redirect status that has a valid Location and returns the last connection opened. Callers
 * that schedule a RedirectTask set executor and currentTask, and EXECUTOR is one PoolTaskExecutor
 * shared by all instances.
 */
package ads.web

import android.text.TextUtils
import ads.mintegral.SettingsDrmStub
import app.ads.transition.CoroutineDispatchers
import app.jobs.RedirectTask
import app.media.tasks.CoroutineTask
import com.google.firebase.messaging.r_2
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import common.MessageData
import common.PrefsUtils
import execution.TaskExecutor
import io.bidmachine.H0_2
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import threading.PoolTaskExecutor

class RedirectingHttpConnection(
    val url: String?,
    val requestProperties: HashMap<String, String>,
    val extras: HashMap<String, String>,
    val dispatcher: SettingsDrmStub?,
    val responseHandler: r_2?,
) {
    @Throws(IOException::class)
    fun openFollowingRedirects(urlStr: String): HttpURLConnection {
        val nextUrl = URL(urlStr)
        var conn: HttpURLConnection? = null
        try {
            conn = FirebasePerfUrlConnection.instrument(nextUrl.openConnection()) as HttpURLConnection
            // Automatic redirects are off so that each hop passes through the status check below,
            // and every hop gets requestProperties again.
            conn.instanceFollowRedirects = false
            conn.useCaches = false
            conn.requestMethod = "GET"
            for ((key, value) in requestProperties) {
                conn.setRequestProperty(key, value)
            }
            // Reading responseCode sends the request. A redirect status with an empty or invalid
            // Location falls through, and that redirect response itself is returned.
            when (conn.responseCode) {
                HttpURLConnection.HTTP_MOVED_PERM,
                HttpURLConnection.HTTP_MOVED_TEMP,
                HttpURLConnection.HTTP_SEE_OTHER,
                HttpURLConnection.HTTP_USE_PROXY,
                307,
                308 -> {
                    val location = conn.getHeaderField("Location")
                    if (!TextUtils.isEmpty(location) && PrefsUtils.isValidUrl(location)) {
                        // close the unnecessary connection
                        H0_2.r0(conn)
                        return openFollowingRedirects(location)
                    }
                }
            }
            return conn
        } catch (th: Throwable) {
            // On any failure the connection, which may still be null, goes to H0_2.r0, and the
            // throwable is rethrown unchanged.
            H0_2.r0(conn)
            throw th
        }
    }

    fun notifyError(error: MessageData) {
        responseHandler?.let { handler ->
            (handler.c as CoroutineScope).launch(
                (handler.d as CoroutineDispatchers).mainDispatcher.value,
                block = CoroutineTask(handler = handler, errorCause = error)
            )
        }
    }

    fun notifyResult(result: String?) {
        // A null result is delivered as an error, with the handler's e field cast to MessageData
        // as the cause.
        responseHandler?.let { handler ->
            if (result != null) {
                (handler.c as CoroutineScope).launch(
                    (handler.d as CoroutineDispatchers).mainDispatcher.value,
                    block = CoroutineTask(handler = handler, dataPlacement = result)
                )
            } else {
                (handler.c as CoroutineScope).launch(
                    (handler.d as CoroutineDispatchers).mainDispatcher.value,
                    block = CoroutineTask(handler = handler, errorCause = handler.e as MessageData)
                )
            }
        }
    }


    var executor: TaskExecutor? = null
    var currentTask: RedirectTask? = null

    companion object {
        @JvmField
        val EXECUTOR = PoolTaskExecutor()
    }
}
