/*
 * Shows a splash screen whose progress bar fills through a main-thread Handler tick while
 * runSplashSetup resets ad state, picks a long or short timeout and, in the listed time zones,
 * holds the bar until the consent flow ends. SplashScreen owns the progress float, the finished
 * flag and the ticking runnable, and runSplashSetup reaches the timer only through its callbacks.
 * runSplashSetup writes the top-level progressMax and splashTimeout, and every tick reads them
 * through progressRatio, so a change mid-run alters the remaining fill rate. When the bar fills,
 * or a full bar is tapped, isSplashFinished turns true and the navigation effect runs.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import app.ads.AdLoadManager
import app.util.AdSettings
import app.config.AdConfig
import app.config.AdFlags
import app.config.AnalyticsLogger
import app.config.AppConfig
import app.navigation.PreloadCoroutine
import app.config.ConsentManager
import app.model.LoadState
import app.ui.compose.ComposeUiHelpers
import app.ui.compose.NativeAdCard
import app.theme.appFontFamily
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import java.util.TimeZone
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

var adLoadStatus: LoadState? = null

/**
 * Read by DownloadProgress to swap the percentage for the continue label; it is a plain var, so a
 * change shows only when something else, such as a progress tick, recomposes the bar.
 */
var adShowStatus: LoadState? = null

val loadingVisible = mutableStateOf(false)

/**
 * Serves both as the numerator of progressRatio and as the tick delay in milliseconds, so the bar
 * takes about splashTimeout ms: 600 ticks × 100 ms = 60000, or 400 × 10 ms = 4000.
 */
var progressMax = 100

/**
 * Denominator of progressRatio; runSplashSetup resets it to 60000 and lowers it to 4000 for
 * premium or offline users.
 */
val splashTimeout = mutableIntStateOf(60000)

/**
 * Fraction of the bar added per tick. With the defaults it is 100 / 60000 ≈ 0.00167, so 600 ticks
 * fill the bar; premium or offline (10 / 4000) 400 ticks of 10 ms.
 */
val progressRatio get() = progressMax.toFloat() / splashTimeout.intValue

/**
 * Centres the logo, puts the title below it, pins the progress bar to the bottom at full width and
 * places the native ad box just above the bar; it only reads progress, and it sets
 * isSplashFinished only through the bar's tap callback.
 */
@Composable
fun SplashContent(activity: Activity, progress: MutableFloatState, isSplashFinished: MutableState<Boolean>) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.feedback_card_bg))
            .padding(12.sdp)
            .padding(bottom = 6.sdp)
    ) {
        val (logoRef, titleRef, adRef, progressRef) = createRefs()
        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = "Splash Screen Logo",
            modifier = Modifier.size(95.sdp).constrainAs(logoRef) { centerTo(parent) }
        )
        // Two-coloured title under the logo
        val titleStyle = SpanStyle(fontSize = 16.ssp, fontWeight = FontWeight.Bold, fontFamily = appFontFamily)
        Text(
            text = buildAnnotatedString {
                withStyle(titleStyle.copy(color = colorResource(R.color.feedback_title))) { append(stringResource(R.string.splash_title_video)) }
                append(" ")
                withStyle(titleStyle.copy(color = colorResource(R.color.feedback_accent))) { append(stringResource(R.string.title_downloader_a)) }
            },
            modifier = Modifier.padding(top = 8.sdp).constrainAs(titleRef) {
                top.linkTo(logoRef.bottom)
                centerHorizontallyTo(parent)
            }
        )
        // Native ad placed above the progress bar
        Box(
            modifier = Modifier.fillMaxWidth().constrainAs(adRef) { bottom.linkTo(progressRef.top) }
        ) {
            // The card gets the current nativeAdState and a callback that writes back into it, so
            // the card and runSplashSetup, which sets LOADING, share one state.
            NativeAdCard(activity, "splash", AdLoadManager.nativeAdState.value) { AdLoadManager.nativeAdState.value = it }
        }
        DownloadProgress(
            modifier = Modifier.constrainAs(progressRef) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                width = Dimension.fillToConstraints
            },
            progress = progress.floatValue,
            onProgressClickListener = { isSplashFinished.value = true }
        )
    }
}

