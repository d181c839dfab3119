/*
 * Schedules and cancels expiration tasks through BidTokenTaskManager, passing the delay as
 * milliseconds. Unlike HandlerTaskScheduler, it leaves the task's cancelled flag untouched.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import expiration.ExpirationTask;

public final class BidTokenTaskScheduler implements ExpirationHandler.TaskScheduler {

    @Override
    public final void scheduleTask(@NonNull ExpirationTask task, long delayMS) {
        BidTokenTaskManager.schedule(task, delayMS, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void cancelTask(@NonNull ExpirationTask task) {
        BidTokenTaskManager.cancel(task);
    }
}
