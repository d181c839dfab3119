package app.browser

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Callbacks through which the browser's WebView reports its events.
 */
class WebViewCallbacks(
    val onPageStarted: (TextFieldValue) -> Unit,
    val onUrlChanged: (String) -> Unit,
    val onTitleChanged: (String) -> Unit,
    val onLoadingChanged: (Boolean) -> Unit,
    val onProgressChanged: (Int) -> Unit,
    val onWebDownloadClick: (String, String, String, String, String) -> Unit,
    val onLinkLongPress: (String) -> Unit,
    val onRestrictedLink: () -> Unit,
    val onAdultLink: (String) -> Unit,
    val onFileDownload: () -> Unit,
    val onCustomView: () -> Unit,
    val onHideTopBar: () -> Unit,
    val onShowTopBar: () -> Unit,
    val onHistoryChanged: (Int) -> Unit,
    val onUserTouch: () -> Unit,
)
