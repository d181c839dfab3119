package app.main.callbacks;

import androidx.activity.ComponentActivity;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.Hilt_MainActivity;
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import listener.ActivityReadyListener;

public final class MainActivityInjector implements ActivityReadyListener {
    public final Hilt_MainActivity activity;

    public MainActivityInjector(Hilt_MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Injection runs once per activity: the flag is set before the component is fetched, so a
     * second ready event skips this block.
     */
    @Override
    public final void onActivityReady(ComponentActivity context) {
        // Hilt Inject
        if (!activity.injected) {
            activity.injected = true;
            // Throws ClassCastException if the component is not an HlsDownloadParams.
            HlsDownloadParams injector = (HlsDownloadParams) activity.generatedComponent();
            MainActivity mainActivity = (MainActivity) activity;
            // Throws NullPointerException if the component is null.
            injector.getClass();
        }
    }
}
