/*
 * Picks a density helper by SDK level: the API 31 calculator on UPSIDE_DOWN_CAKE and newer, the
 * compat helper below that.
 */
package app.window

import android.os.Build
import window.metrics.DensityCompatHelper
import window.metrics.WindowMetricsCalculatorApi31

public class WindowDensityProvider : WindowDensityProviderApi {
    public val densityHelper = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> WindowMetricsCalculatorApi31
        else -> DensityCompatHelper
    }

    init {
        // The resulting list is not kept.
        arrayListOf(1, 2, 4, 8, 16, 32, 64, 128)
    }
}
