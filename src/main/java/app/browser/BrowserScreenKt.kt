/*
 * Builds the in-app browser screen in Compose: a browser bar, a WebView and a draggable floating
 * download button, with dialogs for errors and unsupported links. WebsiteScreen holds the screen
 * state and works out the button's state from the candidate registry, the media scanner and the
 * view model's flows. It passes remembered callbacks into WebViewContent, which creates the
 * WebView, hands it back through onWebViewCreated and destroys it on disposal. DownloadButton
 * places itself with resolveButtonOffset, which always ends in clampButtonOffset. loadPageUrl and
 * buildFacebookScanScript build and run javascript: URLs from the script config, and
 * copyToClipboard serves the copy-link callback.
 */
@file:JvmName("BrowserScreenKt")

package app.browser

import free.best.downlaoder.alldownloader.fast.downloader.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.IntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import ir.kaaveh.sdpcompose.sdp
import app.download.LinkValidator
import app.download.media.AdUrlMatcher
import app.download.media.CandidateRegistry
import app.download.media.MediaScanner
import app.facebook.FacebookViewModel
import androidx.activity.compose.BackHandler
import app.feedback.ui.LoadingDialog
import app.ui.compose.SetSystemBarColors
import app.ui.dialog.InfoDialog
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Shows one website and decides whether its media can be downloaded. A URL that LinkValidator
 * rejects starts with empty WebView URLs and the unsupported dialog already open, so nothing loads
 * until the dialog sends the user away. When the view model publishes videoData, the download
 * starts here using the pending download. The back button walks back through WebView history and
 * leaves through onNavigate(null) when there is no history left.
 */
