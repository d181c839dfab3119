/*
 * Binds the plan details block: best-plan and discount labels plus price, per-month price and
 * duration texts.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout premium_plan_details (included in fragment_premium as planDetails).
 */
class PremiumPlanDetailsBinding private constructor(
    val root: LinearLayout,
    val bestPlanText: TextView,
    val discountText: TextView,
    val priceDurationText: TextView,
    val pricePm: TextView,
    val priceText: TextView,
) {
    companion object {
        /**
         * There is no inflate: this is built from a view found inside another layout;
         * FragmentPremiumBinding passes the planDetails view, which must be a LinearLayout or the
         * cast throws.
         */
        @JvmStatic
        fun bind(root: View): PremiumPlanDetailsBinding = PremiumPlanDetailsBinding(
            root as LinearLayout,
            root.findViewById(R.id.bestPlanText),
            root.findViewById(R.id.discountText),
            root.findViewById(R.id.priceDurationText),
            root.findViewById(R.id.pricePm),
            root.findViewById(R.id.priceText),
        )
    }
}
