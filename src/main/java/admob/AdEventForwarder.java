/*
 * Routes Google Mobile Ads listener events to an owner object chosen by the integer `kind` fixed
 * at construction. Kinds 0 to 2 drive a GamBannerAd and its TaggedWrapper: success marks the ad
 * loaded and signals completion, failure signals done, and clicks and impressions go to the
 * banner's BannerListener. Kinds 3 and 4 post load results as Runnable tasks to a banner adapter
 * and send clicks and impressions to its view model. Any kind outside 0 to 5 does the same with a
 * SerializerHolder. Kind 5 forwards every event, and the native-ad callbacks zza, zzb and zzc, to
 * a MediationNativeListener with owner passed as the AbstractAdViewAdapter.
 */
package admob;

import adbase.AdCallbacks;
import adbase.BannerListener;

import adview.AdViewModel;
import adview.AdViewModelImpl;

import app.browser.InstagramDelayTask;

import app.dispatch4.FirstBannerAdapter;

import app.dispatch5.SecondBannerAdapter;

import app.dispatch6.DispatchTask;
import app.dispatch6.SerializerHolder;

import app.events.EventTask;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zzd;
import com.google.android.gms.ads.formats.zze;
import com.google.android.gms.ads.formats.zzg;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.internal.ads.yb_2;

import errors.MediationError;

import lottie.cache.TaggedWrapper;

/**
 * One instance acts as the ad view's AdListener and, for kind 5, as the native ad callback.
 * `owner` and `listener` are cast anew in each event, so a pair that does not match its kind
 * throws ClassCastException on the first event, not at construction.
 */
public final class AdEventForwarder extends AdListener implements zzg, zze, zzd {
    // Selects which owner/listener pair the ad events are routed to.
    public final int kind;
    /**
     * The type depends on kind: GamBannerAd for 0 to 2, FirstBannerAdapter for 3,
     * SecondBannerAdapter for 4, AbstractAdViewAdapter for 5, and SerializerHolder for any other
     * value.
     */
    public final Object owner;
    /**
     * A TaggedWrapper for kinds 0 to 2 and a MediationNativeListener for kind 5. The switch
     * branches for kinds 3, 4 and the default never read it.
     */
    public final Object listener;