@Composable
fun WebsiteScreen(
    websiteUrl: String,
    // Nothing starts Koin: the Hilt-free graph's view model, which MainActivity holds.
    facebookViewModel: FacebookViewModel = (LocalContext.current as MainActivity).videoViewModel,
    onNavigate: (String?) -> Unit
) {
    SetSystemBarColors(R.color.page_background, R.color.screen_background)
    val backgroundColor = colorResource(R.color.page_background)
    val context = LocalContext.current
    // Null when the context is not a MainActivity. Scanning, starting downloads, opening the
    // download sheet and the back callback then skip their work through the null checks and safe
    // calls below.
    val mainActivity = context as? MainActivity

    // Keyed on websiteUrl, so a new URL is checked again. The URL is trimmed only for this check.
    val isYoutubeOrBlocked = remember(websiteUrl) { LinkValidator.isYoutubeOrBlocked(websiteUrl.trim()) }
    // These two use rememberSaveable so the loaded page survives configuration changes. The text
    // field, title and progress are rebuilt instead.
    // The browser bar (ComposeScreenContent) takes the state holders themselves.
    val webViewUrlState = rememberSaveable { mutableStateOf(if (isYoutubeOrBlocked) "" else websiteUrl) }
    var webViewUrl by webViewUrlState
    val currentUrlState = rememberSaveable { mutableStateOf(if (isYoutubeOrBlocked) "" else websiteUrl) }
    var currentUrl by currentUrlState
    // Starts from the raw websiteUrl even when it is blocked, so the bar still shows the address
    // while the WebView URLs stay empty.
    val textFieldState = remember { mutableStateOf(TextFieldValue(websiteUrl)) }
    var textFieldValue by textFieldState
    var pageTitle by remember { mutableStateOf("") }
    val progressState = remember { mutableIntStateOf(0) }
    var progress by progressState
    val pageLoadingState = remember { mutableStateOf(false) }
    var isPageLoading by pageLoadingState
    val webViewState = remember { mutableStateOf<WebView?>(null) }
    var webView by webViewState
    var showMenu by remember { mutableStateOf(false) }
    val unsupportedDialogState = remember { mutableStateOf(isYoutubeOrBlocked) }
    var showUnsupportedDialog by unsupportedDialogState
    var isUnsupported by remember { mutableStateOf(isYoutubeOrBlocked) }
    var showErrorDialog by remember { mutableStateOf(false) }
    val candidates by CandidateRegistry.sortedCandidates.collectAsState()
    val scanState by MediaScanner.scanState.collectAsState()
    var detectedVideo by remember { mutableStateOf<VideoApiData?>(null) }
    val isLoading by facebookViewModel.isLoading.collectAsState()
    val videoData by facebookViewModel.videoData.collectAsState()
    val pendingDownload by facebookViewModel.pendingDownload.collectAsState()
    var isScanning by remember { mutableStateOf(false) }

    // Falls back to a remembered flow that stays false when there is no MainActivity, so
    // isFetchingLinks always has a state to collect.
    val facebookRepository = mainActivity?.videoViewModel?.facebookRepository?.isFetchingLinks
        ?: remember { MutableStateFlow(false) }
    val isFetchingLinks by facebookRepository.collectAsState()

    // Recomputed only when currentUrl changes. An ad page hides every candidate and also skips the
    // video lookup below.
    val isAdPage = remember(currentUrl) { AdUrlMatcher.isAdUrl(context, currentUrl) }

    // A candidate is kept only if its own URL is not an ad and its page URL is either equal to its
    // referer or not an ad itself. For example, a candidate whose pageUrl is an ad survives only
    // when pageUrl == referer.
    val filteredList = remember(candidates, isAdPage) {
        if (isAdPage) emptyList()
        else candidates.filter { candidate ->
            !AdUrlMatcher.isAdUrl(context, candidate.url)
                    && (candidate.pageUrl == candidate.referer || !AdUrlMatcher.isAdUrl(context, candidate.pageUrl))
        }
    }

    // Runs again on each change of currentUrl. detectedVideo is cleared first, so a result for the
    // previous page never stays shown for the new one.
    LaunchedEffect(currentUrl) {
        detectedVideo = null
        if (!isAdPage && mainActivity != null) {
            isScanning = true
            detectedVideo = mainActivity.fetchVideoInfo(currentUrl)
            isScanning = false
        }
    }

    // Plain case-insensitive substring checks on the current URL. A matching page never gets a
    // READY or LOADING button.
    val isYouTube = currentUrl.contains("youtube", ignoreCase = true)
            || currentUrl.contains("youtu.be", ignoreCase = true)
            || currentUrl.contains("encrypted-vtbn0.gstatic", ignoreCase = true)
    // READY beats busy: a page with filtered candidates or a detected video shows READY even while
    // a scan or page load is still running.
    val isDownloadReady = !isAdPage && !isYouTube && (filteredList.isNotEmpty() || detectedVideo != null)
    // A loading page counts as busy only while nothing is ready yet. Example: isPageLoading true,
    // no candidates, no detected video, not an ad page, gives isBusy true and so LOADING; every
    // other idle case gives DISABLED.
    val isBusy = isScanning || isFetchingLinks || isLoading || (isPageLoading && !isDownloadReady)
    val downloadButtonState = when {
        isDownloadReady -> DownloadState.READY
        isBusy && !isAdPage && !isYouTube -> DownloadState.LOADING
        else -> DownloadState.DISABLED
    }

    // Restarts whenever videoData changes to a different value. A null value does nothing.
    LaunchedEffect(videoData) {
        val data = videoData
        if (data != null && mainActivity != null) {
            facebookViewModel.startDownload(mainActivity, data, pendingDownload)
        }
    }
    // This collector and the next one live as long as the screen does. Each message or error
    // becomes a short toast.
    LaunchedEffect(Unit) {
        facebookViewModel.messages.collect { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
    LaunchedEffect(Unit) {
        facebookViewModel.errors.collect { error ->
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        }
    }

    // Rebuilt on every recomposition, so a tap uses the current URL and title and the latest
    // filtered list, detected video and scan state.
    val onDownloadClick: () -> Unit = {
        mainActivity?.openDownloadSheet(context, currentUrl, pageTitle, filteredList, detectedVideo, scanState)
    }

    // Remembered once. The lambdas write through the delegated state holders, so they stay valid
    // across recompositions without being recreated.
    val webViewCallbacks = remember {
        WebViewCallbacks(
            { value: TextFieldValue -> textFieldValue = value },
            { newUrl: String ->
                currentUrl = newUrl
                // The address bar follows each URL the WebView reports, replacing whatever the
                // user had typed.
                textFieldValue = TextFieldValue(newUrl)
            },
            { title: String -> pageTitle = title },
            { loading: Boolean ->
                isPageLoading = loading
                // Starting a page load closes any open menu.
                if (loading) showMenu = false
            },
            { value: Int -> progress = value },
            facebookVideoHandler(context, facebookViewModel, mainActivity),
            { text: String -> copyToClipboard(context, text) },
            { showErrorDialog = true },
            { newUrl: String ->
                if (LinkValidator.isYoutubeOrBlocked(newUrl)) {
                    // A blocked link is not loaded. The dialog opens instead, and currentUrl stays
                    // on the previous page.
                    isUnsupported = true
                    showUnsupportedDialog = true
                } else {
                    currentUrl = newUrl
                    textFieldValue = TextFieldValue(newUrl)
                    // Loads directly rather than through webViewUrl. webView stays null until
                    // WebViewContent reports the view it created.
                    webView?.loadUrl(newUrl)
                }
            },
            { mainActivity?.onBackPressedDispatcher?.onBackPressed() },
            {},
            { showMenu = true },
            { showMenu = !showMenu },
            { _: Int -> },
            {}
        )
    }

    // BrowserContent gets the menu flag as a lambda plus slots for the bar, the WebView and the
    // download button, all padded inside the system bar insets.
    BrowserContent(
        { showMenu },
        {
            // The bar receives the state holders themselves, so it reads and writes the same URL,
            // text field, dialog, WebView, loading and progress state as this screen. The
            // composable it returns is invoked in place with the current composer.
            ComposeScreenContent(
                backgroundColor.value.toLong(), onNavigate, currentUrlState, webViewUrlState, context,
                textFieldState, unsupportedDialogState, webViewState, pageLoadingState, progressState
            ).invoke(currentComposer, 0)
        },
        {
            // Only webViewUrl drives loading from here. The created view is stored in webViewState
            // for the back handler and the navigation callback.
            WebViewContent(
                webViewUrl,
                webViewCallbacks,
                { view -> webView = view },
                Modifier.fillMaxSize().background(backgroundColor)
            )
        },
        { DownloadButton(currentUrl.isNotBlank(), downloadButtonState, onDownloadClick) },
        Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .windowInsetsPadding(WindowInsets.systemBars)
    )

    // Follows the view model's isLoading. Its dismiss callback does nothing, so the dialog closes
    // only when loading ends.
    LoadingDialog(isLoading) {}

    if (showErrorDialog) {
        // Opened by the WebView's error callback. Dismissing it only clears the flag.
        InfoDialog(onDismiss = { showErrorDialog = false })
    }
    if (showUnsupportedDialog) {
        InfoDialog(
            stringResource(R.string.youtube_not_supported_title),
            stringResource(R.string.youtube_not_supported_message),
            R.drawable.ic_browser_unsupported,
            {
                // Closing the unsupported dialog clears both flags and leaves the screen.
                showUnsupportedDialog = false
                isUnsupported = false
                onNavigate(null)
            }
        )
    }

    // Always enabled, so system back is handled here for as long as the screen is shown.
    BackHandler(true) {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else onNavigate(null)
    }
}

/** The browser bar's copy-link button content. */
@JvmField
val actionIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.Share, contentDescription = "Copy link", tint = colorResource(R.color.text_primary_b))
}

