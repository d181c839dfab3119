/*
 * Switches the premium screen's plan: yearly defers to the fragment's updatePlanViews, while
 * lifetime restyles both buttons here and shows the lifetime price. The lifetime choice lands in
 * fragment.planType, which the purchase button reads.
 */
package ui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import billing.PurchaseHelper
import databinding.FragmentPremiumBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.fragments.PremiumFragment

/** The older premium screen's plan choice: kind 0 selects the yearly plan, kind 1 the lifetime plan. */
class PlanClickListener(
    private val fragment: PremiumFragment,
    private val binding: FragmentPremiumBinding,
    private val activity: FragmentActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any kind other than 0 falls through to the lifetime branch.
        if (kind == 0) {
            fragment.updatePlanViews(binding, activity)
            return
        }
        binding.lifetimePlan.background.setTint(ContextCompat.getColor(activity, R.color.select_card))
        binding.lifetimePlan.setTextColor(ContextCompat.getColor(activity, R.color.white_100))
        binding.yearlyPlan.backgroundTintList = null
        binding.yearlyPlan.setTextColor(ContextCompat.getColor(activity, R.color.gray_03))
        // The discount text, best-plan badge and per-month price are cleared or hidden for the
        // lifetime plan.
        binding.planDetails.discountText.text = ""
        binding.planDetails.bestPlanText.visibility = View.GONE
        binding.planDetails.pricePm.visibility = View.GONE
        // When no lifetime price is known, the price labels keep their previous text.
        PurchaseHelper(activity).getLifetimePriceInfo()?.let {
            binding.planDetails.priceText.text = it.price
            binding.planDetails.priceDurationText.text = activity.getString(R.string.per_lifetime)
        }
        fragment.planType = "lifetime"
    }
}
