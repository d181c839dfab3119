/*
 * Binds fragment_premium, the paywall screen: plan labels, a carousel, purchase and terms
 * controls, and the included plan details. bind finds the plain views by id and hands the
 * planDetails subtree to PremiumPlanDetailsBinding.bind, so callers reach the price texts through
 * planDetails.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_premium.
 */
class FragmentPremiumBinding private constructor(
    val root: LinearLayout,
    val carousel: HorizontalScrollView,
    val closeButton: ImageView,
    val lifetimePlan: TextView,
    val planDescriptionText: TextView,
    val planDetails: PremiumPlanDetailsBinding,
    val purchaseButton: Button,
    val termsButton: TextView,
    val yearlyPlan: TextView,
) {
    companion object {
        /**
         * Inflates without a parent and never attaches; the caller adds the returned root itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentPremiumBinding =
            bind(inflater.inflate(R.layout.fragment_premium, null, false))

        /**
         * The view found by planDetails must be a LinearLayout, since the nested bind casts it; a
         * wrong root type throws there rather than here.
         */
        @JvmStatic
        fun bind(root: View): FragmentPremiumBinding = FragmentPremiumBinding(
            root as LinearLayout,
            root.findViewById(R.id.carousel),
            root.findViewById(R.id.closeButton),
            root.findViewById(R.id.lifetimePlan),
            root.findViewById(R.id.planDescriptionText),
            PremiumPlanDetailsBinding.bind(root.findViewById(R.id.planDetails)),
            root.findViewById(R.id.purchaseButton),
            root.findViewById(R.id.termsButton),
            root.findViewById(R.id.yearlyPlan),
        )
    }
}
