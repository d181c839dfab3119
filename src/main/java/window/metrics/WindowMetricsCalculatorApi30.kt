/*
 * Computes window metrics from WindowManager.currentWindowMetrics, which needs API 30.
 * computeWindowMetrics pairs the context's density with the current window bounds, and
 * computeBounds returns only the bounds for an Activity. The companion offers two separate
 * instances.
 */
package window.metrics

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.WindowManager

internal class WindowMetricsCalculatorApi30 : o3.b_2, FailHandler {

    override fun computeWindowMetrics(
        context: ContextWrapper,
        densityCompatHelper: DensityCompatHelper
    ): n3.a_2 {
        val wm = context.getSystemService(WindowManager::class.java)
        // Density comes from the context's resources rather than the window metrics; the
        // densityCompatHelper argument is not used.
        val density = context.resources.displayMetrics.density
        val bounds = wm.currentWindowMetrics.bounds
        return n3.a_2(density, bounds)
    }

    override fun computeBounds(activity: Activity): Rect {
        val wm = activity.getSystemService(WindowManager::class.java)
        val bounds = wm.currentWindowMetrics.bounds
        return bounds
    }


    companion object {
        val activityInstance: WindowMetricsCalculatorApi30 =
            WindowMetricsCalculatorApi30()

        val contextInstance: WindowMetricsCalculatorApi30 =
            WindowMetricsCalculatorApi30()
    }

}