/** The page's load progress (0-100) under the browser bar while it loads. */
@Composable
fun PageProgress(progress: IntState) {
    // Maps 0–100 onto the 0..1 fraction the indicator takes; for example, 45 becomes 0.45. The
    // value is read inside the lambda, so a progress change redraws the bar without recomposing
    // the caller.
    LinearProgressIndicator(progress = { progress.intValue / 100f }, modifier = Modifier.fillMaxWidth())
}

/**
 * Creates one WebView when this composable enters composition and keeps it for its whole life. The
 * view is resumed and paused with the lifecycle, its pending main-thread tasks are removed when it
 * leaves, and then it is destroyed. WebViewSetup configures it once in the AndroidView factory,
 * getting the handler, the pending task set and holders for the latest callbacks and URL.
 */
@Composable
fun WebViewContent(
    url: String,
    events: WebViewCallbacks,
    onWebViewCreated: (WebView) -> Unit,
    modifier: Modifier
) {
    val context = LocalContext.current

    val webView = remember {
        // In night mode the WebView is created with a dark themed context.
        runCatching {
            // An exception while creating the view gives null instead of crashing the screen. A
            // created view has its user agent string set to null.
            WebView(
                if ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
                    ContextThemeWrapper(context, R.style.BrowserWebViewDark)
                else context
            )
        }.getOrNull()?.also { it.settings.userAgentString = null }
    }
    // When no WebView could be made, an empty box takes the space and the function returns early.
    // None of the effects or the AndroidView below are registered.
    if (webView == null) {
        Box(modifier)
        return
    }

    // The factory runs only once, so it gets these holders rather than plain values and can read
    // the newest callbacks and URL later.
    val currentEvents = rememberUpdatedState(events)
    val isFirstLoad = rememberUpdatedState(true)
    val currentUrl = rememberUpdatedState(url)
    // Main-thread handler and the set of runnables posted on it. Disposal removes every task still
    // in the set.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    val pendingTasks = remember { LinkedHashSet<Runnable>() }
    val jsCoroutineScope = rememberCoroutineScope()

    // Starts loading the script config as soon as the view is composed. loadPageUrl uses
    // ScriptConfigStore.config when it is set and loads the config itself otherwise.
    LaunchedEffect(Unit) {
        ScriptConfigStore.load(context)
    }
    // Passes the screen's resume and pause events on to the WebView.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { webView.onResume() }
    LifecycleEventEffect(Lifecycle.Event.ON_PAUSE) { webView.onPause() }
    DisposableEffect(webView) {
        onDispose {
            // Tasks are removed before destroy, so none of them runs against a destroyed WebView.
            pendingTasks.forEach(mainHandler::removeCallbacks)
            pendingTasks.clear()
            webView.destroy()
        }
    }

    AndroidView(
        factory = {
            WebViewSetup(
                webView,
                mainHandler,
                currentEvents,
                currentUrl,
                onWebViewCreated,
                pendingTasks,
                isFirstLoad,
                jsCoroutineScope
            ).invoke(it)
        },
        modifier = modifier,
        update = { view ->
            if (currentUrl.value.isNotEmpty() && view.url != currentUrl.value) {
                // update runs on recomposition. Comparing against view.url avoids reloading the
                // page already shown, and an empty URL, as at a blocked start, loads nothing.
                view.loadUrl(currentUrl.value)
            }
        }
    )
}

