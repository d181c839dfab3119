/*
 * Composable factory that converts size to pixels with the current density and maps kind 0 to
 * drawer direction 1 and every other kind to 0. It remembers one GradientDrawer per color,
 * direction and pixel offset, then passes it with the incoming modifier to A0.i_2.e.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

internal class OffsetModifier(
    private val color: Long,
    private val kind: Int,
    private val size: Dp
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val offsetPx: Float = LocalDensity.current.run {
            size.toPx()
        }

        val drawerDirection: Int = if (kind == 0) 1 else 0

        val drawer: GradientDrawer =
            remember(color, drawerDirection, offsetPx) {
                GradientDrawer(
                    color,
                    drawerDirection, offsetPx
                )
            }
        val builder: Modifier = A0.i_2.e(modifier, drawer)
        return builder
    }
}
