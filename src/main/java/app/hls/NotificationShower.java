/*
 * Posts the held Notification under notificationId through the system NotificationManager when
 * run, skipping it once the CoroutineWorker reports stopped. The action code chooses a switch
 * branch, and both branches run identical steps. Exceptions thrown while looking up the service or
 * posting are caught, so run never throws.
 */
package app.hls;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.CoroutineWorker;

import app.DownloadController;
import kotlin.ResultKt;

/**
 * When run, posts the notification unless the worker is stopped.
 */
public final class NotificationShower implements Runnable {
    public final DownloadController tracker;
    public final int notificationId;
    public final Context context;
    public final Notification notification;
    public final int action;
    public final CoroutineWorker worker;

    public NotificationShower(
        final DownloadController tracker,
        final int notificationId,
        final CoroutineWorker worker,
        final Context context,
        final Notification notification,
        final int action
    ) {
        this.action = action;
        this.worker = worker;
        this.tracker = tracker;
        this.notificationId = notificationId;
        this.context = context;
        this.notification = notification;
    }

    @Override
    public final void run() {
        int action = this.action;
        Notification notification = this.notification;
        Context context = this.context;
        int notificationId = this.notificationId;

        switch (action) {
            case 0:
                // Stopped state is read when run executes, not when this object is built, so a
                // worker stopped in between posts nothing.
                if (!this.worker.isStopped()) {
                    try {
                        Object service = context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // A null result or a service of another type becomes null here, which
                        // keeps the cast below from throwing and makes the post a no-op.
                        if (!(service instanceof NotificationManager)) {
                            service = null;
                        }
                        NotificationManager manager = (NotificationManager) service;
                        if (manager != null) {
                            // Posting with an id that is already shown replaces that notification
                            // rather than adding a second one.
                            manager.notify(notificationId, notification);
                        }
                    } catch (Throwable t) {
                        // The created failure is discarded, so the exception is swallowed here.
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
                            manager.notify(notificationId, notification);
                        }
                    } catch (Throwable t) {
                        ResultKt.createFailure(t);
                    }
                }
                break;
        }
    }
}
