package app.ads

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.ads2.InterstitialHolder
import app.ads2.NativeAdHelper
import app.interstitial.showInterstitialAd
import app.model.LoadState
import app.screens.AppStart
import app.state.AdState
import app.ui2.LoadingDialog
import app.util.AdSettings
import app.util.DeepLinkUtils
import org.robolectric.shadows.ShadowLog
import banner.BannerAds
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.LauncherActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.TimeZone

/** The ad placements from the program's start, over the AdMob and UMP stand-ins (no fill; consent in the EEA). */
@RunWith(RobolectricTestRunner::class)
class AdPlacementsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val timeZone = TimeZone.getDefault()

    @Before fun setUp() = online(true)

    @After fun tearDown() = TimeZone.setDefault(timeZone)

    private fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun start(home: Boolean): ActivityScenario<MainActivity> {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val next = shadowOf(app).nextStartedActivity.putExtra("byPassSplash", home)
        return ActivityScenario.launch<MainActivity>(next).also { compose.waitForIdle() }
    }

    private fun loadingDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>()

    /** The app comes back to the foreground: ProcessLifecycleOwner's stop and start. */
    private fun backAndForth() {
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun appOpenOnResumeShowsLoaderThenFallsBackOnNoFill() {
        start(home = true)
        val manager = App.downloaderInstance!!
        val before = loadingDialogs().size
        backAndForth()
        val shown = loadingDialogs()
        assertEquals(before + 1, shown.size)
        assertFalse(shown.last().isShowing)
        assertEquals(AdState.FAILED, manager.state)
        assertFalse(DeepLinkUtils.initialized)

        // Offline: no loader, no request.
        online(false)
        manager.state = AdState.IDLE
        backAndForth()
        assertEquals(before + 1, loadingDialogs().size)
        assertEquals(AdState.IDLE, manager.state)

        // A held ad that fails to show is dropped, so the next start loads a fresh one.
        online(true)
        manager.appOpenAd = object : AppOpenAd() {
            override fun getAdUnitId() = "unit"
            override fun show(activity: Activity) = fullScreenContentCallback.onAdFailedToShowFullScreenContent(AdError(0, "used", "test"))
        }
        backAndForth()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(manager.appOpenAd)
    }

    @Test fun homeNativeAndBannerFallBackOnNoFill() {
        fun bannerFailed(slot: String) = ShadowLog.getLogsForTag("banner_ad_log").any { it.msg.startsWith("Banner ad failed to load [$slot]") }
        // The language screen's banner (first run; the splash finds no network, back before its 4 s end): its AdView
        // is the slot's current ad, and no fill reports FAILED.
        online(false)
        val language = AppStart.launch()
        AppStart.pass(compose, 2500)
        online(true)
        AppStart.waitForRoute(compose, { language.get() }, 8000) { bannerFailed("LANGUAGE") }
        assertNotNull(BannerAds.currentAd())
        assertEquals(LoadState.FAILED, BannerAds.loadState().value)

        nativeAdLoadState().value = LoadState.IDLE
        start(home = true)
        assertEquals(LoadState.FAILED, nativeAdLoadState().value)
        assertTrue(NativeAdHelper.loadingAds.isEmpty())

        // The banner variant of the home slot: the AdView asks, gets no fill and leaves the screen.
        AdSettings.useBannerAd = true
        try {
            val main = start(home = true)
            assertTrue(bannerFailed("HOME"))
            main.onActivity { a ->
                fun find(v: android.view.View): AdView? = v as? AdView
                    ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
                assertNull(find(a.window.decorView))
            }
        } finally {
            AdSettings.useBannerAd = false
        }

        // Offline: the native load fails at once and registers nothing.
        online(false)
        var failed = false
        NativeAdHelper.loadNativeAd(Robolectric.buildActivity(MainActivity::class.java).get(), "unit", "home", { failed = true }) {}
        assertTrue(failed)
        assertTrue(NativeAdHelper.loadingAds.isEmpty())
    }

    @Test fun interstitialSlotGoesOnWithoutAd() {
        val main = start(home = true)
        // The home screen loaded the generic interstitial; none is served.
        assertTrue(ShadowLog.getLogsForTag("interstitial_ad_log").any { it.msg.startsWith("Interstitial ad failed to load: screen: home") })
        compose.onNode(hasSetTextAction()).performTextInput("http://127.0.0.1:9/cat.jpg")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForIdle()
        assertEquals("cat.jpg", ShadowToast.getTextOfLatestToast())
        val dm = app.getSystemService(DownloadManager::class.java)
        assertEquals(1, shadowOf(dm).requestCount)

        // A shown ad (the stand-in serves none: this one shows itself) leaves the slot, so the next can load, and
        // no app-open ad starts while it covers the screen.
        val ad = object : InterstitialAd() {
            override fun getAdUnitId() = "unit"
            override fun show(activity: Activity) = fullScreenContentCallback.onAdImpression()
        }
        InterstitialHolder.genericAd = ad
        var done = false
        main.onActivity { showInterstitialAd(it, "intro", true) { done = true } }
        assertNull(InterstitialHolder.genericAd)
        val dialogs = loadingDialogs().size
        backAndForth()
        assertEquals(dialogs, loadingDialogs().size)
        ad.fullScreenContentCallback.onAdDismissedFullScreenContent()
        assertTrue(done)
    }

    /** Runs the splash (its setup waits 2 s on the composition's clock) for up to [ms] or until [done]. */
    private fun splashUntil(ms: Long, done: () -> Boolean) {
        var left = ms
        while (!done() && left > 0) {
            compose.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            left -= 100
        }
    }

    /**
     * In an EEA time zone the splash asks consent through the UMP form (ui's SplashConsentTest); elsewhere it does not
     * ask, and the splash's native slot starts its load at once (no fill: FAILED).
     */
    @Test fun noConsentAskedOutsideTheEea() {
        val consent = UserMessagingPlatform.getConsentInformation(app)
        consent.reset()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"))
        start(home = false)
        splashUntil(3000) { false }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(ConsentInformation.CONSENT_STATUS_UNKNOWN, consent.consentStatus)
        assertEquals(LoadState.FAILED, AdLoadManager.nativeAdState.value)
    }

    /**
     * Home preloads the exit ad (no fill: FAILED, no ad); the exit dialog's ad slot shows the shimmer while
     * an exit ad loads and drops it when the load answers no fill.
     */
    @Test fun exitDialogAdShimmersWhileLoadingThenFallsBack() {
        getExitState().value = LoadState.IDLE
        val main = start(home = true)
        assertEquals(LoadState.FAILED, getExitState().value)
        assertNull(getExitAd())
        getExitState().value = LoadState.LOADING                    // an exit ad on its way
        main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Exit").assertExists()
        val loading = compose.onNode(isDialog()).fetchSemanticsNode().size.height
        main.onActivity { showExitAd(it) }
        compose.waitForIdle()
        assertEquals(LoadState.FAILED, getExitState().value)
        assertTrue(compose.onNode(isDialog()).fetchSemanticsNode().size.height < loading)
    }
}