    public AdEventForwarder(Object owner, int kind, Object listener) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }

    private void onBeforeLoad() {
    }

    private void onAfterLoad() {
    }

    private void onBeforeShow() {
    }

    private void onAfterShow() {
    }

    private void onPause() {
    }

    private void onResume() {
    }

    private void onAttach() {
    }

    private void onDetach() {
    }

    private void onReset() {
    }

    private void onClear() {
    }

    private void onExpire() {
    }

    private void onRelease() {
    }

    private void onStop() {
    }

    @Override
    public final void onAdClicked() {
        // Kinds 0 to 2 run identical code. If the banner has no listener set, the click is dropped
        // silently instead of failing.
        switch (kind) {
            case 0: {
                BannerListener bannerListener = ((GamBannerAd) this.owner).getListener();
                if (bannerListener != null) {
                    ((AdCallbacks) bannerListener).notifyClicked();
                }
                return;
            }
            case 1: {
                BannerListener bannerListener = ((GamBannerAd) this.owner).getListener();
                if (bannerListener != null) {
                    ((AdCallbacks) bannerListener).notifyClicked();
                }
                return;
            }
            case 2: {
                BannerListener bannerListener = ((GamBannerAd) this.owner).getListener();
                if (bannerListener != null) {
                    ((AdCallbacks) bannerListener).notifyClicked();
                }
                return;
            }
            // The adapter kinds report clicks straight to the view model, unlike load results,
            // which are posted as tasks. A null view model means the click goes unreported.
            case 3: {
                AdViewModel viewModel = ((FirstBannerAdapter) this.owner).getViewModel();
                if (viewModel != null) {
                    ((AdViewModelImpl) viewModel).notifyClicked();
                }
                return;
            }
            case 4: {
                AdViewModel viewModel = ((SecondBannerAdapter) this.owner).getViewModel();
                if (viewModel != null) {
                    ((AdViewModelImpl) viewModel).notifyClicked();
                }
                return;
            }
            // Kind 5 has no null check, so the native listener must be present whenever a kind-5
            // forwarder can receive events.
            case 5: {
                ((MediationNativeListener) this.listener).onAdClicked((AbstractAdViewAdapter) this.owner);
                return;
            }
            // Reached for every kind outside 0 to 5, including negative values, so owner must then
            // be a SerializerHolder.
            default: {
                AdViewModel viewModel = ((SerializerHolder) this.owner).getViewModel();
                if (viewModel != null) {
                    ((AdViewModelImpl) viewModel).notifyClicked();
                }
                return;
            }
        }
    }

    @Override
    public final void onAdClosed() {
        // Only kind 5 reacts to the ad closing; every other kind returns without effect.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            case 5: {
                ((MediationNativeListener) this.listener).onAdClosed((AbstractAdViewAdapter) this.owner);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (this.kind) {
            // For banner kinds, failure ends the TaggedWrapper's wait through signalDone, while
            // success uses signalComplete in onAdLoaded. The wrapper therefore sees the two
            // outcomes differently.
            case 0: {
                new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
                ((TaggedWrapper) this.listener).signalDone();
                return;
            }
            case 1: {
                new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
                ((TaggedWrapper) this.listener).signalDone();
                return;
            }
            case 2: {
                new MediationError(MediationError.LOAD_FAILED, loadAdError.getCode(), loadAdError.getMessage());
                ((TaggedWrapper) this.listener).signalDone();
                return;
            }
            case 3: {
                // The error is not handled here. It is wrapped in an InstagramDelayTask with this
                // forwarder and task code 18, then posted to the adapter, which runs it later
                // through its own task queue.
                final FirstBannerAdapter adapter = (FirstBannerAdapter) this.owner;
                final int taskKind = 18;
                final LoadAdError error = loadAdError;
                final Runnable runnable = new InstagramDelayTask(this, taskKind, error);
                adapter.post(runnable);
                return;
            }
            case 4: {
                // Same as kind 3, but uses the second adapter and task code 27.
                final SecondBannerAdapter adapter = (SecondBannerAdapter) this.owner;
                final int taskKind = 27;
                final LoadAdError error = loadAdError;
                final Runnable runnable = new InstagramDelayTask(this, taskKind, error);
                adapter.post(runnable);
                return;
            }
            // Kind 5 passes the SDK error object unchanged to the native listener, together with
            // owner as the adapter.
            case 5: {
                ((MediationNativeListener) this.listener).onAdFailedToLoad((AbstractAdViewAdapter) this.owner, loadAdError);
                return;
            }
            default: {
                // The default kind wraps the error in a DispatchTask with code 0 and posts it to
                // the SerializerHolder.
                final SerializerHolder serializerHolder = (SerializerHolder) this.owner;
                final int taskKind = 0;
                final LoadAdError error = loadAdError;
                final Runnable runnable = new DispatchTask(this, taskKind, error);
                serializerHolder.post(runnable);
            }
        }
    }

    @Override
    public final void onAdImpression() {
        // Mirrors onAdClicked branch for branch, but calls notifyImpression. The same
        // null-listener and null-view-model checks apply.
        switch (this.kind) {
            case 0: {
                BannerListener bannerListener = ((GamBannerAd) this.owner).getListener();
                if (bannerListener != null) {
                    ((AdCallbacks) bannerListener).notifyImpression();
                }
                return;
            }
            case 1: {
                BannerListener bannerListener = ((GamBannerAd) this.owner).getListener();
                if (bannerListener != null) {
                    ((AdCallbacks) bannerListener).notifyImpression();
                }
                return;
            }
            case 2: {
                BannerListener bannerListener = ((GamBannerAd) this.owner).getListener();
                if (bannerListener != null) {
                    ((AdCallbacks) bannerListener).notifyImpression();
                }
                return;
            }
            case 3: {
                AdViewModel viewModel = ((FirstBannerAdapter) this.owner).getViewModel();
                if (viewModel != null) {
                    ((AdViewModelImpl) viewModel).notifyImpression();
                }
                return;
            }
            case 4: {
                AdViewModel viewModel = ((SecondBannerAdapter) this.owner).getViewModel();
                if (viewModel != null) {
                    ((AdViewModelImpl) viewModel).notifyImpression();
                }
                return;
            }
            case 5: {
                ((MediationNativeListener) this.listener).onAdImpression((AbstractAdViewAdapter) this.owner);
                return;
            }
            default: {
                AdViewModel viewModel = ((SerializerHolder) this.owner).getViewModel();
                if (viewModel != null) {
                    ((AdViewModelImpl) viewModel).notifyImpression();
                }
                return;
            }
        }
    }

    @Override
    public final void onAdLoaded() {
        // In kinds 0 to 2, markLoaded runs before signalComplete, so the banner's state is already
        // updated when the wrapper is signalled.
        switch (this.kind) {
            case 0: {
                ((GamBannerAd) this.owner).markLoaded();
                ((TaggedWrapper) this.listener).signalComplete();
                break;
            }
            case 1: {
                ((GamBannerAd) this.owner).markLoaded();
                ((TaggedWrapper) this.listener).signalComplete();
                break;
            }
            case 2: {
                ((GamBannerAd) this.owner).markLoaded();
                ((TaggedWrapper) this.listener).signalComplete();
                break;
            }
            // The adapter kinds post an EventTask instead of acting immediately: code 1 for the
            // first adapter, code 2 for the second.
            case 3: {
                ((FirstBannerAdapter) this.owner).post(new EventTask(1, this));
                break;
            }
            case 4: {
                ((SecondBannerAdapter) this.owner).post(new EventTask(2, this));
                break;
            }
            // Kind 5 ignores this event, because native ad results reach the native listener
            // through zza instead.
            case 5: {
                break;
            }
            default: {
                ((SerializerHolder) this.owner).post(new com.tiktok.appevents.a_2(3, this));
                break;
            }
        }
    }

    @Override
    public final void onAdOpened() {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            case 5: {
                ((MediationNativeListener) this.listener).onAdOpened((AbstractAdViewAdapter) this.owner);
                return;
            }
            default:
                return;
        }
    }

    /**
     * zza, zzb and zzc ignore kind and always cast to the native types, so only a kind-5 forwarder
     * can receive them without ClassCastException.
     */
    @Override
    public void zza(UnifiedNativeAd unifiedNativeAd) {
        // Copies each field of the loaded native ad into a fresh mapper. Both override flags are
        // set to true before the listener is given the mapper.
        final UnifiedNativeAdMapper mapper = new com.google.ads.mediation.a_2();
        mapper.setHeadline(unifiedNativeAd.zza());
        mapper.setImages(unifiedNativeAd.zzb());
        mapper.setBody(unifiedNativeAd.zzc());
        mapper.setIcon(unifiedNativeAd.zzd());
        mapper.setCallToAction(unifiedNativeAd.zze());
        mapper.setAdvertiser(unifiedNativeAd.zzf());
        mapper.setStarRating(unifiedNativeAd.zzg());
        mapper.setStore(unifiedNativeAd.zzh());
        mapper.setPrice(unifiedNativeAd.zzi());
        mapper.zzb(unifiedNativeAd.zzk());
        mapper.setOverrideImpressionRecording(true);
        mapper.setOverrideClickHandling(true);
        mapper.zza(unifiedNativeAd.zzj());
        final MediationNativeListener nativeListener = (MediationNativeListener) this.listener;
        final AbstractAdViewAdapter adapter = (AbstractAdViewAdapter) this.owner;
        // The listener receives the fully populated mapper only after every setter has run, so it
        // never sees a partly filled ad.
        nativeListener.onAdLoaded(adapter, mapper);
    }

    /**
     * Forwards the custom ad to the native listener, with owner as the adapter argument.
     */
    @Override
    public void zzb(yb_2 customAd) {
        ((MediationNativeListener) this.listener).zzc((AbstractAdViewAdapter) this.owner, customAd);
    }

    /**
     * Same forwarding as zzb, with the asset name passed through unchanged.
     */
    @Override
    public void zzc(yb_2 customAd, String assetName) {
        ((MediationNativeListener) this.listener).zzd((AbstractAdViewAdapter) this.owner, customAd, assetName);
    }
}
