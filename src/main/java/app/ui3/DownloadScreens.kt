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
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState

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
        val movies = moviesViewModel ?: hiltViewModel<MoviesViewModel>()
        val activity = LocalContext.current as Activity
        val state = movies.shortsState.value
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
                is NetworkState.Loading -> CircularProgressIndicator(color = colorResource(2131099755))
                is NetworkState.Error -> Text(state.message.orEmpty(), color = Color.White)
                is NetworkState.Success -> {
                    val shorts = state.data?.data.orEmpty()
                    val pagerState = rememberPagerState { shorts.size }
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
        val player = remember(shorts.url) {
            ExoPlayer.Builder(context).build().apply {
                setMediaItem(MediaItem.fromUri(shorts.url))
                repeatMode = ExoPlayer.REPEAT_MODE_ONE
                prepare()
                playWhenReady = true
            }
        }
        DisposableEffect(player) { onDispose { player.release() } }
        val isPlaying = remember { mutableStateOf(true) }
        val showControls = remember { mutableStateOf(false) }
        val likeCount = remember(shorts) { mutableStateOf(shorts.likes.toString()) }
        val downloadState = remember { mutableFloatStateOf(0f) }
        val trigger = remember { mutableStateOf(Unit) }
        ConstraintLayout(Modifier.fillMaxSize()) {
            ShortsItemContent(trigger, this, {}, player, shorts, context, onDownload, isPlaying, showControls, likeCount, downloadState)
                .invoke(currentComposer, 0)
        }
    }
}
