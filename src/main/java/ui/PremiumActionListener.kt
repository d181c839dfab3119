package ui

import android.app.Activity
import android.view.View
import billing.PurchaseHelper
import free.best.downlaoder.alldownloader.fast.downloader.fragments.PremiumFragment

/** The older premium screen's purchase button and feature cards: buys the selected plan. */
class PremiumActionListener(private val activity: Activity, private val fragment: PremiumFragment) : View.OnClickListener {

    constructor(fragment: PremiumFragment, activity: Activity) : this(activity, fragment)

    override fun onClick(v: View) {
        PurchaseHelper(activity).launchPurchase(fragment.planType)
    }
}
