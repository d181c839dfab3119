/*
 * Converts the edge size from dp to pixels using the current density. It then attaches an
 * EdgeFadeDrawer to the given modifier through drawWithContent, with vertical fades for variant 0
 * and horizontal fades for any other value.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

    class GradientEdgeModifier(
        private val color: Color,
        private val variant: Int,
        private val edgeSize: Dp
    ) {
        @Composable
        operator fun invoke(modifier: Modifier): Modifier {
            val density = LocalDensity.current
            val edgePx = with(density) { edgeSize.toPx() }
            return when (variant) {
                // Keyed on color and pixel size, remember reuses the same drawer and recreates it
                // only when one of those changes.
                0 -> modifier.drawWithContent(remember(color, edgePx) { EdgeFadeDrawer(color, 0, edgePx) })
                else -> modifier.drawWithContent(remember(color, edgePx) { EdgeFadeDrawer(color, 1, edgePx) })
            }
        }
    }
