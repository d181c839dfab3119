/*
 * Loads and shows a rewarded ad with the same lifecycle as the interstitial wrapper. `variant`
 * picks AdSessionManager, SecondaryRequestBuilder or TertiaryRequestBuilder, and the matching
 * RewardedLoadCallback stores the loaded ad in `rewardedAd`, marks this object loaded and signals
 * the TaggedWrapper. show installs a FullScreenCallback and passes a FlagProvider as the reward
 * listener. If no ad is stored, show reports a MediationError to the ShowListener's controller
 * instead. destroy detaches the callback and clears the field.
 */
package admob;

import adbase.AdCallbacks;
import adbase.AdSource;
import adbase.AdUnitConfig;
import adbase.BaseFullscreenAd;
import adbase.ShowListener;

import measurement.flags.FlagProvider;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import errors.MediationError;

import io.bidmachine.AdsFormat;

import lottie.cache.TaggedWrapper;

import media.control.MediationControllerBase;

import secondary.SecondaryRequestBuilder;

import tertiary.TertiaryRequestBuilder;

public final class GamRewardedAd extends BaseFullscreenAd {
	/**
	 * Set only by RewardedLoadCallback.onAdLoaded. It is null before a successful load and after
	 * destroy.
	 */
	public RewardedAd rewardedAd;
	public final int variant;

	public GamRewardedAd(AdSource source, AdsFormat adsFormat, AdUnitConfig adUnit, int variant) {
		super(source, adsFormat, adUnit);
		this.variant = variant;
	}

	@Override
	public final void destroy() {
		// Each branch detaches the content callback and then clears the reference. Calling destroy
		// when nothing is loaded does nothing.
		switch (variant) {
			case 0: {
				final RewardedAd rewardedAd = this.rewardedAd;
				if (rewardedAd != null) {
					rewardedAd.setFullScreenContentCallback(null);
					this.rewardedAd = null;
				}
				return;
			}
			case 1: {
				final RewardedAd rewardedAd2 = rewardedAd;
				if (rewardedAd2 != null) {
					rewardedAd2.setFullScreenContentCallback(null);
					rewardedAd = null;
				}
				return;
			}
			default: {
				final RewardedAd rewardedAd3 = rewardedAd;
				if (rewardedAd3 != null) {
					rewardedAd3.setFullScreenContentCallback(null);
					rewardedAd = null;
				}
			}
		}
	}

	@Override
	public final void load(final Context context, final TaggedWrapper taggedWrapper) {
		switch (variant) {
			case 0: {
				final AdManagerAdRequest request = AdSessionManager.createRequest(this.params, this.adUnit);
				final AdUnitConfig adUnit = this.adUnit;
				// The callback's kind equals this branch's variant, so its 0 to 2 branches write
				// the ad back into this object.
				final RewardedLoadCallback rewardedLoadCallback = new RewardedLoadCallback(this, taggedWrapper, 0);
				RewardedAd.load(context, adUnit.adUnitId, request, rewardedLoadCallback);
				return;
			}
			case 1: {
				final AdManagerAdRequest request2 = SecondaryRequestBuilder.createRequest(this.params, this.adUnit);
				final AdUnitConfig adUnit2 = this.adUnit;
				final RewardedLoadCallback rewardedLoadCallback2 = new RewardedLoadCallback(this, taggedWrapper, 1);
				RewardedAd.load(context, adUnit2.adUnitId, request2, rewardedLoadCallback2);
				return;
			}
			default: {
				final AdManagerAdRequest request3 = TertiaryRequestBuilder.createRequest(this.params, this.adUnit);
				final AdUnitConfig adUnit3 = this.adUnit;
				// Any variant other than 0 or 1 uses callback kind 2. For example, variant 4 is
				// handled like variant 2.
				final RewardedLoadCallback rewardedLoadCallback3 = new RewardedLoadCallback(this, taggedWrapper, 2);
				RewardedAd.load(context, adUnit3.adUnitId, request3, rewardedLoadCallback3);
			}
		}
	}

	@Override
	public final void show(final Activity activity, final ShowListener showListener) {
		switch (variant) {
			case 0: {
				final RewardedAd rewardedAd = this.rewardedAd;
				if (rewardedAd != null) {
					// The content callback must be attached before show so that display events
					// reach the ShowListener.
					final FullScreenContentCallback fullScreenContentCallback = new FullScreenCallback(showListener, 0);
					rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
					// The reward listener is a FlagProvider built with a per-variant code: 19, 21
					// or 23. The SDK calls it when the user earns the reward.
					final OnUserEarnedRewardListener onUserEarnedRewardListener = new FlagProvider(19);
					this.rewardedAd.show(activity, onUserEarnedRewardListener);
					return;
				}
				// Show failure goes to the controller held by the ShowListener, which must be an
				// AdCallbacks whose controller is a MediationControllerBase.
				final MediationError error = MediationError.fromMessage("InternalGAM rewarded object is null or not loaded");
				final MediationControllerBase controller = (MediationControllerBase) ((AdCallbacks) showListener).controller;
				controller.notifyShowFailed(error);
				return;
			}
			case 1: {
				final RewardedAd rewardedAd2 = rewardedAd;
				if (rewardedAd2 != null) {
					final FullScreenContentCallback fullScreenContentCallback2 = new FullScreenCallback(showListener, 1);
					rewardedAd2.setFullScreenContentCallback(fullScreenContentCallback2);
					final OnUserEarnedRewardListener onUserEarnedRewardListener2 = new FlagProvider(21);
					rewardedAd.show(activity, onUserEarnedRewardListener2);
					return;
				}
				final MediationError error2 = MediationError.fromMessage("InternalGAM rewarded object is null or not loaded");
				final MediationControllerBase controller2 = (MediationControllerBase) ((AdCallbacks) showListener).controller;
				controller2.notifyShowFailed(error2);
				return;
			}
			default: {
				final RewardedAd rewardedAd3 = rewardedAd;
				if (rewardedAd3 != null) {
					final FullScreenContentCallback fullScreenContentCallback3 = new FullScreenCallback(showListener, 2);
					rewardedAd3.setFullScreenContentCallback(fullScreenContentCallback3);
					// The default branch uses code 23 for every variant other than 0 and 1.
					final OnUserEarnedRewardListener onUserEarnedRewardListener3 = new FlagProvider(23);
					rewardedAd.show(activity, onUserEarnedRewardListener3);
					return;
				}
				final MediationError error3 = MediationError.fromMessage("InternalGAM rewarded object is null or not loaded");
				final MediationControllerBase controller3 = (MediationControllerBase) ((AdCallbacks) showListener).controller;
				controller3.notifyShowFailed(error3);
			}
		}
	}
}