/**
 * Holds the splash state and connects the setup coroutine, a lifecycle observer and the Handler
 * tick loop to the same timeoutRunnable, then draws SplashContent.
 */
@Composable
fun SplashScreen(onNavigate: (String) -> Unit) {
    ComposeUiHelpers.StatusBarColor(R.color.feedback_card_bg)
    Log.d("qiouweuoqiw", "SplashScreen: 1")
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val activity = context as Activity

    val isTimerRunning = remember { mutableStateOf(true) }
    val isSplashFinished = remember { mutableStateOf(false) }
    val isConsentDone = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(0f) }
    val handler = remember { Handler(Looper.getMainLooper()) }
    // Starts as an empty Runnable and is replaced by the ticking one in the DisposableEffect
    // below; the consent callbacks and the lifecycle observer, built in the same first
    // composition, read the replaced value when they run.
    var timeoutRunnable = remember { Runnable { } }
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        scope.launch {
            // onConsentRequired removes pending ticks so the bar holds while the form may show;
            // onConsentGathered marks consent done and posts the tick again.
            runSplashSetup(
                activity = activity,
                onConsentRequired = { handler.removeCallbacks(timeoutRunnable) },
                onConsentGathered = {
                    isConsentDone.value = true
                    handler.post(timeoutRunnable)
                },
                onComplete = { isConsentDone.value = true }
            )
        }
    }

    // Pauses the progress timer while the screen is not in the foreground
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    isTimerRunning.value = false
                    handler.removeCallbacks(timeoutRunnable)
                }
                Lifecycle.Event.ON_RESUME -> {
                    // Restarts only when ON_PAUSE stopped the timer and the bar is not yet full,
                    // so a finished splash never starts ticking again.
                    if (!isTimerRunning.value && progress.floatValue < 1f) {
                        isTimerRunning.value = true
                        handler.post(timeoutRunnable)
                    }
                }
                else -> Unit
            }
        }
        // Adding an observer to a lifecycle that is already resumed replays events up to
        // ON_RESUME; isTimerRunning is still true at that point, so no second tick is posted.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Runs on the first composition with false and again once the flag turns true; only the second
    // run logs the language-screen event.
    LaunchedEffect(isSplashFinished.value) {
        if (isSplashFinished.value) {
            trackLanguageScreen(activity)
        }
        // The first route: language on a first run, premium by plan, otherwise the start route.
        PreloadCoroutine(isSplashFinished, activity, onNavigate, null, 2).invoke(this)
    }

    DisposableEffect(Unit) {
        timeoutRunnable = object : Runnable {
            override fun run() {
                // A paused tick returns without rescheduling, which ends the loop until ON_RESUME
                // posts it again.
                if (!isTimerRunning.value) return
                // Each tick adds progressRatio and caps the result at 1, so float error from, say,
                // 600 additions of 1/600 cannot push the bar past full.
                progress.floatValue = (progress.floatValue + progressRatio).coerceAtMost(1f)
                if (progress.floatValue >= 1f) {
                    isSplashFinished.value = true
                } else {
                    // The delay reuses progressMax as milliseconds: 100 ms by default, and 10 ms
                    // after runSplashSetup switches to the short timeout.
                    handler.postDelayed(this, progressMax.toLong())
                }
            }
        }
        handler.post(timeoutRunnable)
        // Removing pending ticks on dispose stops the loop from writing state after the screen
        // leaves.
        onDispose { handler.removeCallbacks(timeoutRunnable) }
    }

    SplashContent(activity, progress, isSplashFinished)

    BackHandler(enabled = false) { }
}

/**
 * Draws a rounded track with a fill whose width is progress clamped to 0..1, plus a centred label;
 * tapping the fill calls the listener only once progress reaches 1, when the fill spans the whole
 * track.
 */
