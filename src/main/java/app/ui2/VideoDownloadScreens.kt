/*
 * Builds the Compose screens that preview a video and offer a download button over an embedded
 * Android view. VideoPreview sets the system bar and background colour, then puts a top bar and
 * content inside a Scaffold. DownloadScreen picks one of two paths on AppConfig.adsEnabled: it
 * shows the embedded view at once, or it first asks AppViewModel for video details and renders
 * loading, success or error from that state. Each path shows the download button only after the
 * embedded view calls back, and a tap hands the page URL to onDownloadClick.
 */
package app.ui2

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import app.config.AppConfig
import dimens.sdp
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails
import org.koin.androidx.compose.koinViewModel
import state.DownloadDetailsError
import state.DownloadDetailsLoading
import state.DownloadDetailsSuccess
import systembar.SystemBarColor
import theme.appFontFamily
import app.viewmodel.AppViewModel

@Composable
public fun VideoPreview(videoID: String, videoTitle: String, onNavigate: Function1<String, Unit>) {
  // The cast throws ClassCastException if the screen is hosted in a context that is not an
  // Activity.
  val activity = LocalContext.current as Activity
  SystemBarColor(2131099712)
  Scaffold(
    modifier = Modifier.fillMaxSize().background(colorResource(2131099712)),
    topBar = { VideoPreviewTopBar(videoTitle, activity, onNavigate) },
    containerColor = Color.Transparent,
  ) { paddingValues ->
    VideoPreviewContent(paddingValues, videoID, activity)
  }
}

@Composable
public fun DownloadVisibilityEffect(modifier: Modifier, videoId: String, videoTitle: String, onShowDownloadButton: Function0<Unit>) {
  val context = LocalContext.current
  LaunchedEffect(Unit) {
  }
  // The factory runs once, when the view is first created, so later changes to videoTitle or the
  // callback do not reach the existing view.
  AndroidView(
    factory = { createVideoWebView(context, videoTitle, videoId, onShowDownloadButton) },
    modifier = modifier.fillMaxSize().background(Color.Transparent),
  )
}

@Composable
public fun DownloadScreen(paddingValues: PaddingValues, videoId: String, onDownloadClick: Function1<String, Unit>) {
  val viewModel = koinViewModel<AppViewModel>()
  val state = viewModel.videoDetailsState.value
  val videoUrl = "https://www.dailymotion.com/video/" + videoId
  // Set once the player asks for the download button to be shown.
  var showDownloadButton by remember { mutableStateOf(false) }
  if (AppConfig.adsEnabled) {
    Box(modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent)) {
      // In this branch no details are fetched, and an empty string is passed as the title.
      DownloadVisibilityEffect(Modifier.fillMaxSize(), videoId, "") { showDownloadButton = true }
      if (showDownloadButton) {
        Image(
          painter = painterResource(2131231157),
          contentDescription = "Download",
          modifier = Modifier.padding(16.sdp).align(Alignment.BottomEnd).clickable { onDownloadClick(videoUrl) }.size(40.sdp),
        )
      }
    }
  } else {
    // Keyed on Unit, so the fetch runs once on entering composition and does not run again if
    // videoId changes.
    LaunchedEffect(Unit) {
      viewModel.fetchVideoDetails(videoId)
    }
    when (state) {
      is DownloadDetailsLoading -> {
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent)) {
          val composition by rememberLottieComposition(LottieCompositionSpec.Asset("loading.json"))
          LottieAnimation(
            composition = composition,
            modifier = Modifier.size(65.dp).align(Alignment.Center).size(50.sdp),
            speed = 2.2f,
            enableMergePaths = true,
          )
        }
      }
      is DownloadDetailsSuccess -> {
        // The nullable cast lets the null-safe chain below treat missing data as absent.
        val details = state.data as GetVideoDetails?
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent)) {
          // Takes the first auto-quality stream URL, or an empty string when data, qualities, auto
          // or the first entry is missing, and passes it in the title slot of the view.
          val url = details?.qualities?.auto?.getOrNull(0)?.url ?: ""
          DownloadVisibilityEffect(Modifier.fillMaxSize(), videoId, url) { showDownloadButton = true }
          if (showDownloadButton) {
            Image(
              painter = painterResource(2131231157),
              contentDescription = "Download",
              modifier = Modifier.padding(16.sdp).align(Alignment.BottomEnd).clickable { onDownloadClick(videoUrl) }.size(40.sdp),
            )
          }
        }
      }
      is DownloadDetailsError -> {
        Box(
          modifier = Modifier.fillMaxSize().padding(paddingValues).background(Color.Transparent),
          contentAlignment = Alignment.Center,
        ) {
          // Shows the error message as text; toString() renders a null message as the word "null".
          Text(
            text = state.message.toString(),
            color = Color.White,
            fontSize = 14.sp,
            fontFamily = appFontFamily,
          )
        }
      }
    }
  }
}
