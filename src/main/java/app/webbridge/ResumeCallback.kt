/*
 * Turns BitmapCallback results into the resumption of a suspended coroutine: onResult resumes with
 * the bitmap, and complete resumes with Unit for kind 0 or null otherwise.
 */
package app.webbridge

import android.graphics.Bitmap
import callbacks.BitmapCallback
import kotlin.coroutines.Continuation

class ResumeCallback(
    val continuation: Continuation<Any?>,
    val kind: Int,
) : BitmapCallback {

    override fun onResult(v: Bitmap) {
        this.continuation.resumeWith(Result.success(v))
    }

    /**
     * A continuation can be resumed only once, so each instance should get exactly one call to
     * either onResult or complete.
     */
    override fun complete() {
        when (kind) {
            0 -> this.continuation.resumeWith(Result.success(Unit))
            else -> this.continuation.resumeWith(Result.success(null))
        }
    }
}