@Composable
fun DownloadProgress(
    modifier: Modifier,
    progress: Float,
    height: Dp = 37.sdp,
    backgroundColor: Color = colorResource(R.color.splash_progress_track),
    progressColor: Color = colorResource(R.color.feedback_accent),
    cornerRadius: Dp = 7.dp,
    textColor: Color = Color.White,
    fontSize: TextUnit = 11.ssp,
    onProgressClickListener: () -> Unit
) {
    Box(
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .clip(RoundedCornerShape(cornerRadius))
                .background(progressColor)
                .clickable { if (progress >= 1f) onProgressClickListener() }
        )

        // The label is the continue string when adShowStatus is LOADED, otherwise the truncated
        // percentage: 0.456 gives 45 and shows "45%".
        val text = if (adShowStatus == LoadState.LOADED) {
            stringResource(R.string.splash_continue)
        } else {
            "${(100 * progress).toInt()}%"
        }
        // The centred label sits over the fill only once more than half the bar is filled, so up
        // to 0.5 it uses the title colour on the track, and above that it uses textColor.
        val color = if (progress <= 0.5f) colorResource(R.color.feedback_title) else textColor

        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = color,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.app_font)),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Resets global ad and timer state, waits two seconds, then picks a branch: premium or offline
 * shortens the splash; otherwise ads start at once or after the consent flow, depending on the
 * time zone. Finally it counts this launch in shared preferences.
 */
