package billing

import android.app.Activity
import app.billing.PurchaseQueryListener
import app.callbacks.BillingListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.obbetor.iap.billing.model.ErrorType
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.BillingLogger
import purchases.ProductDetailsCallback

/**
 * One billing session of [activity]: connects the shared Play Billing client, loads the product
 * details of [BillingHelper]'s ids and the owned purchases, and is marked ready once both are in.
 * Without a Play Store the connection fails, the error is reported, and nothing is owned (unpaid).
 */
class BillingManager(val activity: Activity) : ProductDetailsCallback, PurchasesUpdatedListener {

    companion object {
        /** The session of the newest screen: the shared client hands Play's purchase answers to it. */
        @Volatile
        var current: BillingManager? = null
    }

    /** The app's listener for finished purchases; without one they are only recorded. */
    var listener: BillingListener? = null

    /** Gets every owned purchase; this manager by default. */
    var callback: ProductDetailsCallback = this

    @Volatile
    var isReady: Boolean = false
        private set

    /** Owned purchases by product type ("inapp", "subs"). */
    val purchases: MutableMap<String, MutableList<Purchase>> = HashMap()

    /**
     * Builds the shared client on first use and connects it; when Play answers OK, loads the
     * products and the owned purchases, marks the session ready and runs [onReady] on the main
     * thread.
     */
    fun connect(onReady: () -> Unit = {}) {
        current = this
        val client = BillingHelper.billingClient ?: BillingClient.newBuilder(activity)
            .setListener { result, updated -> current?.onPurchasesUpdated(result, updated) }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
            .also { BillingHelper.billingClient = it }
        BillingLogger.log("Connect start with Google Play")
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    BillingLogger.logError("Billing setup failed: ${billingResult.debugMessage}")
                    BillingHelper.onBillingEvent?.invoke(ErrorType.BILLING_UNAVAILABLE)
                    return
                }
                BillingLogger.log("Connected to Google Play")
                CoroutineScope(Dispatchers.IO).launch {
                    val inAppLoaded = CompletableDeferred<Unit>()
                    val subsLoaded = CompletableDeferred<Unit>()
                    queryProducts(client, BillingHelper.inAppProductIds, BillingClient.ProductType.INAPP, inAppLoaded, 0)
                    queryProducts(client, BillingHelper.subscriptionIds, BillingClient.ProductType.SUBS, subsLoaded, 1)
                    awaitAll(inAppLoaded, subsLoaded)
                    val ownedLoaded = CompletableDeferred<Unit>()
                    val pending = AtomicInteger(2)
                    for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
                        client.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(type).build(),
                            PurchaseQueryListener(type, pending, ownedLoaded, this@BillingManager)
                        )
                    }
                    ownedLoaded.await()
                    BillingLogger.log("Billing client is ready")
                    withContext(Dispatchers.Main) {
                        markReady()
                        onReady()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                BillingLogger.logError("Billing service disconnected")
                BillingHelper.onBillingEvent?.invoke(ErrorType.SERVICE_DISCONNECTED)
            }
        })
    }

    private fun queryProducts(
        client: BillingClient,
        ids: Collection<String>,
        type: String,
        loaded: CompletableDeferred<Unit>,
        kind: Int,
    ) {
        if (ids.isEmpty()) {
            loaded.complete(Unit)
            return
        }
        val products = ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        client.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(),
            ProductDetailsListener(loaded, kind)
        )
    }

    /**
     * A finished purchase flow: each purchased item is owned from now on and goes to [listener];
     * one that Play has not acknowledged yet is acknowledged first, then reported acknowledged.
     */
    override fun onPurchasesUpdated(result: BillingResult, updated: List<Purchase>?) {
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val bought = updated.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        bought.forEach { purchase ->
            val type = if (purchase.products.any { it in BillingHelper.subscriptionIds }) "subs" else "inapp"
            callback.onPurchase(purchase, type)
        }
        if (bought.isNotEmpty()) listener?.onProductsPurchased(ArrayList(bought))
        for (purchase in bought.filter { !it.isAcknowledged }) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            BillingHelper.billingClient?.acknowledgePurchase(params) { ack ->
                if (ack.responseCode == BillingClient.BillingResponseCode.OK) listener?.onPurchaseAcknowledged(purchase)
            }
        }
    }

    fun markReady() {
        isReady = true
        BillingHelper.onPurchaseStateChanged?.invoke()
    }

    override fun onPurchase(purchase: Purchase, productType: String) {
        synchronized(purchases) {
            val list = purchases.getOrPut(productType) { ArrayList() }
            if (list.none { it.purchaseToken == purchase.purchaseToken }) list.add(purchase)
        }
        BillingLogger.log("Owned $productType purchase: ${purchase.products}")
        BillingHelper.onPurchaseStateChanged?.invoke()
    }

    fun hasPurchase(): Boolean = synchronized(purchases) { purchases.values.any { it.isNotEmpty() } }
}
