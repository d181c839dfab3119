/*
 * Listens for telephony display-info changes and reduces each one to a network type code: 10 when
 * the override network type is 3, 4 or 5, and 5 otherwise. The type field is fixed at construction
 * and picks where that code goes and how target is cast. Type 0 hands it, with a
 * NetworkTypeHandler, to a static updater. Type 1 calls a NetworkMonitor directly, and any other
 * type calls c on the target.
 */
package app.compat;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

import com.google.android.gms.internal.ads.ft;

import playerutil.NetworkMonitor;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    /**
     * Selects the branch in onDisplayInfoChanged. Target must be an instance of the class that
     * branch casts to, or the callback throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public DisplayInfoCallback(int type, Object target) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        switch (this.type) {
            case 0:
                {
                    int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                    // Override types 3 to 5 report network type 10, everything else 5
                    int overridden = overrideNetworkType != 3 && overrideNetworkType != 4 && overrideNetworkType != 5 ? 0 : 1;
                    // Example: override type 4 gives overridden 1 and sends 10, while override
                    // type 0 gives 0 and sends 5.
                    NetworkTypeHandler.updateNetworkType(overridden != 0 ? 10 : 5, (NetworkTypeHandler) this.target);
                    return;
                }
            case 1:
                {
                    int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                    int overridden = overrideNetworkType != 3 && overrideNetworkType != 4 && overrideNetworkType != 5 ? 0 : 1;
                    ((NetworkMonitor) this.target).updateNetworkType(overridden != 0 ? 10 : 5);
                    return;
                }
            default:
                {
                    int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                    int overridden = overrideNetworkType != 3 && overrideNetworkType != 4 && overrideNetworkType != 5 ? 0 : 1;
                    ((ft) this.target).c(1 == overridden ? 10 : 5);
                    return;
                }
        }
    }
}
