/*
 * A Runnable that passes its two stored strings, in order, to one of two static calls chosen by
 * kind: 0 calls c_2.c, and any other value calls d_2.c. Either call runs on whatever thread runs
 * the task.
 */
package app.runner3;

import com.mbridge.msdk.config.component.common.util.c_2;
import com.mbridge.msdk.config.component.common.util.d_2;

public final class StringPairTask implements Runnable {

    public final int kind;
    public final String first;
    public final String second;

    public StringPairTask(String str, String str2, int i) {
        this.kind = i;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                c_2.c(this.first, this.second);
                return;
            default:
                d_2.c(this.first, this.second);
                return;
        }
    }
}
