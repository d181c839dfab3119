/*
 * Converts an engaged-click report into a context value and hands it to the AdProcessCallback
 * wrapped by the unified callback.
 */
package io.bidmachine

import adapter.UnifiedAdCallbackImpl
import engagement.EngagedClickReport
import unified.UnifiedAdCallback

class EngagedClickTrackingObjectImpl(
    private val unifiedAdCallback: UnifiedAdCallback,
) {

    fun reportEngagedClick(engagedClickReport: EngagedClickReport) {
        // A report whose conversion fails yields null, so nothing is reported for it.
        val context = engagedClickReport.toContextValue() ?: return
        val params = mapOf("engaged_click_context" to context)
        // The unified callback wraps the AdProcessCallback that receives the engaged click.
        ((unifiedAdCallback as UnifiedAdCallbackImpl).callback as AdProcessCallback).onEngagedClick(params)
    }
}
