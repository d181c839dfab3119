package app.browser

import app.download.ValueSetter
import app.download.Callback
import app.navigation2.TransitionAndQueryLambda
import app.download.media.LazyProvider
import C.B_2
import C.J_2
import G.b_2

/**
 * Callbacks through which the browser's WebView reports its events.
 */
class WebViewCallbacks(
    val onPageStarted: ValueSetter,
    val onUrlChanged: WebViewUrlHandler,
    val onTitleChanged: J_2,
    val onLoadingChanged: WebViewUrlHandler,
    val onProgressChanged: StateCallbacks,
    val onWebDownloadClick: FacebookLinkHandler,
    val onLinkLongPress: J_2,
    val onRestrictedLink: Callback,
    val onAdultLink: UrlBarAction,
    val onFileDownload: B_2,
    val onCustomView: b_2,
    val onHideTopBar: Callback,
    val onShowTopBar: Callback,
    val onHistoryChanged: TransitionAndQueryLambda,
    val onUserTouch: LazyProvider,
)
