/*
 * Runs one of two startup jobs chosen by index, casting the target to match. Index 0 loads install
 * info into an InstallInfoProvider. Every other index asks Google Play services for the app set ID
 * and, on success, passes it to WorkerPool.onAppSetIdReceived.
 */
package io.bidmachine;

import android.content.Context;

import com.google.android.gms.appset.AppSet;

import privacy.BackgroundTask;
import workers.WorkerPool;

public final class InitTask implements BackgroundTask {
    public final int index;
    public final Object target;
    public final Context context;

    public InitTask(int index, Context context, Object target) {
        this.index = index;
        this.target = target;
        this.context = context;
    }

    @Override
    public void run() {
        switch (index) {
            default:
                AppSet.getClient(this.context).getAppSetIdInfo().addOnSuccessListener(((WorkerPool) this.target)::onAppSetIdReceived);
                break;

            case 0:
                InstallInfoProvider.loadInstallInfo((InstallInfoProvider) this.target, this.context);
                break;

        }
    }
}
