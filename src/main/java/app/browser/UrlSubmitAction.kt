package app.browser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.download.LinkValidator
import app.ui3.browserUrl

/**
 * The browser bar's Go action (kind 1, the one the bar builds): the typed text as a web address
 * (https:// added to a bare domain, other text searched on Google, as the home field does). A
 * blocked site opens the unsupported dialog; any other address becomes the page's URL and loads in
 * the WebView.
 */
class UrlSubmitAction(
    val textState: MutableState<TextFieldValue>,
    val currentUrl: MutableState<String>,
    val showUnsupportedDialog: MutableState<Boolean>,
    val webViewUrl: MutableState<String>,
    val webView: MutableState<WebView?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val input = textState.value.text.trim()
        if (input.isEmpty()) return
        val newUrl = browserUrl(input)
        if (LinkValidator.isYoutubeOrBlocked(newUrl)) {
            showUnsupportedDialog.value = true
        } else {
            currentUrl.value = newUrl
            // webViewUrl is updated too, so the AndroidView update block sees the same URL the
            // view was told to load.
            webViewUrl.value = newUrl
            webView.value?.loadUrl(newUrl)
        }
    }
}
