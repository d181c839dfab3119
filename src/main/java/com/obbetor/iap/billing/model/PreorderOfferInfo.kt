/*
 * Carries a preorder offer's release and presale end times as millisecond Long values.
 */
package com.obbetor.iap.billing.model

import androidx.annotation.Keep

@Keep
data class PreorderOfferInfo(
    val releaseTimeMillis: Long,
    val presaleEndTimeMillis: Long
)
