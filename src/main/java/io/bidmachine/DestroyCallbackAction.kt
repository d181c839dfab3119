/*
 * Stateless function object that forwards a destroy notification to an AdProcessCallback.
 */
package io.bidmachine

object DestroyCallbackAction : (AdProcessCallback) -> Unit {
    override fun invoke(callback: AdProcessCallback) {
        callback.processDestroy()
    }
}
