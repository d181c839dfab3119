package ui

import billing.BillingManager
import billing.PurchaseHelper
import free.best.downlaoder.alldownloader.fast.downloader.fragments.PremiumFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Started when the older premium screen shows: connects billing and, once Play has listed the
 * products, tells the price listener and shows the selected plan's prices.
 */
class PremiumScreenJob(
    private val fragment: PremiumFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = fragment.activity ?: return
        BillingManager(activity).connect {
            PurchaseHelper(activity).priceListener?.invoke()
            if (fragment.view != null && fragment.planType == "yearly") fragment.updatePlanViews(fragment.binding, activity)
        }
    }
}
