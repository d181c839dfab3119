/*
 * Cancels the notification with notificationId through the system NotificationManager when run,
 * but only while the CoroutineWorker is not stopped, so a stopped worker's notification is left
 * alone. The action code picks a switch branch, and both branches perform the same steps. Any
 * exception from the lookup or the cancel is caught, so nothing propagates out of run.
 */
package app.hls;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.CoroutineWorker;

import app.DownloadController;
import kotlin.ResultKt;

/**
 * When run, removes the notification for this id unless the worker is stopped.
 */
public final class NotificationCanceler implements Runnable {
    public final DownloadController tracker;
    public final int notificationId;
    public final Context context;
    public final int action;
    public final CoroutineWorker worker;

    public NotificationCanceler(
        final DownloadController tracker,
        final int notificationId,
        final CoroutineWorker worker,
        final Context context,
        final int action
    ) {
        this.action = action;
        this.worker = worker;
        this.tracker = tracker;
        this.notificationId = notificationId;
        this.context = context;
    }

    @Override
    public final void run() {
        int action = this.action;
        Context context = this.context;
        int notificationId = this.notificationId;

        switch (action) {
            case 0:
                // Stopped state is checked when run executes, not at construction, so a worker
                // stopped after this object was built skips the cancel.
                if (!this.worker.isStopped()) {
                    try {
                        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // getSystemService can return null or an unexpected type; the instanceof
                        // test turns both into null, so the cast below cannot throw
                        // ClassCastException.
                        if (!(service instanceof NotificationManager)) {
                            service = null;
                        }
                        NotificationManager manager = (NotificationManager) service;
                        if (manager != null) {
                            manager.cancel(notificationId);
                        }
                    } catch (Throwable t) {
                        // The failure object is built and dropped, so an exception from the system
                        // service ends here instead of escaping run.
                        ResultKt.createFailure(t);
                    }
                }
                break;
            default:
                if (!this.worker.isStopped()) {
                    try {
                        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (!(service instanceof NotificationManager)) {
                            service = null;
                        }
                        NotificationManager manager = (NotificationManager) service;
                        if (manager != null) {
                            manager.cancel(notificationId);
                        }
                    } catch (Throwable t) {
                        ResultKt.createFailure(t);
                    }
                }
                break;
        }
    }
}
