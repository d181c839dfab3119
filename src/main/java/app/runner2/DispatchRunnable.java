/*
 * Wraps a Kotlin Function0 as a Runnable, and an integer tag set at construction picks how the
 * callback runs when the Runnable fires.
 */
package app.runner2;

import com.ironsource.og;
import com.vungle.ads.internal.util.z_2;

import kotlin.jvm.functions.Function0;

public final class DispatchRunnable implements Runnable {
    public final Function0 callback;
    public final int kind;

    public DispatchRunnable(int i, Function0 function0) {
        this.kind = i;
        this.callback = function0;
    }

    @Override
    public final void run() {
        // Tags 0 and 3 hand the callback to helper methods from the ad libraries. Tags 1, 2 and
        // any other value invoke it directly on the thread that runs this Runnable.
        switch (kind) {
            case 0:
                z_2.b(callback);
                return;
            case 1:
                callback.invoke();
                return;
            case 2:
                callback.invoke();
                return;
            case 3:
                og.c(callback);
                return;
            default:
                callback.invoke();
                return;
        }
    }
}
