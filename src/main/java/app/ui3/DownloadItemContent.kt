package app.ui3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.theme.AppFonts as Fonts
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Draws one download item as four constrained parts: title row, status row, error row and progress
 * bar, laid out inside the given ConstraintLayout scope.
 */
class DownloadItemContent(
    val remeasureTrigger: MutableState<Unit>,
    val layoutScope: ConstraintLayoutScope,
    val onHelpersChanged: () -> Unit,
    val showBytes: Boolean,
    val progress: State<Float>,
    val task: DownloadTaskEntity,
    val onCancel: (Any?) -> Unit,
    val mode: Boolean,
    val failed: MutableState<Boolean>,
    val onToggle: (Boolean, Boolean) -> Unit,
    val paused: MutableState<Boolean>,
    val percent: State<Long>,
    val speed: MutableState<String>,
    val errorText: String,
    val onRetry: (Any?) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        remeasureTrigger.value = Unit
        layoutScope.reset()
        with(layoutScope) {
            // The four references are taken in a fixed order. The title binds to the first, status to
            // the second, error to the third and the progress bar to the fourth. Status and error
            // constraints point at neighbouring references, so swapping these lines moves rows.
            val (title, status, error, bar) = createRefs()
            val fontWeight = FontWeight.SemiBold

            // Title row: file name, pause/resume button and cancel button.
            Row(
                Modifier.constrainAs(title) { top.linkTo(parent.top); start.linkTo(parent.start); end.linkTo(parent.end) },
                horizontalArrangement = Arrangement.spacedBy(4.sdp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(task.fileName, Modifier.weight(1.0f), color = colorResource(R.color.text_primary_b), fontSize = 9.ssp, fontWeight = fontWeight,
                    fontFamily = Fonts.primary, overflow = TextOverflow.Ellipsis, maxLines = 1)
                // The pause/resume button shows only while the error row holds no Retry, so the two never
                // appear together.
                AnimatedVisibility(!failed.value, enter = fadeIn(), content = ToggleVisibilityContent(onToggle, mode, paused))
                IconButton({ onCancel(mode) }, Modifier.size(17.sdp)) {
                    Icon(Icons.Filled.Close, "Cancel", tint = colorResource(R.color.text_primary_b))
                }
            }

            // Status row: downloaded size or percentage, then the speed text.
            Row(Modifier.constrainAs(status) { top.linkTo(title.bottom); bottom.linkTo(error.top); start.linkTo(parent.start) },
                verticalAlignment = Alignment.CenterVertically) {
                // With showBytes (the size is not known) the row shows the formatted downloaded size.
                // Otherwise it shows the percentage: 42 gives "42% Completed".
                val statusText = if (showBytes) {
                    stringResource(R.string.downloaded_size, MediaUtils.formatFileSize(task.downloadedBytes))
                } else {
                    "${percent.value}% Completed"
                }
                Text(statusText, color = colorResource(R.color.text_primary_b), fontSize = 7.ssp, fontWeight = fontWeight, fontFamily = Fonts.primary)
                // Fixed 5 gap between the size or percent text and the speed text.
                Spacer(Modifier.width(5.dp))
                Text(speed.value, color = colorResource(R.color.primary), fontSize = 7.ssp, fontWeight = fontWeight, fontFamily = Fonts.primary)
            }

            // Error row, with the Retry button while the task has failed.
            Row(Modifier.constrainAs(error) { top.linkTo(status.bottom); bottom.linkTo(bar.top); start.linkTo(parent.start) },
                verticalAlignment = Alignment.CenterVertically) {
                Text(errorText, color = colorResource(R.color.primary), fontSize = 7.ssp, fontWeight = fontWeight, overflow = TextOverflow.Ellipsis,
                    maxLines = 1)
                if (failed.value) {
                    Spacer(Modifier.width(8.sdp).weight(1.0f))
                    // The same 4 value sets the padding of the clickable area and the gap between the
                    // icon and its label.
                    val spacing = 4.dp
                    Row(Modifier.clickable { onRetry(mode) }.padding(top = spacing), verticalAlignment = Alignment.CenterVertically) {
                        Icon(painterResource(R.drawable.ic_more_b), null, Modifier.size(9.sdp), tint = colorResource(R.color.primary))
                        Spacer(Modifier.width(spacing))
                        Text(stringResource(R.string.retry_b), color = colorResource(R.color.primary), fontSize = 7.ssp, fontWeight = fontWeight,
                            overflow = TextOverflow.Ellipsis, maxLines = 1)
                    }
                }
            }

            // Progress bar below the rows. With showBytes it runs without a value; otherwise it reads
            // progress, not percent, which drives the text.
            val barModifier = Modifier.constrainAs(bar) { bottom.linkTo(parent.bottom); start.linkTo(parent.start) }
                .fillMaxWidth().height(3.sdp).clip(RoundedCornerShape(12.sdp))
            if (showBytes) {
                LinearProgressIndicator(barModifier, colorResource(R.color.primary), colorResource(R.color.movie_card_bg), StrokeCap.Butt)
            } else {
                LinearProgressIndicator({ progress.value }, barModifier, colorResource(R.color.primary), colorResource(R.color.movie_card_bg), StrokeCap.Butt,
                    0.dp, drawStopIndicator = {})
            }
        }
    }
}
