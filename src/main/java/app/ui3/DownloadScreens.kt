/*
 * Builds three Compose pieces used by the main scaffold's tabs: the Shorts tab, the page of each
 * short, and the card of a download that has not finished. ShortsScreen asks MoviesViewModel for
 * the shorts list and shows a spinner or error text until the list arrives. It then hands each
 * list item to ShortsPage inside a vertical pager, and a page's download callback goes to
 * MainActivity together with that item's url. ShortsPage owns one ExoPlayer per url and releases
 * it when the page leaves composition or its url changes. DownloadItemCard turns each new
 * DownloadTaskEntity into the percent, bar, speed and flag states that TaskCardContent draws.
 */
package app.ui3

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.detect.DownloadViewModel
import app.detect.MoviesViewModel
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import ir.kaaveh.sdpcompose.sdp

/** Screens of the main scaffold's tabs that have no file of their own. */
object DownloadScreens {

    /** The Shorts tab: a vertical pager of short videos; back leaves the tab through [onNavigateUp]. */
    @JvmStatic
    @Composable
    fun ShortsScreen(
        scaffoldPadding: PaddingValues,
        viewModel: DownloadViewModel,
        moviesViewModel: MoviesViewModel?,
        onNavigateUp: () -> Unit
    ) {
        // A caller may pass the view model it already holds; with null, hiltViewModel() returns
        // the instance stored in the current ViewModelStoreOwner, so the shorts list lives as long
        // as that owner.
        val movies = moviesViewModel ?: hiltViewModel<MoviesViewModel>()
        // The composition's context must be the Activity itself, and a MainActivity for the
        // download callback below; a wrapped context makes this cast throw.
        val activity = LocalContext.current as Activity
        val state = movies.shortsState.value
        // Keyed on Unit, the effect runs once each time the screen enters composition and tests
        // the state read on that composition. Returning to the tab with a Success already held
        // skips the request, while Loading or Error fetches again.
        LaunchedEffect(Unit) {
            if (state !is NetworkState.Success<*>) movies.getShorts(MoviesViewModel.shortsUrl, MoviesViewModel.shortsToken)
        }
        BackHandler { onNavigateUp() }
        Box(
            modifier = Modifier
                .padding(scaffoldPadding)
                .fillMaxSize()
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            when (state) {
                is NetworkState.Loading -> CircularProgressIndicator(color = colorResource(R.color.primary))
                is NetworkState.Error -> Text(state.message.orEmpty(), color = Color.White)
                is NetworkState.Success -> {
                    // A Success with null data or a null list gives an empty list, so the pager
                    // has zero pages and only the black box shows.
                    val shorts = state.data?.data.orEmpty()
                    val pagerState = rememberPagerState { shorts.size }
                    // Each page reports the download data it loaded, and the callback adds the
                    // short's own url, taken from the list by page index.
                    VerticalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                        ShortsPage(shorts[page]) { data -> (activity as MainActivity).onVideoDataLoaded(data, shorts[page].url) }
                    }
                }
            }
        }
    }

    /** One short: its player and states, laid out by the first commit's page ([ShortsItemContent]). */
    @JvmStatic
    @Composable
    fun ShortsPage(shorts: Shorts, onDownload: (VideoApiData) -> Unit) {
        val context = LocalContext.current
        // Keyed on the url, so a page shown for another short builds a fresh player. prepare
        // starts buffering at once, and playWhenReady begins playback as soon as enough is
        // buffered.
        val player = remember(shorts.url) {
            ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(shorts.url))
                // REPEAT_MODE_ONE loops the single item, so a short keeps replaying while its page
                // is composed.
                repeatMode = ExoPlayer.REPEAT_MODE_ONE
                prepare()
                playWhenReady = true
            }
        }
        // Keyed on the player: when the url changes or the pager disposes the page, the old player
        // is released, so each player remembered above gets one release.
        DisposableEffect(player) { onDispose { player.release() } }
        // Starts true to match playWhenReady above.
        val isPlaying = remember { mutableStateOf(true) }
        val showControls = remember { mutableStateOf(false) }
        // The like text is rebuilt from the item whenever a different Shorts value arrives.
        val likeCount = remember(shorts) { mutableStateOf(shorts.likes.toString()) }
        val downloadState = remember { mutableFloatStateOf(0f) }
        val trigger = remember { mutableStateOf(Unit) }
        ConstraintLayout(Modifier.fillMaxSize()) {
            // ShortsItemContent returns a composable function value rather than emitting UI.
            // Invoking it with currentComposer runs its content here, with this ConstraintLayout
            // scope passed in so its constraint blocks apply.
            ShortsItemContent(trigger, this, {}, player, shorts, context, onDownload, isPlaying, showControls, likeCount, downloadState)
                .invoke(currentComposer, 0)
        }
    }

    /**
     * One unfinished download (TaskItemContent's row): a card holding TaskCardContent. Its states follow the task as the
     * download list hands it on: the percent and the bar, the speed (else Waiting..., Paused or Failed), the paused flag of
     * the pause/resume button and the failed flag that shows the error row's Retry.
     */
    @JvmStatic
    @Composable
    fun DownloadItemCard(task: DownloadTaskEntity, downloadViewModel: DownloadViewModel, onCancel: (Any?) -> Unit, onRetry: (Any?) -> Unit,
            onToggle: (Boolean, Boolean) -> Unit) {
        // These states mirror the task and change only through the effect below. They start at
        // zero, not paused and not failed, so the first frame shows an empty bar.
        val progress = remember { mutableFloatStateOf(0f) }
        val percent = remember { mutableLongStateOf(0L) }
        val speed = remember { mutableStateOf("") }
        val paused = remember { mutableStateOf(false) }
        val failed = remember { mutableStateOf(false) }
        // The bytes and time of the last update, for the speed.
        val last = remember { longArrayOf(task.downloadedBytes, System.currentTimeMillis()) }
        // Restarts whenever the task argument is not equal to the previous one, which is how each
        // update of the list reaches the card. The remembers above have no key, so their states
        // survive across updates.
        LaunchedEffect(task) {
            percent.longValue = task.progress.toLong()
            // task.progress is treated as a percent: 45 gives 45 for the text and 0.45f for the
            // bar.
            progress.floatValue = task.progress / 100f
            paused.value = task.status == DownloadStatus.PAUSED
            // A canceled task counts as failed, so it too shows the error row with Retry.
            failed.value = task.status == DownloadStatus.FAILED || task.status == DownloadStatus.CANCELED
            val now = System.currentTimeMillis()
            // The when is used as a value, so it must cover every DownloadStatus, and a new status
            // needs its own text here.
            speed.value = when (task.status) {
                DownloadStatus.QUEUED -> "Waiting..."
                // Bytes gained since the previous update, times 1000, divided by the milliseconds
                // elapsed. For example, going from 1,000,000 to 3,000,000 bytes over 2000 ms gives
                // 2,000,000 * 1000 / 2000 = 1,000,000 bytes/s. maxOf(1, …) prevents a division by
                // zero for two updates in one millisecond, and maxOf(0, …) turns a drop in bytes
                // into 0.
                DownloadStatus.RUNNING -> MediaUtils.formatFileSize(maxOf(0L, (task.downloadedBytes - last[0]) * 1000 / maxOf(1L, now - last[1]))) + "/s"
                DownloadStatus.PAUSED -> "Paused"
                DownloadStatus.COMPLETED -> "Completed"
                DownloadStatus.FAILED, DownloadStatus.CANCELED -> "Failed"
            }
            // The sample is stored after every update whatever the status, so the first RUNNING
            // update after a pause measures over the whole paused time.
            last[0] = task.downloadedBytes
            last[1] = now
        }
        Card(Modifier.fillMaxWidth().height(75.sdp).padding(horizontal = 5.dp, vertical = 3.dp), shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(containerColor = colorResource(R.color.screen_background), contentColor = colorResource(R.color.text_primary_b))) {
            // The second argument is true while the total size is zero or below, and a null error
            // becomes an empty string. TaskCardContent is called as a function value inside the
            // card's column scope.
            TaskCardContent(task, task.totalBytes <= 0L, progress, onCancel, false, failed, onToggle, paused, percent, speed, task.error ?: "", onRetry).invoke(this)
        }
    }
}