suspend fun runSplashSetup(
    activity: Activity,
    onConsentRequired: () -> Unit,
    onConsentGathered: () -> Unit,
    onComplete: () -> Unit
) {
    // Clears the ad objects, states and timestamps shown here and restores the 100 / 60000
    // defaults, so each splash starts from the same ad and timer state.
    AppConfig.configLoaded = true
    App.downloaderInstance?.appOpenAd = null
    AdFlags.syncInProgress = false
    AdConfig.showAdLoader.value = false
    AdLoadManager.splashAdState.value = LoadState.IDLE
    AdLoadManager.splashAd = null
    AdLoadManager.interstitialAd = null
    AdLoadManager.interstitialAdState.value = LoadState.IDLE
    AdLoadManager.nativeAdState.value = LoadState.IDLE
    AdLoadManager.nativeAd = null
    AdLoadManager.onAdClosed = null
    AppConfig.lastAdShownTime = 0L
    AdSettings.lastInterstitialTime = 0L
    progressMax = 100
    splashTimeout.intValue = 60000

    // The bar is already ticking at the default rate during this delay; for a premium user about
    // 20 ticks give 0.033, then the 10 / 4000 rate fills the remaining 0.967 in about 387 ticks of
    // 10 ms, roughly 3.9 s.
    delay(2000.milliseconds)

    if (!AdConfig.isPremium(activity) && AdConfig.isNetworkAvailable(activity)) {
        // Outside the listed European time zones ads start without the consent form
        val timeZoneId = TimeZone.getDefault().id
        // Matches TimeZone.getDefault().id exactly and case-sensitively (ignoreCase false), so any
        // zone ID not spelled as listed takes the no-form branch.
        if (!timeZoneId.equals("Asia/Famagusta", false) && !timeZoneId.equals("Asia/Nicosia", false)
            && !timeZoneId.equals("Atlantic/Reykjavik", false)
            && !timeZoneId.equals("Atlantic/Azores", false)
            && !timeZoneId.equals("Atlantic/Canary", false)
            && !timeZoneId.equals("Europe/Vienna", false)
            && !timeZoneId.equals("Europe/Brussels", false)
            && !timeZoneId.equals("Europe/Sofia", false) && !timeZoneId.equals("Europe/Zagreb", false)
            && !timeZoneId.equals("Europe/Prague", false)
            && !timeZoneId.equals("Europe/Copenhagen", false)
            && !timeZoneId.equals("Europe/Tallinn", false)
            && !timeZoneId.equals("Europe/Helsinki", false)
            && !timeZoneId.equals("Europe/Paris", false) && !timeZoneId.equals("Europe/Berlin", false)
            && !timeZoneId.equals("Europe/Athens", false)
            && !timeZoneId.equals("Europe/Budapest", false)
            && !timeZoneId.equals("Europe/Dublin", false) && !timeZoneId.equals("Europe/Rome", false)
            && !timeZoneId.equals("Europe/Riga", false) && !timeZoneId.equals("Europe/Vaduz", false)
            && !timeZoneId.equals("Europe/Vilnius", false)
            && !timeZoneId.equals("Europe/Luxembourg", false)
            && !timeZoneId.equals("Europe/Malta", false)
            && !timeZoneId.equals("Europe/Amsterdam", false)
            && !timeZoneId.equals("Europe/Oslo", false) && !timeZoneId.equals("Europe/Warsaw", false)
            && !timeZoneId.equals("Europe/Lisbon", false)
            && !timeZoneId.equals("Europe/Bucharest", false)
            && !timeZoneId.equals("Europe/Bratislava", false)
            && !timeZoneId.equals("Europe/Ljubljana", false)
            && !timeZoneId.equals("Europe/Madrid", false)
            && !timeZoneId.equals("Europe/Stockholm", false)
            && !timeZoneId.equals("Atlantic/Madeira", false)
            && !timeZoneId.equals("Africa/Ceuta", false)
            && !timeZoneId.equals("Europe/Busingen", false)
            && !timeZoneId.equals("Europe/Mariehamn", false)
            && !timeZoneId.equals("Europe/Nicosia", false)
        ) {
            MobileAds.initialize(activity) { }
            AdLoadManager.nativeAdState.value = LoadState.LOADING   // the splash native slot (SplashContent) loads
        } else {
            onConsentRequired()

            // Double-checked creation: a ConsentManager is built under a lock on ConsentManager
            // only when instance is null, and later runs reuse it.
            val consentManager = ConsentManager.instance ?: synchronized(ConsentManager) {
                ConsentManager.instance ?: ConsentManager(activity).also { ConsentManager.instance = it }
            }

            // Both the form result and a failed info update end here, with or without an error, so
            // either way the tick loop resumes; the native slot loads only if canRequestAds()
            // allows it.
            val onConsentGatheringCompleteListener: (FormError?) -> Unit = {
                // The splash native slot loads only once consent lets ads be requested.
                if (consentManager.consentInformation.canRequestAds()) AdLoadManager.nativeAdState.value = LoadState.LOADING
                onConsentGathered()
            }

            val debugSettings = ConsentDebugSettings.Builder(activity).build()
            val parameters = ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build()
            // After a successful info update the form is loaded and shown only if the consent SDK
            // requires it; on failure the error goes straight to the listener.
            consentManager.consentInformation.requestConsentInfoUpdate(
                activity,
                parameters,
                {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                        onConsentGatheringCompleteListener(formError)
                    }
                },
                { requestConsentError -> onConsentGatheringCompleteListener(requestConsentError) }
            )
        }
    } else {
        // Premium or offline: 10 ms ticks over a 4000 ms timeout, applied to the loop that is
        // already running.
        progressMax = 10
        splashTimeout.intValue = 4000
    }

    val mainActivity = activity as MainActivity
    AnalyticsLogger.logEvent("splash_on_create")

    val sharedPref = mainActivity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)
    // A missing key reads as 1, so a first launch logs first_time_splash and stores 2, and the
    // fourth and later launches log normal_time_splash.
    val splashCount = sharedPref.getInt("splashCount", 1)

    when (splashCount) {
        1 -> AnalyticsLogger.logEvent("first_time_splash")
        2 -> AnalyticsLogger.logEvent("second_time_splash")
        3 -> AnalyticsLogger.logEvent("third_time_splash")
        else -> AnalyticsLogger.logEvent("normal_time_splash")
    }

    // Written after the event so the next launch reads the following count; edit{} applies the
    // change asynchronously by default.
    sharedPref.edit { putInt("splashCount", splashCount + 1) }
}

/**
 * Logs language_screen_create when canShowLetStartt is unset or true and the user is either not
 * premium or has skipLanguageScreen off; a premium user with skipLanguageScreen on logs nothing.
 * It only logs and does not navigate.
 */
fun trackLanguageScreen(activity: Activity) {
    val sharedPref = activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)

    if (sharedPref.getBoolean("canShowLetStartt", true) &&
        (!AdConfig.isPremium(activity) || !AdFlags.skipLanguageScreen)
    ) {
        val mainActivity = activity as MainActivity
        AnalyticsLogger.logEvent("language_screen_create")
    }
}
