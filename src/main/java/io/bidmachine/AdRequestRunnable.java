/*
 * Restarts loading of one AdRequest on whichever thread runs it. It tears down the previous
 * attempt and resets the request's state. It then either processes a bid payload already held in
 * the parameters or builds and sends a fresh request. Any throwable becomes a request failure
 * instead of escaping the thread.
 */
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;

import core.ProcessError;
import events.RequestLogEvent;
import io.bidmachine.protobuf.ResponsePayload;
import http.Log2;

public final class AdRequestRunnable implements Runnable {

    @NonNull
    public final AdRequest adRequest;
    @NonNull
    public final Context context;

    public AdRequestRunnable(@NonNull AdRequest adRequest, @NonNull Context context) {
        this.adRequest = adRequest;
        this.context = context;
    }

    @Override
    public final void run() {
        AdRequest adRequest = this.adRequest;
        try {
            // Cancellation and timeout removal come first, so the reset below starts from a
            // stopped request with no old response attached.
            adRequest.cancel();
            adRequest.unsubscribeTimeOut();
            if (adRequest.adResponse != null) {
                adRequest.adResponse.detachAdRequest(adRequest);
                adRequest.adResponse = null;
            }
            // Clears both flags for the new attempt. The timeout is then re-armed before logging
            // and tracking of the auction start.
            adRequest.isApiRequestCanceled.set(false);
            adRequest.isApiRequestCompleted.set(false);
            adRequest.subscribeTimeOut();
            adRequest.log(new RequestLogEvent(14));
            adRequest.trackingObject.eventStart(TrackEventType.AuctionRequest);
            ResponsePayload payload = adRequest.adRequestParameters.getBidPayload();
            // A preset bid payload skips the network request entirely. Otherwise the request
            // object is built using the context.
            if (payload != null) {
                adRequest.processBidPayload(payload);
                return;
            }
            adRequest.processRequestObject(this.context);
        } catch (Throwable th) {
            Log2.logThrowable(th);
            adRequest.processRequestFail(ProcessError.fromException("Exception loading ad request", th));
        }
    }
}
