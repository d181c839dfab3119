/*
 * When invoked, calls a one-argument callback with a stored boolean. Mode 0 does only that; any
 * other mode first writes a debug log line about retrying a download.
 */
package app.ui2;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RetryCallbackAction implements Function0 {
    public final int mode;

    public final Function1 callback;

    public final boolean flag;

    public RetryCallbackAction(int mode, Function1 callback, boolean flag) {
        this.mode = mode;
        this.callback = callback;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The boolean is boxed when passed, and the callback's return value is dropped.
                this.callback.invoke(this.flag);
                break;
            default:
                Log.d("progressDownloaderasdasd", "ProgressItem: retry download");
                this.callback.invoke(this.flag);
                break;
        }
        return Unit.INSTANCE;
    }
}
