/*
 * Runs expiration tasks on the uiHandler from CommonUtils and keeps each task's cancelled flag in
 * step with whether the task is posted.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import expiration.ExpirationTask;
import http.CommonUtils;

public final class HandlerTaskScheduler implements ExpirationHandler.TaskScheduler {

    @Override
    public final void scheduleTask(@NonNull ExpirationTask task, long delayMS) {
        // Reset first, so a task cancelled earlier can be scheduled again.
        task.cancelled.set(false);
        CommonUtils.uiHandler.postDelayed(task, delayMS);
    }

    @Override
    public final void cancelTask(@NonNull ExpirationTask task) {
        task.cancelled.set(true);
        CommonUtils.uiHandler.removeCallbacks(task);
    }
}
