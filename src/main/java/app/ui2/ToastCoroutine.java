/*
 * A suspend lambda that shows the select_one_or_more string as a short toast and then sets a
 * Boolean MutableState to false. Both modes do this. Mode 0 also reads
 * DownloadScreenContent.resetCallback into an unused local, which can trigger that class's static
 * initialisation. invoke makes a copy for the given continuation through create and runs
 * invokeSuspend once, without ever suspending.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import free.best.downlaoder.alldownloader.fast.downloader.R;

import runtime.MutableState;

import coroutines.CoroutineScope;

import continuations.Continuation;
import suspension.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToastCoroutine extends SuspendLambda implements Function2 {
    public final int mode;

    /**
     * The state is shared with the caller, which sees the false written after the toast.
     */
    public ToastCoroutine(Context context, MutableState mutableState, Continuation continuation, int i10) {
        super(2, continuation);
        this.mode = i10;
        this.context = context;
        this.flagState = mutableState;
    }

    public final Context context;

    public final MutableState flagState;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState;
        // Any mode other than 0 is copied as mode 1.
        switch (this.mode) {
            case 0:
                mutableState = this.flagState;
                return new ToastCoroutine(this.context, mutableState, continuation, 0);
            default:
                mutableState = this.flagState;
                return new ToastCoroutine(this.context, mutableState, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i10 = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i10) {
            case 0:
                return ((ToastCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ToastCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i11 = this.mode;
        Context context = this.context;
        MutableState mutableState = this.flagState;
        switch (i11) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failure in the resume value is rethrown, so neither the toast nor the state
                // change happens.
                ResultUtils.throwOnFailure(obj);
                // The toast comes before the state change; the duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, R.string.select_one_or_more, 0).show();
                Function0 function0 = DownloadScreenContent.resetCallback;
                // The state is cleared only after makeText and show return without throwing.
                mutableState.setValue(Boolean.FALSE);
                break;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                Toast.makeText(context, R.string.select_one_or_more, 0).show();
                mutableState.setValue(Boolean.FALSE);
                break;
        }
        return Unit.INSTANCE;
    }
}
