/*
 * Install-callback task whose type code picks one of two actions on the given context. Type 0
 * collects install info into an InstallInfoProvider target. Any other type requests the app set ID
 * from Google Play services and passes the result to the target through a DelegatingCallback.
 */
package io.bidmachine;

import android.content.Context;

import androidx.annotation.NonNull;

import app.bidding.handler.DelegatingCallback;
import privacy.InstallCallback;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.internal.measurement.y6_2;

public final class InstallInfoTask implements InstallCallback {

    public final Context context;
    public final Object target;
    public final int type;

    public InstallInfoTask(int type, @NonNull Context context, @NonNull Object target) {
        this.type = type;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void execute() {
        switch (this.type) {
            case 0:
                InstallInfoProvider.collectInstallInfo((InstallInfoProvider) this.target, this.context);
                return;
            default:
                // target must be a y6_2 here, or the cast throws ClassCastException.
                AppSet.getClient(this.context).getAppSetIdInfo().addOnSuccessListener(new DelegatingCallback(21, (y6_2) this.target));
                return;
        }
    }
}
