/*
 * Builds the shared dispatcher: each call starts a new named HandlerThread and wraps a Handler
 * bound to its looper.
 */
package app.detector

import android.os.Handler
import android.os.HandlerThread
import app.dispatch5.HandlerDispatcher

object HandlerThreadSupplier : () -> HandlerDispatcher {
    override fun invoke(): HandlerDispatcher {
        val handlerThread = HandlerThread("BrokenCreativeDetectorTaskManager")
        handlerThread.start()
        return HandlerDispatcher(Handler(handlerThread.looper))
    }
}
