/*
 * Stateless function object that reports a closed process to an AdProcessCallback.
 */
package io.bidmachine

object CloseCallbackAction : (AdProcessCallback) -> Unit {
    override fun invoke(callback: AdProcessCallback) {
        callback.processClosed()
    }
}
