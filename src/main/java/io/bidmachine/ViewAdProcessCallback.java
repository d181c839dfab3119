/*
 * Bridges a view-ready event to an AdProcessCallback. The ready view is stored on the weakly held
 * ViewAdObject and load success is reported. If that object has been collected, load failure is
 * reported instead.
 */
package io.bidmachine;

import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import core.ProcessError;
import listeners.ViewReadyListener;
import media.control.MediaControllerBase;

public final class ViewAdProcessCallback extends MediaControllerBase implements ViewReadyListener {

    public final WeakReference<ViewAdObject> objectRef;

    public ViewAdProcessCallback(@NonNull ViewAdObject object, @NonNull AdProcessCallback listener) {
        super(listener);
        this.objectRef = new WeakReference<>(object);
    }

    @Override
    public final void onViewReady(@NonNull View view) {
        AdProcessCallback target = (AdProcessCallback) this.listener;
        ViewAdObject viewAdObject = objectRef.get();
        if (viewAdObject != null) {
            // The view is set before success is reported, so the callback sees the object already
            // holding it.
            viewAdObject.setAdView(view);
            target.processLoadSuccess();
        } else {
            ProcessError error = ProcessError.fromMessage("ViewAdObject is null");
            target.processLoadFail(error);
        }
    }
}