/**
 * Floating, draggable download button laid over the whole container. The sizes are given in sdp
 * and turned into pixels: a 40 sdp button, an 8 sdp minimum margin, and a default spot 25 sdp from
 * the end and 35 sdp from the bottom. The button appears only after the container has been
 * measured, because its position depends on that size.
 */
@Composable
fun DownloadButton(
    isVisible: Boolean,
    downloadButtonState: DownloadState,
    onDownloadClick: () -> Unit
) {
    val isReady = downloadButtonState == DownloadState.READY
    // The drag and click handling inside reads these holders, so it sees the newest click handler
    // and state without restarting its gesture code.
    val currentOnClick = rememberUpdatedState(onDownloadClick)
    val currentState = rememberUpdatedState(downloadButtonState)
    val density = LocalDensity.current
    val buttonSizePx = with(density) { 40.sdp.toPx() }
    val marginPx = with(density) { 8.sdp.toPx() }
    val endMarginPx = with(density) { 25.sdp.toPx() }
    val bottomMarginPx = with(density) { 35.sdp.toPx() }

    val containerSize = remember { mutableStateOf(IntSize.Zero) }
    // Null until the user drags. After that it holds the button's top-left position in pixels.
    val dragOffset = remember { mutableStateOf<Offset?>(null) }

    // The pulse exists only while READY: it scales from 1.0 to 1.12 over 600 ms and back again,
    // repeating. Leaving READY drops the transition, and the scale returns to 1.0.
    val pulseScale = if (isReady) {
        rememberInfiniteTransition(label = "downloadPulse").animateFloat(
            initialValue = 1.0f,
            targetValue = 1.12f,
            animationSpec = infiniteRepeatable(tween(600), RepeatMode.Reverse),
            label = "downloadPulseScale"
        ).value
    } else {
        1.0f
    }

    Box(modifier = Modifier.fillMaxSize().onSizeChanged { containerSize.value = it }) {
        AnimatedVisibility(
            visible = isVisible && containerSize.value != IntSize.Zero,
            modifier = Modifier.offset {
                // Computed in the layout phase, so drags and container resizes move the button
                // without recomposing.
                val position = resolveButtonOffset(
                    buttonSizePx, endMarginPx, bottomMarginPx, dragOffset, containerSize, marginPx
                )
                // Rounds to the nearest whole pixel.
                IntOffset(position.x.roundToInt(), position.y.roundToInt())
            },
            enter = scaleIn() + fadeIn(),
            exit = scaleOut() + fadeOut()
        ) {
            // The content drags the button, taps it while READY and colours it by state.
            DownloadButtonContent(
                pulseScale, downloadButtonState, buttonSizePx, marginPx, endMarginPx, bottomMarginPx,
                currentState, currentOnClick, dragOffset, containerSize
            )
        }
    }
}

