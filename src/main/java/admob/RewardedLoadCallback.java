/*
 * Receives the result of a rewarded ad load and routes it by `kind`. The first constructor serves
 * kinds 0 to 2, which write into a GamRewardedAd and signal its TaggedWrapper, and also the
 * adapter kinds: 3 and 4, plus any other value, which uses a TimedRange. The adapter kinds attach
 * a paid-event listener, store the ad and post tasks. The second constructor always sets kind 5
 * and passes results directly to a Wq callback, keeping a string alongside the ad.
 */
package admob;

import app.browser.InstagramDelayTask;

import app.dispatch4.FirstRewardedAdapter;
import app.dispatch4.FirstRewardedPaidListener;

import app.dispatch5.SecondAdapterTask;
import app.dispatch5.SecondRewardedAdapter;
import app.dispatch5.SecondRewardedPaidListener;

import app.dispatch6.DispatchTask;
import app.dispatch6.ThirdRewardedPaidListener;
import app.dispatch6.TimedRange;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.internal.ads.Wq;

import errors.MediationError;

import io.bidmachine.ExpirationHandler;

import java.util.Objects;

import lottie.cache.TaggedWrapper;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
	/**
	 * Its type depends on kind: GamRewardedAd for 0 to 2, FirstRewardedAdapter for 3,
	 * SecondRewardedAdapter for 4, String for 5, and TimedRange otherwise.
	 */
	public final Object owner;
	/**
	 * A TaggedWrapper for kinds 0 to 2 and a Wq for kind 5. The adapter kinds never read it.
	 */
	public final Object callback;
	public final int kind;

	public RewardedLoadCallback(ExpirationHandler.Listener gamRewardedAd, Object callback, int kind) {
		super();
		this.kind = kind;
		this.owner = gamRewardedAd;
		this.callback = callback;
	}

	/**
	 * Kind 5 is fixed here. requireNonNull throws NullPointerException at construction, so a
	 * missing callback fails early instead of when a load result arrives.
	 */
	public RewardedLoadCallback(Wq callback, String owner) {
		super();
		this.kind = 5;
		this.owner = owner;
		Objects.requireNonNull(callback);
		this.callback = callback;
	}

	@Override
	public final void onAdFailedToLoad(LoadAdError loadAdError) {
		switch (this.kind) {
			case 0: {
				// Failure for kinds 0 to 2 signals done on the wrapper and leaves rewardedAd
				// unset.
				new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
				((TaggedWrapper) this.callback).signalDone();
				return;
			}
			case 1: {
				new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
				((TaggedWrapper) this.callback).signalDone();
				return;
			}
			case 2: {
				new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
				((TaggedWrapper) this.callback).signalDone();
				return;
			}
			case 3: {
				final FirstRewardedAdapter adapter = (FirstRewardedAdapter) this.owner;
				final int taskKind = 23;
				// The error is posted to the adapter as an InstagramDelayTask with code 23. Kind 4
				// uses a SecondAdapterTask with code 3 instead.
				final Runnable runnable = new InstagramDelayTask(this, taskKind, loadAdError);
				adapter.post(runnable);
				return;
			}
			case 4: {
				final SecondRewardedAdapter adapter = (SecondRewardedAdapter) this.owner;
				final int taskKind = 3;
				final Runnable runnable2 = new SecondAdapterTask(this, taskKind, loadAdError);
				adapter.post(runnable2);
				return;
			}
			case 5: {
				// Kind 5 does not post a task. It converts the error with Wq's static y1 and
				// passes the result to v1 on the same callback, synchronously.
				final Wq wq = (Wq) this.callback;
				wq.v1(Wq.y1(loadAdError));
				return;
			}
			default: {
				// Any kind other than 0 to 5, such as 6 from the first constructor, expects a
				// TimedRange owner and posts a DispatchTask with code 5.
				final TimedRange timedRange = (TimedRange) this.owner;
				final int taskKind = 5;
				final Runnable runnable3 = new DispatchTask(this, taskKind, loadAdError);
				timedRange.post(runnable3);
			}
		}
	}

	@Override
	public final void onAdLoaded(final RewardedAd ad) {
		switch (this.kind) {
			case 0: {
				((GamRewardedAd) this.owner).rewardedAd = ad;
				((GamRewardedAd) this.owner).markLoaded();
				((TaggedWrapper) this.callback).signalComplete();
				return;
			}
			case 1: {
				((GamRewardedAd) this.owner).rewardedAd = ad;
				((GamRewardedAd) this.owner).markLoaded();
				((TaggedWrapper) this.callback).signalComplete();
				return;
			}
			case 2: {
				((GamRewardedAd) this.owner).rewardedAd = ad;
				((GamRewardedAd) this.owner).markLoaded();
				((TaggedWrapper) this.callback).signalComplete();
				return;
			}
			case 3: {
				final FirstRewardedAdapter adapter = (FirstRewardedAdapter) this.owner;
				// The paid-event listener is attached before the adapter stores the ad and posts
				// the success task (code 24). Paid events raised from then on reach this adapter.
				ad.setOnPaidEventListener(new FirstRewardedPaidListener(adapter));
				adapter.loadedAd = ad;
				adapter.post(new InstagramDelayTask(this, 24, ad));
				return;
			}
			case 4: {
				final SecondRewardedAdapter adapter = (SecondRewardedAdapter) this.owner;
				ad.setOnPaidEventListener(new SecondRewardedPaidListener(adapter));
				adapter.loadedAd = ad;
				adapter.post(new SecondAdapterTask(this, 2, ad));
				return;
			}
			case 5: {
				((Wq) this.callback).u1(ad, (String) this.owner);
				return;
			}
			default: {
				final TimedRange timedRange = (TimedRange) this.owner;
				// The TimedRange owner gets the same paid-listener, store and post steps as the
				// adapters, with DispatchTask code 6.
				ad.setOnPaidEventListener(new ThirdRewardedPaidListener(timedRange));
				timedRange.loadedAd = ad;
				timedRange.post(new DispatchTask(this, 6, ad));
			}
		}
	}
}
