/*
 * Forwards full-screen ad events from the SDK's FullScreenContentCallback to the mediation
 * callback given at construction. Each handler casts that callback to AdEventListener. Clicks and
 * impressions go straight to its onClick and onImpression. Dismissal reaches through its target to
 * call processFinished and then processClosed, and a failed show becomes an AdShowError passed to
 * the target's notifyShowFailed. The variant picks a branch, but every branch of every handler
 * does the same work.
 */
package admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.e0_2;

import media.control.MediaControllerBase;

import process.AdProcessWrapper;

import mediation.AdCallback;
import mediation.AdEventListener;

import errors.AdShowError;

public final class FullScreenCallback extends FullScreenContentCallback {
    // Selects which of the merged callback variants this instance is.
    public final int variant;
    /**
     * Must be an AdEventListener at run time; every handler casts to it and would throw
     * ClassCastException otherwise.
     */
    public final AdCallback callback;

    public FullScreenCallback(AdCallback adCallback, int variant) {
        this.variant = variant;
        this.callback = adCallback;
    }

    @Override
    public final void onAdClicked() {
        switch (this.variant) {
            case 0:
                ((AdEventListener) this.callback).onClick();
                return;
            case 1:
                ((AdEventListener) this.callback).onClick();
                return;
            default:
                ((AdEventListener) this.callback).onClick();
                return;
        }
    }

    /**
     * Calls processFinished before processClosed on the same callback. The listener's target must
     * be an AdProcessWrapper that is also an e0_2 whose b field is an AdProcessCallback, or a cast
     * throws.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.variant) {
            case 0: {
                AdEventListener adEventWrapper = (AdEventListener) this.callback;
                ((AdProcessCallback) ((e0_2) (AdProcessWrapper) adEventWrapper.target).b).processFinished();
                ((AdProcessCallback) ((e0_2) (AdProcessWrapper) adEventWrapper.target).b).processClosed();
                return;
            }
            case 1: {
                AdEventListener adEventWrapper = (AdEventListener) this.callback;
                ((AdProcessCallback) ((e0_2) (AdProcessWrapper) adEventWrapper.target).b).processFinished();
                ((AdProcessCallback) ((e0_2) (AdProcessWrapper) adEventWrapper.target).b).processClosed();
                return;
            }
            default: {
                AdEventListener adEventWrapper = (AdEventListener) this.callback;
                ((AdProcessCallback) ((e0_2) (AdProcessWrapper) adEventWrapper.target).b).processFinished();
                ((AdProcessCallback) ((e0_2) (AdProcessWrapper) adEventWrapper.target).b).processClosed();
                return;
            }
        }
    }

    /**
     * Wraps the SDK error's code and message in an AdShowError of CATEGORY_AD, so the controller
     * receives the SDK's own code. The listener's target must be a MediaControllerBase.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (this.variant) {
            case 0: {
                AdShowError adShowError = new AdShowError(AdShowError.CATEGORY_AD, adError.getCode(), adError.getMessage());
                ((MediaControllerBase) ((AdEventListener) this.callback).target).notifyShowFailed(adShowError);
                return;
            }
            case 1: {
                AdShowError adShowError = new AdShowError(AdShowError.CATEGORY_AD, adError.getCode(), adError.getMessage());
                ((MediaControllerBase) ((AdEventListener) this.callback).target).notifyShowFailed(adShowError);
                return;
            }
            default: {
                AdShowError adShowError = new AdShowError(AdShowError.CATEGORY_AD, adError.getCode(), adError.getMessage());
                ((MediaControllerBase) ((AdEventListener) this.callback).target).notifyShowFailed(adShowError);
                return;
            }
        }
    }

    /**
     * Forwarded with no deduplication here: each SDK call produces one onImpression call.
     */
    @Override
    public final void onAdImpression() {
        switch (this.variant) {
            case 0:
                ((AdEventListener) this.callback).onImpression();
                return;
            case 1:
                ((AdEventListener) this.callback).onImpression();
                return;
            default:
                ((AdEventListener) this.callback).onImpression();
                return;
        }
    }
}
