/*
 * Animates a hide progress from 0 to 1 over 250 ms while hidden() is true. It lays out the top
 * bar, web view and overlay in one Layout whose kind-0 ToggleMeasurePolicy reads that progress to
 * slide the bar up and resize the overlay.
 */
package app.browser

import androidx.compose.ui.draw.clipToBounds
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

/**
 * Easing curve for the top bar's hide animation in BrowserContent.
 */
val topBarEasing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f)

/**
 * Lays out the top bar, the web view and the overlay; the top bar is animated out while [hidden] returns true.
 */
@Composable
fun BrowserContent(
    hidden: () -> Boolean,
    topBar: @Composable () -> Unit,
    webView: @Composable () -> Unit,
    overlay: @Composable BoxScope.() -> Unit,
    modifier: Modifier,
) {
    // The State object itself, not its value, goes to the measure policy, so progress changes
    // re-run measurement without recomposing here.
    val hideProgress = animateFloatAsState(
        if (hidden()) 1f else 0f,
        tween(250, easing = topBarEasing),
        label = "browserTopBarHide",
    )
    // Child order matters: the policy takes the measurables by index 0, 1 and 2.
    Layout(
        content = {
            Box(contentAlignment = Alignment.TopStart) { topBar() }
            Box(contentAlignment = Alignment.TopStart) { webView() }
            Box(contentAlignment = Alignment.TopStart) { overlay() }
        },
        modifier = modifier.clipToBounds(),
        measurePolicy = remember(hideProgress) { ToggleMeasurePolicy(0, hideProgress) },
    )
}
