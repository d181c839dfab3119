/*
 * Draws the floating download button as a scaled circle that can be dragged around an area and
 * tapped. The fill colour comes from the download state passed in. Dragging writes the shared
 * offset through dragHandler. Tapping goes through tapHandler, which reads the button state and
 * click action at the moment of the tap.
 */
package app.browser

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntSize
import app.dimens.scaledDp
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * Content of the floating download button: a draggable circle whose colour follows the download state.
 */
@Composable
internal fun AnimatedVisibilityScope.DownloadButtonContent(
    scale: Float,
    downloadState: DownloadState,
    areaWidth: Float,
    areaHeight: Float,
    buttonSize: Float,
    edgeMargin: Float,
    buttonState: State<DownloadState>,
    clickAction: State<() -> Unit>,
    offset: MutableState<Offset?>,
    layoutSize: MutableState<IntSize>
) {
    // The colour is picked by the enum's declaration position, so reordering DownloadState changes
    // the colours, and a state past position 2 throws.
    val backgroundColor = when (downloadState.ordinal) {
        0 -> Color(0xFFDADADA)
        1 -> Color.White
        2 -> colorResource(R.color.primary)
        else -> throw NoWhenBranchMatchedException()
    }

    // The shadow comes before the background, so it is drawn outside the filled circle. Both
    // pointerInput blocks use Unit as key, so the drag lambda keeps the first composition's area
    // and size numbers, while the State objects it holds are read fresh.
    Box(
        modifier = Modifier
            .scale(scale)
            .size(scaledDp(40))
            .shadow(scaledDp(5), CircleShape)
            .background(backgroundColor, CircleShape)
            .clip(CircleShape)
            .pointerInput(Unit) {
                detectDragGestures(
                    onDrag = dragHandler(areaWidth, buttonSize, edgeMargin, offset, layoutSize, areaHeight)
                )
            }
            .pointerInput(Unit) {
                detectTapGestures(onTap = tapHandler(buttonState, clickAction))
            },
        contentAlignment = Alignment.Center
    ) {
        // Only the loading flag is crossfaded, so a switch between the two non-loading states
        // redraws the icon without a fade.
        Crossfade(
            targetState = downloadState == DownloadState.LOADING,
            label = "downloadButton"
        ) { isLoading ->
            DownloadButtonIcon(isLoading, downloadState)
        }
    }
}
