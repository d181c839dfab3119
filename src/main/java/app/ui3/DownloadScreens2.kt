/*
 * Plays a video in a black full-screen layout and shows a download icon over the player once the
 * player asks for it. VideoScreen paints the system bars black and hands the activity and
 * navigation callback to the top bar and body. DownloadContent has two paths. When
 * AppConfig.skipVideoDetails is set, it renders the player at once. Otherwise it asks the view
 * model for details once and switches on the NetworkState: a spinner while loading, the player fed
 * the first auto-quality URL on success, or the message on error. Both paths share a remembered
 * flag that the player's callback sets to reveal the icon.
 */
package app.ui3

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import app.config.AppConfig
import app.theme.AppFontFamily
import app.compose.helpers.AppHelpers
import app.dimens.scaledDp
import app.detect.MoviesViewModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails

@Composable
fun VideoScreen(videoID: String, videoTitle: String, onNavigate: (String) -> Unit) {
    val context = LocalContext.current
    // The cast throws if LocalContext is not itself an Activity, so this screen must be hosted
    // directly in one.
    val activity = context as Activity
    AppHelpers.SystemBarsColor(R.color.black, R.color.black)

    Scaffold(
        modifier = Modifier.fillMaxSize().background(colorResource(R.color.black)),
        topBar = { VideoTopBar(videoTitle, activity, onNavigate) },
        containerColor = Color.Black,
        content = { VideoBody(videoID, activity) }
    )
}

@Composable
fun DownloadBar(
    modifier: Modifier,
    videoId: String,
    videoTitle: String?,
    onShowDownloadButton: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on Unit, prepareVideoPlayer runs once when DownloadBar enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        prepareVideoPlayer()
    }
    // The factory runs only when the view is first created, and there is no update block, so later
    // videoId or videoTitle values never reach the existing view.
    AndroidView(
        factory = { createVideoWebView(context, videoTitle, videoId, onShowDownloadButton) },
        modifier = modifier.fillMaxSize().background(Color.Black)
    )
}

@Composable
fun DownloadContent(
    paddingValues: PaddingValues,
    videoId: String,
    onDownloadClick: (String) -> Unit
) {
    val viewModel: MoviesViewModel = hiltViewModel()

    // Reading value during composition subscribes this composable, so each change to
    // videoDetailsState recomposes it.
    val uiState = viewModel.videoDetailsState.value
    // For a videoId of "x8abc" this yields ".../video/x8abc". The download icon passes this page
    // URL, not the stream URL, to onDownloadClick.
    val fileName = "https://www.dailymotion.com/video/$videoId"
    // The flag starts false and survives recomposition. It is set only by the player's callback
    // and is never reset here, so the icon stays visible once shown.
    val showDownloadButton = remember { mutableStateOf(false) }

    if (AppConfig.skipVideoDetails) {
        // The player runs without fetched details, so it gets no stream URL
        Box(
            modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Black)
        ) {
            DownloadBar(
                modifier = Modifier.fillMaxSize(),
                videoId = videoId,
                videoTitle = "",
                onShowDownloadButton = { showDownloadButton.value = true }
            )
            if (showDownloadButton.value) {
                Image(
                    painter = painterResource(R.drawable.download_24px),
                    contentDescription = "Download",
                    modifier = Modifier
                        .padding(scaledDp(16))
                        .align(Alignment.BottomEnd)
                        .clickable { onDownloadClick(fileName) }
                        .size(scaledDp(40))
                )
            }
        }
        // Returning here skips the LaunchedEffect below, so no details request is made on this
        // path.
        return
    }

    // Keyed on Unit, the fetch runs once per entry into composition; a new videoId on the same
    // instance does not trigger another request.
    LaunchedEffect(Unit) {
        viewModel.getVideoDetails(videoId)
    }

    // Binding uiState to a val gives each branch a smart-cast view of one snapshot of the state.
    when (val state = uiState) {
        is NetworkState.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Black)
            ) {
                LottieAnimation(
                    composition = rememberLottieComposition(LottieCompositionSpec.Asset("loading.json")).value,
                    modifier = Modifier
                        .size(65.dp)
                        .align(Alignment.Center)
                        .size(scaledDp(50)),
                    speed = 2.2f,
                    iterations = LottieConstants.IterateForever
                )
            }
        }

        is NetworkState.Success<*> -> {
            // The unchecked cast allows null data; the safe calls below then fall back to an empty
            // URL.
            val video = state.data as GetVideoDetails?
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Black)
            ) {
                // If video, qualities or auto is null, the auto list is empty, or its first url is
                // null, the result is "". The player then gets the same empty value as on the skip
                // path.
                val firstQuality = video
                    ?.qualities
                    ?.auto
                    ?.firstOrNull()
                    ?.url
                    ?: ""

                // The videoTitle parameter receives the stream URL here, not a title.
                DownloadBar(
                    modifier = Modifier.fillMaxSize(),
                    videoId = videoId,
                    videoTitle = firstQuality,
                    onShowDownloadButton = { showDownloadButton.value = true }
                )

                if (showDownloadButton.value) {
                    Image(
                        painter = painterResource(R.drawable.download_24px),
                        contentDescription = "Download",
                        modifier = Modifier
                            .padding(scaledDp(16))
                            .align(Alignment.BottomEnd)
                            .clickable { onDownloadClick(fileName) }
                            .size(scaledDp(40))
                    )
                }
            }
        }

        is NetworkState.Error -> {
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Black),
                contentAlignment = Alignment.Center
            ) {
                // A null message prints as the text "null".
                Text(
                    text = state.message.toString(),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontFamily = AppFontFamily
                )
            }
        }
    }
}
