/*
 * Defers a call to DownloadDialogsKt.DownloadQualitySheet. The constructor captures an activity,
 * four strings, a p_2 state and two callbacks, and invoke forwards them in that order with the
 * composer cast to I_2.
 */
package app.download.ui;

import android.app.Activity;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import u0.p_2;

public final class ShowDownloadAction implements Function2 {
    public final Activity activity;
    public final String fileName;
    public final String url;
    public final String mimeType;
    public final String destinationPath;
    public final p_2 downloadState;
    public final Function1 onResult;
    public final Function0 onCancel;

    public ShowDownloadAction(Activity activity, String fileName, String url, String mimeType, String destinationPath, p_2 downloadState, Function1 onResult, Function0 onCancel, int dummyCounter) {
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
        this.mimeType = mimeType;
        this.destinationPath = destinationPath;
        this.downloadState = downloadState;
        this.onResult = onResult;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The caller's flags are unboxed, so null throws here, and the final argument is replaced
        // by g0.g_2.W(1).
        I_2 composerInstance = (I_2) composer;
        ((Integer) changed).intValue();
        int stateChanged = g0.g_2.W(1);
        DownloadDialogsKt.DownloadQualitySheet(
                activity,
                fileName,
                this.url,
                mimeType,
                destinationPath,
                downloadState,
                onResult,
                this.onCancel,
                composerInstance,
                stateChanged);
        return Unit.INSTANCE;
    }
}
