/*
 * Builds one shorts page as the body of a ConstraintLayout: a full-screen player view, an optional
 * play/pause icon, a round card, name and category labels, a like counter, two action buttons and
 * a thin progress bar. The class is itself the (Composer, Int) content function, and invoke writes
 * trigger and resets animationScope before it runs Content on the composer it was handed. Content
 * makes all refs in one createRefs call and positions each element through constrainAs with a
 * constraint object that names other refs. State comes in as holders: isPlaying and showControls
 * drive the icon, likeCount the counter text and downloadState the progress bar.
 */
package app.ui3

import android.content.Context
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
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
import androidx.media3.common.Player
import app.constraints.RefConstraint
import app.constraints.TwoRefConstraint
import app.theme.AppFonts
import app.ui2.ClickAction as ShortsClickAction
import app.ui3.WebsiteActionHandler as ContextAction
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData

/** One shorts page: the content of a ConstraintLayout over the page's player and states. */
@Suppress("UNCHECKED_CAST")
class ShortsItemContent(
    private val trigger: MutableState<Unit>,
    private val animationScope: ConstraintLayoutScope,
    private val onBack: () -> Unit,
    private val player: Player,
    private val shorts: Shorts,
    private val context: Context,
    private val onDownload: (VideoApiData) -> Unit,
    private val isPlaying: MutableState<Boolean>,
    private val showControls: MutableState<Boolean>,
    private val likeCount: MutableState<String>,
    private val downloadState: MutableFloatState
) : Function2<Composer, Int, Unit> {

    /**
     * Created once per instance, so every invoke calls the same lambda, which only forwards to
     * Content.
     */
    private val body: @Composable () -> Unit = { Content() }

    /**
     * When the low two bits of p2 are 2 and the composer reports skipping, the whole group is
     * skipped, so trigger is not written and the scope is not reset on that pass.
     */
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 3) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            trigger.value = Unit
            // Reset comes before Content so that refs and constraints from the previous pass are
            // cleared before createRefs and constrainAs register new ones.
            animationScope.reset()
            // A composable lambda compiles to a (Composer, Int) function, so the layout body runs on this composer.
            @Suppress("UNCHECKED_CAST")
            (body as (Composer, Int) -> Unit).invoke(p1, 0)
        }
    }

    @Composable
    private fun Content() {
        with(animationScope) {
            // createRefs offers up to sixteen components; nine are taken, and the names only bind
            // each ref to the element that calls constrainAs with it below.
            val (playPauseRef, cardRef, nameRef, categoryRef, likesRef, firstButtonRef, secondButtonRef, progressRef, playerRef) =
                createRefs()

            // Keyed on player alone: isPlaying and showControls are passed as holders, so later
            // writes to them are seen without rebuilding the action.
            val togglePlayback = remember(player) { ShortsClickAction(1, player, isPlaying, showControls) as () -> Unit }
            // Tapping anywhere on the video runs togglePlayback; the box is placed by a constraint
            // on progressRef.
            Box(
                modifier = Modifier.fillMaxSize()
                    .clickable(onClick = togglePlayback)
                    .constrainAs(playerRef, remember(progressRef) { RefConstraint(progressRef, 15) })
            ) {
                // AndroidView calls its factory once when it enters composition; remembering it
                // keeps the same factory across recompositions unless context or player changes.
                val viewFactory = remember(context, player) { ContextViewFactory(context, 2, player) }
                AndroidView(factory = viewFactory, modifier = Modifier.fillMaxSize())
            }

            // The icon exists only while showControls is true, and its drawable follows isPlaying:
            // pause while playing, play otherwise.
            if (showControls.value) {
                Image(
                    painter = painterResource(if (isPlaying.value) R.drawable.ic_pause_b else R.drawable.ic_play_b),
                    contentDescription = "Play/Pause",
                    modifier = Modifier.size(50.dp)
                        .constrainAs(playPauseRef, ShortsLambdas.playPauseConstraint)
                )
            }

            // Both sides are 40 dp and the corner radius is 20 dp, half the side, so the card is
            // drawn as a circle.
            Card(
                modifier = Modifier.height(40.dp).width(40.dp)
                    .constrainAs(cardRef, remember(categoryRef) { RefConstraint(categoryRef, 16) }),
                shape = RoundedCornerShape(20.dp)
            ) {
                ShortsCardContent(shorts)
            }

            // Kept to one line with an ellipsis, since it is constrained against both cardRef and
            // secondButtonRef and can be squeezed between them.
            Text(
                text = shorts.name,
                modifier = Modifier.padding(start = 8.dp, end = 8.dp)
                    .constrainAs(nameRef, remember(cardRef, secondButtonRef) { TwoRefConstraint(cardRef, secondButtonRef, 7) })
                    .shadow(10.dp, RoundedCornerShape(20.dp)),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.family,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Modifier order decides the look: the first 5 dp vertical padding sits outside the
            // coloured pill, the width is held between 100 and 150 dp, then the background is
            // drawn and the second padding sits inside it; a category of "music" shows "#music".
            Text(
                text = "#" + shorts.category,
                modifier = Modifier.padding(vertical = 5.dp)
                    .widthIn(100.dp, 150.dp)
                    .background(colorResource(R.color.primary), RoundedCornerShape(20.dp))
                    .padding(horizontal = 8.dp, vertical = 5.dp)
                    .constrainAs(categoryRef, remember(cardRef, progressRef) { TwoRefConstraint(cardRef, progressRef, 8) })
                    .wrapContentWidth(),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.family,
                textAlign = TextAlign.Center
            )

            // The likes column is placed by a constraint on firstButtonRef and padded 7 dp from
            // the end and 12 dp from the bottom.
            Column(
                modifier = Modifier
                    .constrainAs(likesRef, remember(firstButtonRef) { RefConstraint(firstButtonRef, 17) })
                    .padding(end = 7.dp, bottom = 12.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_like_b),
                    contentDescription = "like ic",
                    modifier = Modifier.size(40.dp)
                )
                // Reading likeCount.value here makes this text recompose whenever the holder is
                // written.
                Text(
                    text = likeCount.value,
                    modifier = Modifier.align(Alignment.CenterHorizontally).shadow(10.dp),
                    color = Color.White,
                    fontSize = 13.sp
                )
            }

            // Rebuilt only when context or shorts changes, so each recomposition reuses the same
            // click object.
            val contextAction = remember(context, shorts) { ContextAction(context, 3, shorts) }
            IconButton(
                onClick = contextAction,
                modifier = Modifier.constrainAs(firstButtonRef, remember(secondButtonRef) { RefConstraint(secondButtonRef, 13) }),
                content = ButtonContents.contextActionIcon
            )

            // Keyed on onDownload as well, so a new callback from the caller replaces the action.
            val downloadAction = remember(shorts, context, onDownload) { ShortsClickAction(2, shorts, context, onDownload) as () -> Unit }
            IconButton(
                onClick = downloadAction,
                modifier = Modifier.constrainAs(secondButtonRef, remember(categoryRef) { RefConstraint(categoryRef, 14) }),
                content = ButtonContents.callbackActionIcon
            )

            // Progress is given as a function object rather than a value; the remember has no
            // keys, so the first reader object is kept for the life of this composition.
            LinearProgressIndicator(
                progress = remember { FloatStateReader(1, downloadState) },
                modifier = Modifier.fillMaxWidth().height(3.dp)
                    .constrainAs(progressRef, ShortsLambdas.progressConstraint)
                    .background(Color.White),
                color = colorResource(R.color.primary),
                trackColor = colorResource(R.color.on_primary),
                strokeCap = StrokeCap.Round
            )
        }
    }
}
