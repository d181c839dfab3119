/*
 * Draws one of two screens in a ConstraintLayout scope, chosen by kind: a top bar over a
 * horizontal pager, or a full-screen shorts player overlaid with title, category, likes, two
 * buttons and a progress bar. The private primary constructor keeps twelve values in generic slots
 * that each public constructor fills in its own order, so each content method casts the slots back
 * to the types its constructor stored.
 */
package app.ui2

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import app.ui.compose.Dimens
import app.ui.layout.PairConstraint
import app.ui.layout.RefConstraint
import app.ui.theme.AppFonts
import app.viewmodel.DownloadViewModel
import app.video.pipeline.PlayerHost
import kotlinx.coroutines.CoroutineScope

// Content of a ConstraintLayout: kind 0 is the downloads screen, kind 1 a single shorts item.
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda private constructor(
    private val kind: Int,
    private val onDismiss: MutableState<Unit>,
    private val holder: ConstraintLayoutScope,
    private val onAction: () -> Unit,
    private val payload: Any?,
    private val host: Any?,
    private val stateB: Any?,
    private val items: Any?,
    private val titleState: Any?,
    private val model: Any?,
    private val trigger: (Any?) -> Unit,
    private val progress: Any?,
) {

    /**
     * Fixes kind at 0 and maps pagerState to payload, interaction to host, coroutineScope to
     * stateB, tabWidths to items, titles to titleState, viewModel to model, onPageChange to
     * trigger and onSwipe to progress.
     */
    constructor(
        contentTracker: MutableState<Unit>,
        scope: ConstraintLayoutScope,
        onHelpersChanged: () -> Unit,
        pagerState: PagerState,
        interaction: E.j_2,
        coroutineScope: CoroutineScope,
        tabWidths: SnapshotStateList<Int>,
        titles: List<*>,
        viewModel: DownloadViewModel,
        onPageChange: (Any?) -> Unit,
        onSwipe: (Any?) -> Unit,
    ) : this(
        0, contentTracker, scope, onHelpersChanged, pagerState, interaction, coroutineScope,
        tabWidths, titles, viewModel, onPageChange, onSwipe,
    )

    /**
     * Fixes kind at 1; onDownload is passed after the three states, so it lands in trigger, while
     * player goes to payload, shorts to host, context to stateB, isPlaying to items, showPlayIcon
     * to titleState and likes to model.
     */
    constructor(
        contentTracker: MutableState<Unit>,
        scope: ConstraintLayoutScope,
        onHelpersChanged: () -> Unit,
        player: PlayerHost,
        shorts: Shorts,
        context: Context,
        onDownload: (Any?) -> Unit,
        isPlaying: MutableState<Boolean>,
        showPlayIcon: MutableState<Boolean>,
        likes: MutableState<String>,
        progress: MutableFloatState,
    ) : this(
        1, contentTracker, scope, onHelpersChanged, player, shorts, context,
        isPlaying, showPlayIcon, likes, onDownload, progress,
    )

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> this.DownloadsContent()
            else -> this.ShortsContent()
        }
    }

    @Composable
    private fun DownloadsContent() {
        val pagerState = payload as PagerState
        onDismiss.value = Unit
        // Resetting the scope before createRefs makes each recomposition hand out references from
        // a fresh start instead of adding to the previous set.
        holder.reset()
        val (topBarRef, pagerRef) = holder.createRefs()
        val elevation = Dimens.scaledDp(2)
        with(holder) {
            // The top bar's constraints come from a fixed object remembered without keys, and its
            // content is built from the interaction, scope, pager state, tab widths and titles
            // unpacked from the slots.
            Surface(
                modifier = Modifier.fillMaxWidth().wrapContentHeight()
                    .constrainAs(topBarRef, remember { FixedConstraints.topBar }),
                color = colorResource(2131100668),
                shadowElevation = elevation,
                content = H2.o_2(
                    host as E.j_2,
                    stateB as CoroutineScope,
                    pagerState,
                    items as SnapshotStateList<Int>,
                    titleState as List<*>,
                    1,
                ),
            )
            Log.d("qpwieqiw", "DownloadsScreen: $pagerState")
            // The pager is placed against the top bar through a RefConstraint remembered per
            // topBarRef, and each page builds a new PagerPageContent whose last callback, taken
            // from the progress slot, is onSwipe.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth()
                    .constrainAs(pagerRef, remember(topBarRef) { RefConstraint(topBarRef, 11) }),
            ) { page ->
                PagerPageContent(
                    pagerState,
                    model as DownloadViewModel,
                    trigger,
                    progress as (Any?) -> Unit,
                )(this, page)
            }
        }
    }

    @Composable
    private fun ShortsContent() {
        // Unpacks the slots as the second public constructor laid them out: progress is the float
        // state, titleState the play-icon flag, items the playing flag, payload the player, stateB
        // the context and host the shorts item.
        val progressState = progress as MutableFloatState
        val showPlayIcon = titleState as MutableState<Boolean>
        val isPlaying = items as MutableState<Boolean>
        val player = payload as PlayerHost
        val context = stateB as Context
        val shorts = host as Shorts
        onDismiss.value = Unit
        holder.reset()
        val (playIconRef, thumbnailRef, titleRef, categoryRef, likesRef,
            firstButtonRef, secondButtonRef, progressRef, playerRef) = holder.createRefs()
        with(holder) {
            // The player box fills the layout and is constrained against the progress bar; its
            // click handler is a ScreenActions over the player and both flags, remembered per
            // player.
            Box(
                modifier = Modifier.fillMaxSize()
                    .clickable(onClick = remember(player) { ScreenActions(1, player, isPlaying, showPlayIcon) })
                    .constrainAs(playerRef, remember(progressRef) { RefConstraint(progressRef, 20) }),
            ) {
                AndroidView(
                    factory = remember(context, player) { P.I_2(5, context, player) },
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // Reading both flags here ties recomposition to them: the icon appears only while
            // showPlayIcon is true, and isPlaying picks which of two drawable resources it shows.
            if (showPlayIcon.value) {
                Image(
                    painter = painterResource(if (isPlaying.value) 2131231172 else 2131231171),
                    contentDescription = "Play/Pause",
                    modifier = Modifier.size(50.dp)
                        .constrainAs(playIconRef, remember { FixedConstraints.playIcon }),
                )
            }

            // A 40 by 40 dp card with 20 dp corners, half its side, so the thumbnail is drawn as a
            // circle.
            Card(
                modifier = Modifier.height(40.dp).width(40.dp)
                    .constrainAs(thumbnailRef, remember(categoryRef) { RefConstraint(categoryRef, 21) }),
                shape = RoundedCornerShape(20.dp),
                content = U.j_2(7, shorts),
            )

            // The name stays on one ellipsized line and sits between the thumbnail and the second
            // button.
            Text(
                text = shorts.name,
                modifier = Modifier.padding(start = 8.dp, end = 8.dp)
                    .constrainAs(titleRef, remember(thumbnailRef, secondButtonRef) {
                        PairConstraint(thumbnailRef, secondButtonRef, 9)
                    })
                    .shadow(10.dp, RoundedCornerShape(20.dp)),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = AppFonts.family,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // Modifier order matters: the first 5 dp vertical padding lies outside the rounded
            // background and the 8 by 5 dp padding inside it, so category music shows as #music in
            // a pill 100 to 150 dp wide.
            Text(
                text = "#" + shorts.category,
                modifier = Modifier.padding(vertical = 5.dp)
                    .widthIn(100.dp, 150.dp)
                    .background(colorResource(2131099754), RoundedCornerShape(20.dp))
                    .padding(horizontal = 8.dp, vertical = 5.dp)
                    .constrainAs(categoryRef, remember(thumbnailRef, progressRef) {
                        PairConstraint(thumbnailRef, progressRef, 10)
                    })
                    .wrapContentHeight(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = AppFonts.family,
                textAlign = TextAlign.Center,
            )

            // The likes column is anchored to the first button and shows the likes string from the
            // model slot.
            Column(
                modifier = Modifier
                    .constrainAs(likesRef, remember(firstButtonRef) { RefConstraint(firstButtonRef, 22) })
                    .padding(end = 7.dp, bottom = 12.dp),
            ) {
                Image(
                    painter = painterResource(2131231388),
                    contentDescription = "like ic",
                    modifier = Modifier.size(40.dp),
                )
                Text(
                    text = (model as MutableState<String>).value,
                    modifier = Modifier.align(Alignment.CenterHorizontally).shadow(10.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                )
            }

            // Each button's click handler is remembered keyed on what it captures, and the first
            // button is placed relative to the second.
            IconButton(
                onClick = remember(context, shorts) { ShortsContextAction(2, context, shorts) },
                modifier = Modifier
                    .constrainAs(firstButtonRef, remember(secondButtonRef) { RefConstraint(secondButtonRef, 18) }),
                content = DownloadHelper.firstActionIcon,
            )

            // This handler captures trigger, which holds onDownload.
            IconButton(
                onClick = remember(shorts, context, trigger) { ScreenActions(2, shorts, context, trigger) },
                modifier = Modifier
                    .constrainAs(secondButtonRef, remember(categoryRef) { RefConstraint(categoryRef, 19) }),
                content = DownloadHelper.secondActionIcon,
            )

            // Reading floatValue during composition subscribes this content to the progress state,
            // so each progress change recomposes the whole item, not only the indicator.
            Log.d("progressjklashkdahsd", "ShortsItemScreen: progress: " + progressState.floatValue)

            // The ProgressSource is remembered without keys, so one instance is kept across
            // recompositions; the bar is 3 dp high and full width on a white background.
            LinearProgressIndicator(
                progress = remember { ProgressSource(progressState, 1) },
                modifier = Modifier.fillMaxWidth().height(3.dp)
                    .constrainAs(progressRef, remember { FixedConstraints.progressBar })
                    .background(Color.White, RectangleShape),
                color = colorResource(2131099754),
                trackColor = colorResource(2131100785),
                strokeCap = StrokeCap.Round,
            )
        }
    }
}
