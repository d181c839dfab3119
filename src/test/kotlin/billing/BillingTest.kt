package billing

import android.app.Activity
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
    @Test
    fun connectWithoutStoreStaysUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val errors = ArrayList<com.obbetor.iap.billing.model.ErrorType>()
        BillingHelper.onBillingEvent = { errors.add(it) }
        val manager = BillingManager(activity)
        manager.connect()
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
        assertNull(BillingHelper.getProductPrice("3day-trial"))
        assertFalse(manager.hasPurchase())
        val done = CompletableDeferred<Unit>()
        val purchase = Purchase("""{"orderId":"GPA.1","packageName":"p","productId":"weekly","purchaseTime":1,"purchaseState":0,"purchaseToken":"tok","acknowledged":true}""", "")
        PurchaseQueryListener("subs", AtomicInteger(1), done, manager)
            .onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(0).build(), listOf(purchase))
        assertTrue(done.isCompleted)
        assertTrue(manager.hasPurchase())
    }
}
