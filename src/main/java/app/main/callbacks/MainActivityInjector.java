/*
 * Listener that performs the activity's one-time dependency injection when its context becomes
 * available. The injected flag guards the work, and it is set before the component is fetched, so
 * later callbacks on the same activity do nothing.
 */
package app.main.callbacks;

import android.content.Context;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.Hilt_MainActivity;
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import graph.MainActivityGeneratedInjector;

public final class MainActivityInjector implements OnContextAvailableListener {
    public final Hilt_MainActivity activity;

    public MainActivityInjector(Hilt_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Hilt Inject
        if (!activity.injected) {
            // Set first, so even a ClassCastException on the next line leaves the flag true and
            // the block is not retried.
            activity.injected = true;
            // Throws ClassCastException if the component is not a MainActivityGeneratedInjector.
            MainActivityGeneratedInjector injector = (MainActivityGeneratedInjector) activity.generatedComponent();
            MainActivity mainActivity = (MainActivity) activity;
            injector.getClass();
        }
    }
}