/** The floating button's icon: a spinner while loading, else the download arrow. */
@Composable
fun DownloadButtonIcon(isLoading: Boolean, downloadState: DownloadState) {
    if (isLoading) {
        CircularProgressIndicator()
    } else {
        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Download")
    }
}

// Keeps the button inside the container, at least marginPx away from every edge.
fun clampButtonOffset(
    buttonSizePx: Float,
    marginPx: Float,
    containerSize: MutableState<IntSize>,
    offset: Offset
): Offset {
    // The largest allowed x leaves marginPx between the button and the right edge. If the
    // container is too narrow for that, maxX falls back to marginPx, so coerceIn never gets a
    // maximum below its minimum. Example: width 1080, button 120, margin 24 gives maxX 936, so x
    // 1000 becomes 936 and x 10 becomes 24.
    val availableX = containerSize.value.width - buttonSizePx - marginPx
    val maxX = if (availableX < marginPx) marginPx else availableX
    val availableY = containerSize.value.height - buttonSizePx - marginPx
    // Same rule for y. A container 100 px high with the sizes above gives -44, so y is pinned at
    // 24.
    val maxY = if (availableY < marginPx) marginPx else availableY
    return Offset(offset.x.coerceIn(marginPx, maxX), offset.y.coerceIn(marginPx, maxY))
}

// Uses the dragged position if any, else the default bottom-end corner position.
fun resolveButtonOffset(
    buttonSizePx: Float,
    endMarginPx: Float,
    bottomMarginPx: Float,
    dragOffset: MutableState<Offset?>,
    containerSize: MutableState<IntSize>,
    marginPx: Float
): Offset {
    // With no drag, the default is the bottom-end corner. Example: width 1080, height 1920, button
    // 120, end 75, bottom 105 gives (885, 1695), which the clamp keeps. Because the result is
    // always clamped, a dragged position is pulled back inside after the container shrinks.
    val position = dragOffset.value ?: Offset(
        containerSize.value.width - buttonSizePx - endMarginPx,
        containerSize.value.height - buttonSizePx - bottomMarginPx
    )
    return clampButtonOffset(buttonSizePx, marginPx, containerSize, position)
}

/**
 * Runs a script built from the script config by loading it into the WebView as a URL. It does
 * nothing when there is no WebView.
 */
fun loadPageUrl(
    scope: CoroutineScope,
    context: Context,
    webView: WebView?,
    buildScript: (ScriptConfig) -> String
) {
    if (webView == null) return
    val config = ScriptConfigStore.config
    if (config != null) {
        webView.loadUrl(buildScript(config))
        return
    }
    // No cached config yet: load it first, then run the script.
    scope.launch {
        val loaded = ScriptConfigStore.load(context)
        // If loading gives no config, nothing runs and the caller is not told.
        if (loaded != null) webView.loadUrl(buildScript(loaded))
    }
}

/**
 * Builds a javascript: URL that adds a 60x60 clickable icon from iconUrl next to matching img
 * elements on the page. watchScroll picks the class searched for, "img" or "img contain", and also
 * picks when the scan runs. An element whose parent already has a #download-button is skipped, so
 * repeated scans do not add duplicate icons.
 */
