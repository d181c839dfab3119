/*
 * A suspend lambda holding a Context, with four one-shot actions picked by mode. Modes 0 and 2
 * show the screenshot_saved string as a short toast. Mode 1 stores
 * MediaUtils.isStorageReady(context) in SettingsScreenKt.isProcessing. Any other mode shows a
 * toast with the path held in ScreenshotState.savedPath. invoke always builds a new copy through
 * create for the given continuation and runs it once; no branch suspends, and each returns Unit.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import free.best.downlaoder.alldownloader.fast.downloader.R;

import coroutines.CoroutineScope;

import app.config.MediaUtils;
import capture.CaptureHelper;
import player.controls.ScreenshotState;

import continuations.Continuation;
import suspension.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenshotToastCoroutine extends SuspendLambda implements Function2 {
    public final int mode;

    /**
     * The toast modes need a context that can show toasts; mode 1 only passes the context to the
     * storage check.
     */
    public ScreenshotToastCoroutine(Context context, Continuation continuation, int i10) {
        super(2, continuation);
        this.mode = i10;
        this.context = context;
    }

    public final Context context;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i10 = this.mode;
        Context context = this.context;
        switch (i10) {
            case 0:
                return new ScreenshotToastCoroutine(context, continuation, 0);
            case 1:
                return new ScreenshotToastCoroutine(context, continuation, 1);
            case 2:
                return new ScreenshotToastCoroutine(context, continuation, 2);
            default:
                // Modes outside 0 to 2 are copied as mode 3, which invokeSuspend handles in its
                // default branch.
                return new ScreenshotToastCoroutine(context, continuation, 3);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i10 = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i10) {
            case 0:
                return ((ScreenshotToastCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ScreenshotToastCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ScreenshotToastCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ScreenshotToastCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i11 = this.mode;
        Context context = this.context;
        switch (i11) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failure carried in the resume value is rethrown before the toast is shown.
                ResultUtils.throwOnFailure(obj);
                // The duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, R.string.screenshot_saved, 0).show();
                break;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // The value is recomputed on each run, so the state follows the storage check at
                // that moment.
                SettingsScreenKt.isProcessing.setValue(MediaUtils.isStorageReady(context));
                break;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                Toast.makeText(context, R.string.screenshot_saved, 0).show();
                break;
            default:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                CaptureHelper captureHelper = ScreenshotState.helper;
                // The path is read when the coroutine runs, so the toast shows whatever savedPath
                // holds then; string concatenation prints a null path as null.
                Toast.makeText(context, "Screen Shot saved at: " + ScreenshotState.savedPath, 0).show();
                break;
        }
        return Unit.INSTANCE;
    }
}
