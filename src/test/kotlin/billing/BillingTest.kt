/*
 * Checks the in-app purchase path under Robolectric with no Play store bound: BillingManager
 * connects, receives purchase updates and answers hasPurchase, and MainActivity's premium state
 * and ad loading follow that answer. Two tests launch the real LauncherActivity-to-MainActivity
 * chain online through start(). The other two build a BillingManager on a bare Activity and feed
 * it the billing callbacks directly. BillingHelper.onBillingEvent is a shared hook that collects
 * reported ErrorType values.
 */
package billing

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.ads.nativeAdLoadState
import app.model.LoadState
import app.state.AdState
import app.util.MediaUtils
import com.obbetor.iap.billing.model.ErrorType
import free.best.downlaoder.alldownloader.fast.downloader.App
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.LauncherActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import app.billing.PurchaseQueryListener
import billing.BillingHelper
import billing.BillingManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Response code 0 is the billing library's OK.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(0).build()

    /**
     * The JSON's purchaseState sets what the billing library reports for the item: 4 is read as
     * pending and 0 as purchased.
     */
    private fun purchase(state: Int) = Purchase(
        """{"orderId":"GPA.1","packageName":"p","productId":"subs_midmy","purchaseTime":1,"purchaseState":$state,"purchaseToken":"tok","acknowledged":false}""", ""
    )

    /** LauncherActivity -> MainActivity on its home screen, online. */
    private fun start(): ActivityScenario<MainActivity> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Reports an active Wi-Fi network, so the app treats itself as online.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // Takes the intent LauncherActivity started and launches it through ActivityScenario with
        // byPassSplash added, so MainActivity opens on home.
        val next = shadowOf(app).nextStartedActivity.putExtra("byPassSplash", true)
        return ActivityScenario.launch<MainActivity>(next).also { compose.waitForIdle() }
    }

    @Test
    fun paywallPurchaseEndsUnpaid() {
        val errors = ArrayList<ErrorType>()
        BillingHelper.onBillingEvent = { errors.add(it) }
        val main = start()
        compose.onNodeWithContentDescription("premium icon").performClick()
        compose.waitForIdle()
        // Drops the events raised while the paywall opened, so the check covers only the Continue
        // click.
        errors.clear()
        compose.onNodeWithText("Continue").performClick()
        compose.waitForIdle()
        assertTrue(ErrorType.PRODUCT_NOT_EXIST in errors)
        compose.onNodeWithText("Continue").assertExists()
        main.onActivity { a ->
            assertFalse(a.billingManager!!.hasPurchase())
            assertFalse(MediaUtils.hasPremiumAccess(a))
        }
        // Unhooked so later tests do not add to this test's list.
        BillingHelper.onBillingEvent = null
    }

    @Test
    fun purchaseMakesPremiumAndTheNextStartIsAdFree() {
        val main = start()
        compose.onNodeWithContentDescription("premium icon").assertExists()
        // Only a purchased item counts: a cancelled flow and a pending purchase leave the user unpaid.
        main.onActivity { a ->
            a.billingManager!!.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(1).build(), listOf(purchase(0)))
            // The update before this one has code 1, the library's USER_CANCELED, so it is ignored
            // although its item is purchased. This one is OK, but its item is pending.
            a.billingManager!!.onPurchasesUpdated(ok, listOf(purchase(4)))
            assertFalse(a.isPremiumUser.value)
            assertFalse(MediaUtils.hasPremiumAccess(a))
            // The test's own call: Play reports the weekly plan bought (its acknowledgement fails here: no store).
            a.billingManager!!.onPurchasesUpdated(ok, listOf(purchase(0)))
            // Only an OK result with a purchased item turns isPremiumUser and premium access on.
            assertTrue(a.isPremiumUser.value)
            assertTrue(MediaUtils.hasPremiumAccess(a))
        }
        // The app starts again (as after the purchase's restart): no premium icon, no ad requests.
        main.close()
        // Reset to IDLE before the restart, so any native ad request made at the next start would
        // move it off IDLE.
        nativeAdLoadState().value = LoadState.IDLE
        start()
        compose.onNodeWithContentDescription("premium icon").assertDoesNotExist()
        assertEquals(LoadState.IDLE, nativeAdLoadState().value)
        val appOpen = App.downloaderInstance!!
        // A stop and start of the process lifecycle is the app coming back to the foreground; for
        // a premium user the app-open ad state must stay IDLE.
        appOpen.state = AdState.IDLE
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Runs the main-looper work that the lifecycle events posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AdState.IDLE, appOpen.state)
    }

    @Test
    fun connectWithoutStoreStaysUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = ArrayList<com.obbetor.iap.billing.model.ErrorType>()
        BillingHelper.onBillingEvent = { errors.add(it) }
        val manager = BillingManager(activity)
        manager.connect()
        // Idles the main looper, waits 500 ms for the billing client's own thread, then idles
        // again so callbacks posted meanwhile are delivered before isReady is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(500)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        println("billing errors: " + errors)
        assertFalse(manager.isReady)
        assertFalse(manager.hasPurchase())
    }

    @Test
    fun unpaidUntilTestSetsPurchase() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = BillingManager(activity)
        // No product details have been loaded, so the price lookup returns null.
        assertNull(BillingHelper.getProductPrice("3day-trial"))
        assertFalse(manager.hasPurchase())
        val done = CompletableDeferred<Unit>()
        val purchase = Purchase("""{"orderId":"GPA.1","packageName":"p","productId":"weekly","purchaseTime":1,"purchaseState":0,"purchaseToken":"tok","acknowledged":true}""", "")
        // With the counter at 1, this single OK response is enough to complete done, as the
        // assertion checks, and it records the acknowledged purchase on the manager.
        PurchaseQueryListener("subs", AtomicInteger(1), done, manager)
            .onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(0).build(), listOf(purchase))
        assertTrue(done.isCompleted)
        assertTrue(manager.hasPurchase())
    }
}
