/*
 * Loads and shows a Google Ad Manager interstitial, with `variant` picking the request builder:
 * AdSessionManager for 0, SecondaryRequestBuilder for 1, and TertiaryRequestBuilder otherwise.
 * load starts an asynchronous SDK load with an InterstitialLoadCallback. On success, that callback
 * stores the ad in `interstitialAd`, marks this object loaded and signals the TaggedWrapper. show
 * attaches a FullScreenCallback tagged with the variant and displays the ad. If nothing is stored,
 * show reports a MediationError to the ShowListener's controller instead. destroy detaches the
 * content callback and drops the reference.
 */
package admob;

import adbase.AdCallbacks;
import adbase.AdSource;
import adbase.AdUnitConfig;
import adbase.BaseFullscreenAd;
import adbase.ShowListener;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import errors.MediationError;

import io.bidmachine.AdsFormat;

import lottie.cache.TaggedWrapper;

import media.control.MediationControllerBase;

import secondary.SecondaryRequestBuilder;

import tertiary.TertiaryRequestBuilder;

public final class GamInterstitialAd extends BaseFullscreenAd {
	/**
	 * Written by InterstitialLoadCallback.onAdLoaded, not by load itself. It is null before a
	 * successful load and after destroy.
	 */
	public AdManagerInterstitialAd interstitialAd;
	public final int variant;

	public GamInterstitialAd(AdSource source, AdsFormat adsFormat, AdUnitConfig adUnit, int variant) {
		super(source, adsFormat, adUnit);
		this.variant = variant;
	}

	@Override
	public final void destroy() {
		// Every branch detaches the content callback before dropping the reference, so a
		// FullScreenCallback set earlier by show stops receiving events. A null field makes
		// destroy a no-op.
		switch (variant) {
			case 0: {
				AdManagerInterstitialAd interstitialAd = this.interstitialAd;
				if (interstitialAd != null) {
					interstitialAd.setFullScreenContentCallback(null);
					this.interstitialAd = null;
				}
				return;
			}
			case 1: {
				AdManagerInterstitialAd interstitialAd2 = interstitialAd;
				if (interstitialAd2 != null) {
					interstitialAd2.setFullScreenContentCallback(null);
					interstitialAd = null;
				}
				return;
			}
			default: {
				AdManagerInterstitialAd interstitialAd3 = interstitialAd;
				if (interstitialAd3 != null) {
					interstitialAd3.setFullScreenContentCallback(null);
					interstitialAd = null;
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
				// The callback variant matches this branch, so the callback's 0 to 2 branches
				// write back into this object. The wrapper is signalled only from there.
				final InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(this, taggedWrapper, 0);
				AdManagerInterstitialAd.load(context, adUnit.adUnitId, request, interstitialLoadCallback);
				return;
			}
			case 1: {
				final AdManagerAdRequest request2 = SecondaryRequestBuilder.createRequest(this.params, this.adUnit);
				final AdUnitConfig adUnit2 = this.adUnit;
				final InterstitialLoadCallback interstitialLoadCallback2 = new InterstitialLoadCallback(this, taggedWrapper, 1);
				AdManagerInterstitialAd.load(context, adUnit2.adUnitId, request2, interstitialLoadCallback2);
				return;
			}
			default: {
				final AdManagerAdRequest request3 = TertiaryRequestBuilder.createRequest(this.params, this.adUnit);
				final AdUnitConfig adUnit3 = this.adUnit;
				// Any variant outside 0 and 1 maps to callback variant 2. For example, variant 9
				// still stores its ad here.
				final InterstitialLoadCallback interstitialLoadCallback3 = new InterstitialLoadCallback(this, taggedWrapper, 2);
				AdManagerInterstitialAd.load(context, adUnit3.adUnitId, request3, interstitialLoadCallback3);
			}
		}
	}

	@Override
	public final void show(final Activity activity, final ShowListener showListener) {
		switch (variant) {
			case 0: {
				final AdManagerInterstitialAd interstitialAd = this.interstitialAd;
				if (interstitialAd != null) {
					// The content callback is set before show so that events raised during display
					// reach the ShowListener.
					final FullScreenContentCallback fullScreenContentCallback = new FullScreenCallback(showListener, 0);
					interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
					this.interstitialAd.show(activity);
					return;
				}
				// The failure path assumes the ShowListener is an AdCallbacks whose controller is
				// a MediationControllerBase; any other type throws ClassCastException. The
				// show-failed report goes to the controller, not to the listener.
				final MediationError error = MediationError.fromMessage("InternalGAM interstitial object is null or not loaded");
				final MediationControllerBase controller = (MediationControllerBase) ((AdCallbacks) showListener).controller;
				controller.notifyShowFailed(error);
				return;
			}
			case 1: {
				final AdManagerInterstitialAd interstitialAd2 = interstitialAd;
				if (interstitialAd2 != null) {
					final FullScreenContentCallback fullScreenContentCallback2 = new FullScreenCallback(showListener, 1);
					interstitialAd2.setFullScreenContentCallback(fullScreenContentCallback2);
					interstitialAd.show(activity);
					return;
				}
				final MediationError error2 = MediationError.fromMessage("InternalGAM interstitial object is null or not loaded");
				final MediationControllerBase controller2 = (MediationControllerBase) ((AdCallbacks) showListener).controller;
				controller2.notifyShowFailed(error2);
				return;
			}
			default: {
				final AdManagerInterstitialAd interstitialAd3 = interstitialAd;
				if (interstitialAd3 != null) {
					// Variants other than 0 and 1 tag the content callback with 2, matching the
					// request builder chosen in load.
					final FullScreenContentCallback fullScreenContentCallback3 = new FullScreenCallback(showListener, 2);
					interstitialAd3.setFullScreenContentCallback(fullScreenContentCallback3);
					interstitialAd.show(activity);
					return;
				}
				final MediationError error3 = MediationError.fromMessage("InternalGAM interstitial object is null or not loaded");
				final MediationControllerBase controller3 = (MediationControllerBase) ((AdCallbacks) showListener).controller;
				controller3.notifyShowFailed(error3);
			}
		}
	}
}
