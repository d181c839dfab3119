/*
 * Defers a call to DownloadDialogs.showDownloadProgress. The constructor captures an activity, a
 * request code, two strings, an icon resource, three booleans and three callbacks. invoke casts
 * its first argument to I_2 and forwards every captured value in constructor order. The final int
 * it passes comes from g0.g_2.W(1), not from the caller's flags.
 */
package app.download.ui;

import android.app.Activity;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsActionInvoker implements Function2 {
    public final Activity activity;
    public final int requestCode;
    public final String title;
    public final String message;
    public final int iconRes;
    public final boolean isEnabled;
    public final boolean isVisible;
    public final boolean isChecked;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function1 onChange;

    public SettingsActionInvoker(Activity activity, int requestCode, String title, String message, int iconRes, boolean isEnabled, boolean isVisible, boolean isChecked, Function0 onConfirm, Function0 onDismiss, Function1 onChange, int flag) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.isChecked = isChecked;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlag) {
        // The flag argument is still unboxed, so passing null or a non-Integer throws before the
        // dialog call is reached.
        I_2 composerInstance = (I_2) composer;
        ((Integer) changedFlag).intValue();

        int changedBits = g0.g_2.W(1);
        DownloadDialogs.showDownloadProgress(
                activity,
                requestCode,
                title,
                message,
                iconRes,
                isEnabled,
                isVisible,
                isChecked,
                onConfirm,
                onDismiss,
                onChange,
                composerInstance,
                changedBits);

        return Unit.a;
    }
}
