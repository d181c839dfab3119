/*
 * One comparison row: an icon, a title and whether each tier includes it, with premium included by
 * default.
 */
package app.ui3

import androidx.annotation.DrawableRes

data class PremiumComparisonFeature(

    @DrawableRes val iconRes: Int,
    val title: String,
    val basicIncluded: Boolean,
    val premiumIncluded: Boolean = true,

    )
