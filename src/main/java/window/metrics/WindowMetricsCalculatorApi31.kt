/*
 * Computes window metrics with both bounds and density read from
 * WindowManager.currentWindowMetrics. A UI context uses its own WindowManager, and any other
 * context goes through its application context. The companion holds two separate instances.
 */
package window.metrics

import android.content.ContextWrapper
import android.view.WindowManager

internal class WindowMetricsCalculatorApi31 : DensityCompatHelper, FailHandler {


    companion object {
        val defaultInstance = WindowMetricsCalculatorApi31()
        val uiContextInstance = WindowMetricsCalculatorApi31()
    }

    override fun computeWindowMetrics(
        context: ContextWrapper,
        densityCompatHelper: DensityCompatHelper
    ): n3.a_2 {
        // isUiContext (API 31) decides whether the given context's WindowManager is used or the
        // application context's.
        val windowManager = if (context.isUiContext) {
            context.getSystemService(WindowManager::class.java)
        } else {
            context.applicationContext.getSystemService(WindowManager::class.java)
        }
        val bounds = windowManager.currentWindowMetrics.bounds
        // currentWindowMetrics is read a second time here, so bounds and density come from two
        // separate reads.
        val density = windowManager.currentWindowMetrics.density
        return n3.a_2(density, bounds)
    }

    /**
     * Unlike computeWindowMetrics, always asks the given context's own WindowManager, with no
     * isUiContext check.
     */
    override fun b(context: ContextWrapper): Float {
        return context.getSystemService(WindowManager::class.java)
            .currentWindowMetrics.density
    }
}
