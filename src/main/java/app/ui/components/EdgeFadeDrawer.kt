/*
 * Works as a drawWithContent callback. After the content is drawn, two gradient rectangles
 * covering the whole draw area paint the color over the first and last fadeLength pixels, so the
 * content seems to dissolve into that color at its edges.
 */
package app.ui.components

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

    // Draws the content, then fades both ends: vertically for variant 0, horizontally otherwise.
    class EdgeFadeDrawer(
        private val color: Color,
        private val variant: Int,
        private val fadeLength: Float,
    ) : (ContentDrawScope) -> Unit {
        override fun invoke(drawScope: ContentDrawScope) {
            // Content must be drawn first so the gradients land on top of it rather than under it.
            drawScope.drawContent()
            when (variant) {
                0 -> {
                    // The gradient clamps to transparent past fadeLength, so this full-size
                    // rectangle only tints the top band.
                    drawScope.drawRect(
                        brush = Brush.verticalGradient(listOf(color, Color.Transparent), 0f, fadeLength),
                    )
                    // For a height of 400 and fadeLength 40, the bottom fade runs from transparent
                    // at y 360 to full color at y 400; the horizontal case works the same with
                    // width.
                    drawScope.drawRect(
                        brush = Brush.verticalGradient(
                            listOf(Color.Transparent, color),
                            drawScope.size.height - fadeLength,
                            drawScope.size.height,
                        ),
                    )
                }
                else -> {
                    drawScope.drawRect(
                        brush = Brush.horizontalGradient(listOf(color, Color.Transparent), 0f, fadeLength),
                    )
                    drawScope.drawRect(
                        brush = Brush.horizontalGradient(
                            listOf(Color.Transparent, color),
                            drawScope.size.width - fadeLength,
                            drawScope.size.width,
                        ),
                    )
                }
            }
        }
    }
