package app.main.callbacks;

import android.os.MessageQueue;
import android.webkit.WebView;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

// Creates and destroys a WebView once the main thread is idle; failures are ignored
public final class WebViewWarmupIdleHandler implements MessageQueue.IdleHandler {
    public final MainActivity activity;

    public WebViewWarmupIdleHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        try {
            // Errors from creating the WebView are ignored, and the instance is destroyed right
            // away.
            new WebView(activity).destroy();
        } catch (Throwable ignored) {
        }
        // Returning false removes this handler after one run, so the warmup happens only once.
        return false;
    }
}