fun buildFacebookScanScript(iconUrl: String, watchScroll: Boolean): String {
    // Parents that carry data-video-url get an icon that passes the video URL, the page title and
    // data-video-id to mJava.getData, placed 150px down for reels and 60px otherwise. Other images
    // qualify only if their src does not end in .png and their class is none of the three excluded
    // ones; their icon passes the image URL. Any error in the loop is sent to mJava.getError.
    val scanBody = ("\n            var ij = document.getElementsByClassName(\"" +
            (if (watchScroll) "img" else "img contain") +
            "\");\n            if (ij.length > 0) {\n                try {\n                    for (var f = 0; f < ij.length; f++) {\n                        if (ij[f].parentNode.querySelector(\"#download-button\") != null) { continue; }\n                        if (ij[f].parentNode.attributes.getNamedItem(\"data-video-url\") != null) {\n                            var data = ij[f].parentNode.attributes.getNamedItem(\"data-video-url\").value;\n                            var json = ij[f].parentNode.attributes.getNamedItem(\"data-video-id\").value;\n                            var isReel = ij[f].parentNode.attributes.getNamedItem(\"data-is-reels\").value;\n                            var DOM_img = document.createElement(\"img\");\n                            DOM_img.height = 60;\n                            DOM_img.width = 60;\n                            DOM_img.id = \"download-button\";\n                            DOM_img.name = data.toString();\n                            DOM_img.longDesc = json.toString();\n                            DOM_img.zIndex = 1000;\n                            DOM_img.style.position = \"absolute\";\n                            DOM_img.style.marginLeft = \"10px\";\n                            DOM_img.style.marginTop = isReel ? \"150px\" : \"60px\";\n                            DOM_img.src = \"" +
            iconUrl +
            "\";\n                            DOM_img.addEventListener(\"click\", function(event) {\n                                event.stopPropagation();\n                                mJava.getData(this.name.toString(), this.name.toString(), \"Facebook\", document.title, this.longDesc.toString());\n                            });\n                            ij[f].parentNode.appendChild(DOM_img);\n                        } else {\n                            var imageUrl = ij[f].src;\n                            if (imageUrl != null && !imageUrl.endsWith(\".png\")\n                                && ij[f].className != \"img contain ds\"\n                                && ij[f].className != \"img cover rounded gray-border\"\n                                && ij[f].className != \"img contain rounded gray-border\") {\n                                var DOM_image = document.createElement(\"img\");\n                                DOM_image.height = 60;\n                                DOM_image.width = 60;\n                                DOM_image.id = \"download-button\";\n                                DOM_image.name = imageUrl.toString();\n                                DOM_image.longDesc = imageUrl.toString();\n                                DOM_image.zIndex = 1000;\n                                DOM_image.style.position = \"absolute\";\n                                DOM_image.style.marginLeft = \"20px\";\n                                DOM_image.style.marginTop = \"100px\";\n                                DOM_image.style.pointerEvents = \"initial\";\n                                DOM_image.src = \"" +
            iconUrl +
            "\";\n                                DOM_image.addEventListener(\"click\", function(event) {\n                                    event.stopPropagation();\n                                    mJava.getData(this.name.toString(), this.longDesc.toString(), \"Facebook\", document.title, \"\");\n                                });\n                                ij[f].parentNode.appendChild(DOM_image);\n                            }\n                        }\n                    }\n                } catch (error) {\n                    mJava.getError(error.toString());\n                }\n            }\n    ").trimIndent()
    // Assigning window.onscroll replaces any scroll handler already set there. This version scans
    // only on scroll, not right away.
    if (watchScroll) {
        // Rescan on scroll, at most once per animation frame.
        return ("\n            javascript:(function() {\n                var fbScanFn = function() {\n" +
                scanBody +
                "\n                };\n                var fbScanScheduled = false;\n                window.onscroll = function() {\n                    if (fbScanScheduled) return;\n                    fbScanScheduled = true;\n                    window.requestAnimationFrame(function() {\n                        fbScanScheduled = false;\n                        fbScanFn();\n                    });\n                };\n            })();\n        ").trimIndent()
    }
    // Assigns window.onload, replacing any earlier load handler, so the scan runs only if a load
    // event fires after this script has run.
    return ("\n            javascript:window.onload = function() {\n" + scanBody +
            "\n            };\n        ").trimIndent()
}

/**
 * Copies text as a plain-text clip labelled "Text" and confirms it with a toast. Any exception
 * thrown while getting the service, setting the clip or showing the toast shows the failure toast
 * instead.
 */
fun copyToClipboard(context: Context, text: String) {
    try {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val data = ClipData.newPlainText("Text", text)
        manager?.setPrimaryClip(data)
        Toast.makeText(context, context.getString(R.string.browser_link_copied), Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, context.getString(R.string.browser_copy_failed), Toast.LENGTH_SHORT).show()
    }
}
