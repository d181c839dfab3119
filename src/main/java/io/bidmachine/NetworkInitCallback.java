/*
 * Receives the result of one network initialization and applies it to the NetworkInitRequest it
 * was made for. The request is held weakly so the callback does not keep it alive. Once the
 * request is collected, both success and failure are ignored.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import http.Log2;
import tracking.EventDetails;
import tracking.EventTracker;

public final class NetworkInitCallback implements InternalNetworkInitializationCallback {

    public final WeakReference<NetworkInitRequest> listenerRef;

    public NetworkInitCallback(@NonNull NetworkInitRequest request) {
        this.listenerRef = new WeakReference<>(request);
    }

    @Override
    public final void onSuccess(@NonNull NetworkAdapter networkAdapter) {
        NetworkInitRequest request = this.listenerRef.get();
        if (request != null) {
            EventTracker tracking = request.tracking;
            String networkName = request.networkName;
            Log2.logWithTag(networkName, new ObjectMessageSupplier(2, networkAdapter));
            // Only header-bidding adapters finish the HeaderBiddingNetworkInitialize event with
            // the network name. For any other adapter the event is cleared without a finish.
            if (networkAdapter instanceof HeaderBiddingAdapter) {
                TrackEventType type = TrackEventType.HeaderBiddingNetworkInitialize;
                EventDetails details = new EventDetails();
                details.networkName = networkName;
                tracking.eventFinish(type, null, details, null);
            } else {
                tracking.clearEvent(TrackEventType.HeaderBiddingNetworkInitialize);
            }
            // The request leaves the pending collection only on success. Failure is handed to
            // request.fail instead.
            NetworkInitRequest.pending.remove(request);
        }
    }

    @Override
    public final void onFail(NetworkAdapter networkAdapter, String str) {
        NetworkInitRequest request = this.listenerRef.get();
        if (request != null) {
            request.fail(str);
        }
    }
}
