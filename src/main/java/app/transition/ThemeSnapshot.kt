/*
 * Holds a captured screen bitmap together with the inset state and the light or dark look of both
 * system bars.
 */
package app.transition

import android.graphics.Bitmap
import windowstate.InsetsState

class ThemeSnapshot(
    val snapshot: Bitmap,
    val insetsState: InsetsState?,
    val statusBarLight: Boolean,
    val navigationBarLight: Boolean,
)
