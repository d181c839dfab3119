/*
 * Takes a loaded view, attaches it to its ViewAdObject and reports success to the wrapped
 * AdProcessCallback. If the ad object has already been garbage-collected, the load is reported as
 * failed instead.
 */
package io.bidmachine;

import android.view.View;

import java.lang.ref.WeakReference;

import api.ViewListener;
import core.AdError;
import app.playback.MediaPlayerBase;

public final class ViewLoadCallback extends MediaPlayerBase implements ViewListener {
    /**
     * Held weakly, so this callback alone does not keep the ad object reachable.
     */
    public final WeakReference<ViewAdObject> objectRef;

    public ViewLoadCallback(ViewAdObject adObject, AdProcessCallback callback) {
        super(callback);
        objectRef = new WeakReference<>(adObject);
    }

    public final void onViewReady(View view) {
        AdProcessCallback adProcessCallback = (AdProcessCallback) this.callback;
        ViewAdObject adObject = objectRef.get();
        if (adObject != null) {
            // The view is set before success is reported, so anything reacting to the success
            // already finds it attached.
            adObject.setAdView(view);
            adProcessCallback.processLoadSuccess();
        } else {
            adProcessCallback.processLoadFail(AdError.fromMessage("ViewAdObject is null"));
        }
    }
}
