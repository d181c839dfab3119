/*
 * Connects a BIGO rewarded video ad to Google Mobile Ads mediation. startLoad sends a request
 * built from the bid, slot and watermark, with this adapter as load listener. On success
 * onAdLoaded keeps the ad, attaches the adapter as interaction listener and takes the rewarded
 * callback that loadCallback.onSuccess returns. Later show, click, impression, reward and close
 * events are forwarded to that callback. Load errors go to loadCallback.onFailure and show errors
 * to onAdFailedToShow, both as Google AdError values with domain "sg.bigo.ads".
 */
package bigo.ads.adapter

import android.content.Context
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import sg.bigo.ads.api.RewardAdInteractionListener
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

class RewardedAdAdapter(
    val loadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
    val bidResponse: String,
    val slotId: String,
    val watermark: String
) : MediationRewardedAd, AdLoadListener<RewardVideoAd>, RewardAdInteractionListener {

    /**
     * Null until onAdLoaded runs, so showAd does nothing before a successful load.
     */
    var rewardVideoAd: RewardVideoAd? = null

    /**
     * Null until loadCallback.onSuccess returns; while null, every interaction forward below is
     * skipped by the safe call.
     */
    var rewardedCallback: MediationRewardedAdCallback? = null

    fun startLoad(versionString: String) {
        val build1 = RewardVideoAdRequest.Builder()
            .withBid(bidResponse)
            .withSlotId(slotId)
            .withWatermark(watermark)
            .build()
        val build2 = RewardVideoAdLoader.Builder()
            .withAdLoadListener<RewardVideoAd>(this@RewardedAdAdapter)
            .withExt(versionString)
            .build()
        // If the loader builder yields null, no load starts and neither onAdLoaded nor onError is
        // ever called.
        build2?.loadAd(build1)
    }

    /**
     * Load failure: the BIGO code and message are kept unchanged and reported once through
     * loadCallback.
     */
    override fun onError(adError: AdError) {
        val code = adError.code
        val msg = adError.message
        val domain = "sg.bigo.ads"
        val error = com.google.android.gms.ads.AdError(code, msg, domain)
        loadCallback.onFailure(error)
    }

    override fun showAd(context: Context) {
        rewardVideoAd?.show()
    }

    //================================
    // AdLoadListener
    //================================

    override fun onAdLoaded(rewardVideoAd: RewardVideoAd) {
        // The ad is stored and the listener attached before onSuccess, so showAd works as soon as
        // the mediation side gets this adapter.
        rewardVideoAd.setAdInteractionListener(this)
        this.rewardVideoAd = rewardVideoAd
        rewardedCallback = loadCallback.onSuccess(this)
    }

    //================================
    // RewardAdInteractionListener
    //================================

    override fun onAdClicked() { rewardedCallback?.reportAdClicked() }

    /**
     * A show failure goes to the rewarded callback, not loadCallback, because loading already
     * succeeded.
     */
    override fun onAdError(adError: AdError) {
        val code = adError.code
        val msg = adError.message
        val domain = "sg.bigo.ads"
        val error = com.google.android.gms.ads.AdError(code, msg, domain)
        rewardedCallback?.onAdFailedToShow(error)
    }

    override fun onAdClosed() { rewardedCallback?.onAdClosed() }

    override fun onAdRewarded() { rewardedCallback?.onUserEarnedReward() }

    override fun onAdImpression() { rewardedCallback?.reportAdImpression() }

    override fun onAdOpened() { rewardedCallback?.onAdOpened() }
}
