/*
 * Adapts both Retrofit and OkHttp callbacks onto a single coroutine continuation, so a suspended
 * caller resumes with the result or throws the failure. Each callback resumes it exactly once per
 * call path, and onEmptySuccess resumes it with Unit.
 */
package app.hls

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import retrofit2.HttpException
import retrofit2.Invocation
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallbackBridge(private val continuation: CancellableContinuation<Any?>) : Callback, retrofit2.Callback<Any?> {
    override fun onResponse(call: retrofit2.Call<Any?>, response: retrofit2.Response<Any?>) {
        if (response.isSuccessful) {
            response.body()?.let {
                continuation.resume(it)
                return
            }
            // Retrofit tags each request it builds with an Invocation, which supplies the service
            // interface and method named in the null-body error.
            val invocation = call.request().tag(Invocation::class.java)!!
            val service = invocation.service()
            val method = invocation.method()
            val e = KotlinNullPointerException(
                "Response from " + service.name + '.' + method.name +
                    " was null but response body type was declared as non-null")
            continuation.resumeWithException(e)
        } else {
            // Non-2xx responses surface as HttpException, even when a body is present.
            continuation.resumeWithException(HttpException(response))
        }
    }

    override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) {
        continuation.resumeWithException(t)
    }

    fun onEmptySuccess() {
        continuation.resume(Unit)
    }

    override fun onFailure(call: Call, e: IOException) {
        val cont = continuation
        // The OkHttp failure is dropped when the continuation is no longer active, for example
        // after cancellation.
        if (cont.isActive) {
            cont.resumeWithException(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // If the coroutine was cancelled before the resume takes effect, the handler closes the
        // response so its body is not leaked.
        continuation.resume(response) { _: Throwable -> response.close() }
    }
}
