/*
 * Receives the result of an interstitial load and routes it by `variant`. Variants 0 to 2 treat
 * the listener as a GamInterstitialAd: on success they store the ad, mark it loaded and signal the
 * TaggedWrapper, and on failure they signal done. Variants 3, 4 and the default treat the listener
 * as the first, second or third interstitial adapter respectively. These attach a paid-event
 * listener, store the ad in the adapter's `loadedAd` field and post a task to the adapter. Their
 * failures are posted as tasks too.
 */
package admob;

import app.browser.InstagramDelayTask;

import app.dispatch4.FirstInterstitialAdapter;
import app.dispatch4.FirstInterstitialPaidListener;

import app.dispatch5.SecondAdapterTask;
import app.dispatch5.SecondInterstitialAdapter;
import app.dispatch5.SecondInterstitialPaidListener;

import app.dispatch6.DispatchTask;
import app.dispatch6.ThirdInterstitialAdapter;
import app.dispatch6.ThirdInterstitialPaidListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import errors.MediationError;

import io.bidmachine.ExpirationHandler;

import lottie.cache.TaggedWrapper;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
	public final int variant;
	/**
	 * Typed as ExpirationHandler.Listener but cast per variant, so every owner type passed in must
	 * implement that interface.
	 */
	public final ExpirationHandler.Listener listener;
	/**
	 * A TaggedWrapper for variants 0 to 2. The adapter variants never read it.
	 */
	public final Object callback;

	public InterstitialLoadCallback(ExpirationHandler.Listener listener, Object callback, int variant) {
		super();
		this.variant = variant;
		this.listener = listener;
		this.callback = callback;
	}

	@Override
	public final void onAdFailedToLoad(final LoadAdError loadAdError) {
		switch (variant) {
			// Failure in variants 0 to 2 ends the wrapper's wait through signalDone. No ad is
			// stored, so a later show reports its null-object error.
			case 0: {
				new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
				((TaggedWrapper) callback).signalDone();
				return;
			}
			case 1: {
				new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
				((TaggedWrapper) callback).signalDone();
				return;
			}
			case 2: {
				new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
				((TaggedWrapper) callback).signalDone();
				return;
			}
			case 3: {
				// The error is posted to the adapter as an InstagramDelayTask with code 21, not
				// handled inline. Variant 4 uses code 29 the same way.
				final FirstInterstitialAdapter adapter = (FirstInterstitialAdapter) listener;
				final int taskKind = 21;
				final LoadAdError error = loadAdError;
				final Runnable runnable = new InstagramDelayTask(this, taskKind, error);
				adapter.post(runnable);
				return;
			}
			case 4: {
				final SecondInterstitialAdapter adapter = (SecondInterstitialAdapter) listener;
				final int taskKind = 29;
				final LoadAdError error = loadAdError;
				final Runnable runnable2 = new InstagramDelayTask(this, taskKind, error);
				adapter.post(runnable2);
				return;
			}
			default: {
				final ThirdInterstitialAdapter adapter = (ThirdInterstitialAdapter) listener;
				final int taskKind = 3;
				final LoadAdError error = loadAdError;
				// The third adapter uses a DispatchTask with code 3.
				final Runnable runnable3 = new DispatchTask(this, taskKind, error);
				adapter.post(runnable3);
			}
		}
	}

	@Override
	public final void onAdLoaded(final AdManagerInterstitialAd ad) {
		switch (variant) {
			// The ad is stored before markLoaded and signalComplete, so anything reacting to the
			// signal finds interstitialAd set. Show then succeeds instead of failing with the
			// null-object error.
			case 0: {
				((GamInterstitialAd) listener).interstitialAd = ad;
				((GamInterstitialAd) listener).markLoaded();
				((TaggedWrapper) callback).signalComplete();
				return;
			}
			case 1: {
				((GamInterstitialAd) listener).interstitialAd = ad;
				((GamInterstitialAd) listener).markLoaded();
				((TaggedWrapper) callback).signalComplete();
				return;
			}
			case 2: {
				((GamInterstitialAd) listener).interstitialAd = ad;
				((GamInterstitialAd) listener).markLoaded();
				((TaggedWrapper) callback).signalComplete();
				return;
			}
			case 3: {
				final FirstInterstitialAdapter adapter = (FirstInterstitialAdapter) listener;
				// The paid-event listener is attached before the adapter stores and announces the
				// ad, so paid events raised from then on reach this adapter.
				ad.setOnPaidEventListener(new FirstInterstitialPaidListener(adapter));
				adapter.loadedAd = ad;
				// Success is announced through a task with code 20; the second adapter uses code 0
				// and the third uses code 2.
				adapter.post(new InstagramDelayTask(this, 20, ad));
				return;
			}
			case 4: {
				final SecondInterstitialAdapter adapter = (SecondInterstitialAdapter) listener;
				ad.setOnPaidEventListener(new SecondInterstitialPaidListener(adapter));
				adapter.loadedAd = ad;
				adapter.post(new SecondAdapterTask(this, 0, ad));
				return;
			}
			default: {
				final ThirdInterstitialAdapter adapter = (ThirdInterstitialAdapter) listener;
				ad.setOnPaidEventListener(new ThirdInterstitialPaidListener(adapter));
				adapter.loadedAd = ad;
				adapter.post(new DispatchTask(this, 2, ad));
			}
		}
	}
}
