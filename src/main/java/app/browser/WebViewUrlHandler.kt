package app.browser

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.TextFieldValue

/** Shows a newly loaded url in the address field. */
internal fun urlChangedHandler(
    textFieldValue: MutableState<TextFieldValue>,
    currentUrl: MutableState<String>
): (String) -> Unit = { url: String ->
    textFieldValue.value = TextFieldValue(url)
    currentUrl.value = url
}

/** Stores the new visibility; showing the primary element hides the secondary one. */
internal fun visibilityHandler(
    primaryVisible: MutableState<Boolean>,
    secondaryVisible: MutableState<Boolean>
): (Boolean) -> Unit = { visible ->
    primaryVisible.value = visible
    if (visible) {
        // Hiding the primary element leaves the secondary one as it was.
        secondaryVisible.value = false
    }
}

/** Runs the click action only while the download button is ready. */
internal fun tapHandler(
    buttonState: State<DownloadState>,
    clickAction: State<() -> Unit>
): (Offset) -> Unit = {
    if (buttonState.value == DownloadState.READY) {
        // Taps in any state other than READY are ignored.
        clickAction.value()
    }
}

/** Loads the url into the WebView unless it is blank or already loaded there. */
internal fun webViewUpdate(
    urlState: MutableState<String>,
    isPageLoading: MutableState<Boolean>
): (WebView) -> Unit = { webView: WebView ->
    val url = urlState.value
    if (webView.tag != url && url.isNotBlank()) {
        // The tag remembers the last url loaded, so an update with the same url does not reload.
        // It is set before loadUrl.
        webView.tag = url
        // This is posted, so the flag changes after this update callback returns rather than
        // inside it.
        webView.post { isPageLoading.value = true }
        webView.loadUrl(url)
    }
}
