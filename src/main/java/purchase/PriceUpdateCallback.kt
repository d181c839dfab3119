package purchase

import android.app.Activity
import billing.BillingHelper

/**
 * Told when the plans' prices have changed; kind 12 (older premium screen). Nothing in the tree says
 * what it did with the activity beyond noting the change, which it logs.
 */
class PriceUpdateCallback(private val activity: Activity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        BillingHelper.log("Prices updated for ${activity.javaClass.simpleName}")
    }
}
