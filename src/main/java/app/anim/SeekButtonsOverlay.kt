/*
 * Renders a seek hint inside a BoxWithConstraints: a full-size canvas whose draw lambda comes from
 * SeekOverlayDrawer, then a fixed-width column holding an arrow and a label on the forward or
 * backward side. Only seekState.isForward chooses the side, the arrow's direction and the label's
 * sign. widthPx, heightPx, fraction, alignFraction and primary reach only the canvas drawer.
 */
package app.anim

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import dimens.responsiveDp
import dimens.responsiveSp
import textunits.fixedSp

/**
 * Seek hint: a full-size canvas plus an arrow and a "+ 10s" / "- 10s" label,
 * centred at three quarters of the width when seeking forward and at a quarter otherwise.
 */
@Composable
fun BoxWithConstraintsScope.SeekButtonsOverlay(
    seekState: FacebookContinuation,
    widthPx: Long,
    heightPx: Long,
    fraction: Float,
    alignFraction: Float,
    primary: Animatable<Color, AnimationVector4D>
) {
    // The canvas fills the whole box, so the drawer gets the full area whatever side the column
    // lands on.
    Canvas(
        modifier = Modifier.fillMaxSize(),
        onDraw = remember(seekState, widthPx, heightPx, fraction, alignFraction, primary) {
            // The lambda is rebuilt only when one of the six keys changes, so recompositions with
            // equal arguments reuse it.
            SeekOverlayDrawer(seekState, widthPx, heightPx, fraction, alignFraction, primary)
        }
    )

    // The column is aligned to CenterStart so the x offset below counts from the left edge.
    Column(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .offset(
                x = if (seekState.isForward) {
                    // With maxWidth 400dp and a forward seek, the offset is 300dp minus
                    // responsiveDp(50), shifting the responsiveDp(100)-wide column left from the
                    // three-quarter mark.
                    maxWidth * 0.75f - responsiveDp(50)
                } else {
                    // A backward seek uses the same shift from the quarter mark, for example 100dp
                    // minus responsiveDp(50) at 400dp width.
                    maxWidth * 0.25f - responsiveDp(50)
                }
            )
            .width(responsiveDp(100)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // One icon serves both directions: a backward seek rotates it by 180 degrees instead of
        // using a second asset.
        TintedIcon(
            color = Color.White,
            scale = 2f,
            modifier = Modifier
                .fillMaxWidth()
                .height(responsiveDp(40))
                .rotate(if (!seekState.isForward) 180f else 0f)
        )

        // The label sign follows the same isForward test as the offset and rotation, so all three
        // always agree.
        Text(
            text = if (seekState.isForward) "+ 10s" else "- 10s",
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            fontSize = responsiveSp(11),
            fontWeight = FontWeight.Bold,
            letterSpacing = fixedSp(1),
            textAlign = TextAlign.Center
        )
    }
}
