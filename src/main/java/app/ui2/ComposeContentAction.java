/*
 * Captures an activity, a download request, three booleans and a result callback. On invocation it
 * hands them to BottomNavKt.BottomBar, with the first argument cast to I_2 and a flags value from
 * g_2.W(1), and returns Unit.
 */
package app.ui2;

import android.app.Activity;

import app.model.DownloadRequest2;

import g0.I_2;
import g0.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeContentAction implements Function2 {
    public final Activity activity;
    public final DownloadRequest2 downloadRequest;
    public final boolean isMuted;
    public final boolean isPaused;
    public final boolean isVisible;
    public final Function1 onResult;

    /**
     * The booleans keep their position on the way to BottomBar: z, z2 and z3 arrive as its third,
     * fourth and fifth arguments. The trailing int is not stored.
     */
    public ComposeContentAction(Activity activity, DownloadRequest2 downloadRequest, boolean z, boolean z2, boolean z3, Function1 function1, int i) {
        this.activity = activity;
        this.downloadRequest = downloadRequest;
        this.isPaused = z;
        this.isMuted = z2;
        this.isVisible = z3;
        this.onResult = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changedFlags = g_2.W(1);
        BottomNavKt.BottomBar(this.activity, this.downloadRequest, this.isPaused, this.isMuted, this.isVisible, this.onResult, (I_2) obj, changedFlags);
        return Unit.INSTANCE;
    }
}
