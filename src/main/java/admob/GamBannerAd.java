/*
 * Wraps an AdManagerAdView as a banner whose `variant` picks the request builder: AdSessionManager
 * for 0, SecondaryRequestBuilder for 1, and TertiaryRequestBuilder for anything else. load builds
 * a new view, attaches an AdEventForwarder of matching kind 0, 1 or 2 that carries the caller's
 * TaggedWrapper, and starts the request. The forwarder later marks this ad loaded and signals the
 * wrapper. destroy releases the view and clears the field.
 */
package admob;

import adbase.AdSource;
import adbase.AdUnitConfig;
import adbase.BaseBannerAd;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;

import lottie.cache.TaggedWrapper;

import secondary.SecondaryRequestBuilder;

import tertiary.TertiaryRequestBuilder;

public final class GamBannerAd extends BaseBannerAd {
	/**
	 * Null until load runs and again after destroy.
	 */
	public AdManagerAdView adView;
	public final AdSize adSize;
	public final int variant;

	public GamBannerAd(AdSource source, AdsFormat adsFormat, AdUnitConfig adUnit, AdSize adSize, int variant) {
		super(source, adsFormat, adUnit);
		this.variant = variant;
		this.adSize = adSize;
	}

	@Override
	public final void destroy() {
		// All three branches behave the same. The null check makes destroy before load, or a
		// second destroy, do nothing.
		switch (variant) {
			case 0: {
				final BaseAdView adView = this.adView;
				if (adView != null) {
					adView.destroy();
					this.adView = null;
				}
				return;
			}
			case 1: {
				final BaseAdView adView2 = this.adView;
				if (adView2 != null) {
					adView2.destroy();
					this.adView = null;
				}
				return;
			}
			default: {
				final BaseAdView adView3 = this.adView;
				if (adView3 != null) {
					adView3.destroy();
					this.adView = null;
				}
			}
		}
	}

	@Override
	public final void load(final Context context, final TaggedWrapper taggedWrapper) {
		switch (variant) {
			case 0: {
				this.adView = new AdManagerAdView(context);
				// In Android layout params, -1 is MATCH_PARENT, so the ad view fills its container
				// in both directions.
				final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
				this.adView.setLayoutParams(layoutParams);
				this.adView.setAdUnitId(this.adUnit.adUnitId);
				final AdEventForwarder adListener = new AdEventForwarder(this, 0, taggedWrapper);
				// The forwarder's kind matches the branch (0 here), which routes its events to
				// GamBannerAd handling. Passing this object as owner lets the forwarder call
				// markLoaded on it.
				this.adView.setAdListener(adListener);
				this.adView.setAdSize(this.adSize);
				// The ad unit ID and size must be set on the view before loadAd, as the SDK
				// requires.
				this.adView.loadAd(AdSessionManager.createRequest(this.params, this.adUnit));
				return;
			}
			case 1: {
				this.adView = new AdManagerAdView(context);
				final ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-1, -1);
				this.adView.setLayoutParams(layoutParams2);
				this.adView.setAdUnitId(this.adUnit.adUnitId);
				final AdEventForwarder adListener2 = new AdEventForwarder(this, 1, taggedWrapper);
				this.adView.setAdListener(adListener2);
				this.adView.setAdSize(this.adSize);
				this.adView.loadAd(SecondaryRequestBuilder.createRequest(this.params, this.adUnit));
				return;
			}
			default: {
				this.adView = new AdManagerAdView(context);
				final ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(-1, -1);
				this.adView.setLayoutParams(layoutParams3);
				this.adView.setAdUnitId(this.adUnit.adUnitId);
				// Any variant other than 0 or 1 uses forwarder kind 2. For example, variant 5
				// still gets banner handling and the tertiary request.
				final AdEventForwarder adListener3 = new AdEventForwarder(this, 2, taggedWrapper);
				this.adView.setAdListener(adListener3);
				this.adView.setAdSize(this.adSize);
				this.adView.loadAd(TertiaryRequestBuilder.createRequest(this.params, this.adUnit));
			}
		}
	}
}
