/*
 * Restarts loading of one ad request on whichever thread runs this task. It stops the previous
 * attempt, drops any earlier response, resets the completion flags and arms a new timeout. It then
 * takes either a ready bid payload or builds a fresh request. Any throwable in these steps is
 * logged and passed to the request's failure path.
 */
package io.bidmachine;

import android.content.Context;

import core.AdError;
import io.bidmachine.protobuf.ResponsePayload;
import messages.EventMessage;
import util.Logger;

public final class AdRequestLoadTask implements Runnable {
    public final AdRequest request;
    public final Context context;

    public AdRequestLoadTask(AdRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        AdRequest request = this.request;
        try {
            // The old attempt and its timer are stopped before the flags are cleared and a new
            // timer is armed, so the rerun starts from a reset state.
            request.cancel();
            request.unsubscribeTimeOut();
            AdResponse adResponse = request.adResponse;
            if (adResponse != null) {
                adResponse.detachAdRequest(request);
                request.adResponse = null;
            }
            request.isApiRequestCanceled.set(false);
            request.isApiRequestCompleted.set(false);
            request.subscribeTimeOut();
            request.log(new EventMessage(13));
            request.trackingObject.eventStart(TrackEventType.AuctionRequest);
            // A bid payload already in the parameters is processed directly; only when it is null
            // is a request built from the context.
            ResponsePayload bidPayload = request.adRequestParameters.getBidPayload();
            if (bidPayload != null) {
                request.processBidPayload(bidPayload);
            } else {
                request.processRequestObject(context);
            }
        } catch (Throwable t) {
            Logger.logError(t);
            request.processRequestFail(AdError.fromThrowable("Exception loading ad request", t));
        }
    }
}
