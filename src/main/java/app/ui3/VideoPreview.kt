package app.ui3

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppFontFamily
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.UUID

/** The preview's bar: back (through [onNavigate]) and the video's title. */
@Composable
fun VideoTopBar(title: String, activity: Activity, onNavigate: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.Black),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { onNavigate("back") }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back", tint = Color.White)
        }
        Text(
            text = title,
            modifier = Modifier.padding(end = 12.dp),
            color = Color.White,
            fontSize = 15.sp,
            fontFamily = AppFontFamily,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** The preview's body: the player and, once it is ready, the download button, which resolves the video's page link. */
@Composable
fun VideoBody(videoId: String, activity: Activity) {
    DownloadContent(PaddingValues(0.dp), videoId) { link -> (activity as MainActivity).handleVideoLink(link) }
}

/** Lets the player page's WebViews keep their state between previews. */
suspend fun prepareVideoPlayer() {
    android.webkit.CookieManager.getInstance().setAcceptCookie(true)
}

/**
 * The player WebView: [url] when given, else the embed player page of [videoId]; [onPlayerReady]
 * runs once the page has loaded (VideoWebViewClient). Its settings and desktop user agent are
 * those of the first commit's player factory (app/scroll/DispatchingFunction1, kind 3, not built).
 */
fun createVideoWebView(context: Context, url: String?, videoId: String, onPlayerReady: () -> Unit): WebView {
    val webView = WebView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(android.graphics.Color.BLACK)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        with(settings) {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            loadWithOverviewMode = true
            mediaPlaybackRequiresUserGesture = false
            userAgentString = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.110 Safari/537.36"
        }
    }
    webView.webViewClient = VideoWebViewClient(onPlayerReady, webView)
    val headers = hashMapOf(
        "X-Requested-With" to UUID.randomUUID().toString(),
        "Referer" to "https://www.dailymotion.com/",
    )
    webView.loadUrl(if (url.isNullOrEmpty()) "https://geo.dailymotion.com/player.html?video=$videoId" else url, headers)
    return webView
}

/** Tells the preview that the player page has loaded, so the download button can show. */
class VideoWebViewClient(private val onPlayerReady: () -> Unit, private val webView: WebView) : WebViewClient() {
    private var ready = false

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        ready = false
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (!ready) {
            ready = true
            onPlayerReady()
        }
    }
}
