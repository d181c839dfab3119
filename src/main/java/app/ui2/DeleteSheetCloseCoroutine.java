/*
 * A suspend lambda whose mode, chosen by the caller, selects one of six one-shot updates to a
 * shared MutableState. Modes 0, 1, 3 and 4 set the state to false, and modes 0 and 3 also write a
 * debug log about closing the delete bottom sheet. Mode 2 sets it to true. Any other mode stores a
 * new DownloadUiState built from MediaUtils.sourceUrl, but only when that URL passes
 * isSocialVideoUrl. invoke always goes through create, so each run works on a new instance holding
 * the same state and mode, and no branch suspends.
 */
package app.ui2;

import android.util.Log;

import runtime.MutableState;

import app.config.MediaUtils;
import uistate.DownloadUiState;

import coroutines.CoroutineScope;

import continuations.Continuation;
import suspension.CoroutineSingletons;
import lambdas.SuspendLambda;
import results.ResultUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DeleteSheetCloseCoroutine extends SuspendLambda implements Function2 {
    public final int mode;

    /**
     * The state is loosely typed. Modes 0 to 4 write Booleans into it, while the default branch
     * writes a DownloadUiState, so callers must pass a state that matches the mode.
     */
    public DeleteSheetCloseCoroutine(MutableState mutableState, Continuation continuation, int i10) {
        super(2, continuation);
        this.mode = i10;
        this.flagState = mutableState;
    }

    public final MutableState flagState;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState mutableState = this.flagState;
        switch (this.mode) {
            case 0:
                return new DeleteSheetCloseCoroutine(mutableState, continuation, 0);
            case 1:
                return new DeleteSheetCloseCoroutine(mutableState, continuation, 1);
            case 2:
                return new DeleteSheetCloseCoroutine(mutableState, continuation, 2);
            case 3:
                return new DeleteSheetCloseCoroutine(mutableState, continuation, 3);
            case 4:
                return new DeleteSheetCloseCoroutine(mutableState, continuation, 4);
            default:
                // Every mode outside 0 to 4 is copied as mode 5, which invokeSuspend handles in
                // its default branch.
                return new DeleteSheetCloseCoroutine(mutableState, continuation, 5);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i10 = this.mode;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i10) {
            case 0:
                // Every case does the same thing: a copy bound to the given continuation runs
                // invokeSuspend with Unit as the resume value, and its Unit result is returned.
                return ((DeleteSheetCloseCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((DeleteSheetCloseCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((DeleteSheetCloseCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((DeleteSheetCloseCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((DeleteSheetCloseCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DeleteSheetCloseCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i10 = this.mode;
        MutableState mutableState = this.flagState;
        switch (i10) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failure carried in the resume value is rethrown before the state is touched.
                ResultUtils.throwOnFailure(obj);
                Log.d("DeleteFile", "Closing delete bottom sheet");
                // Reading the static resetCallback into an unused local still runs
                // DownloadScreenContent's static initialisation if it has not happened yet.
                Function0 function0 = DownloadScreenContent.resetCallback;
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                Function0 function02 = DownloadScreenContent.resetCallback;
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                // Mode 2 is the only branch that sets the state to true.
                mutableState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                Log.d("DeleteFile", "Closing delete bottom sheet");
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                String item = MediaUtils.sourceUrl;
                // If the URL fails isSocialVideoUrl, the state keeps its previous value.
                if (MediaUtils.isSocialVideoUrl(item)) {
                    DownloadUiState downloadUiState = new DownloadUiState(MediaUtils.sourceUrl, 0L, 6);
                    mutableState.setValue(downloadUiState);
                }
                return Unit.INSTANCE;
        }
    }
}
