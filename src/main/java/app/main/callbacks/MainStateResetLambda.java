/*
 * Callbacks against the main activity, chosen by kind. Kinds 0 to 4 clear a single boolean state,
 * and kind 2 also replays the pending file name through the deep-link response mapper. Kind 5
 * launches MainActivityTask kind 3 on the activity's scope. Other kinds return a start route
 * string. Callers must know the kind, since invoke returns Unit for 0 to 5 and a String otherwise.
 */
package app.main.callbacks;

import app.coroutines3.CoroutineLauncher;
import app.coroutines3.DispatcherHolder;

import dispatch.ResultFactory;

import app.util.DeepLinkUtils;
import app.util.MediaUtils;

import androidx.lifecycle.s_2;

import lifecyclescope.AdTimingStore;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import scheduling.CoroutineContextType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainStateResetLambda implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ MainStateResetLambda(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.activity.showVideoResult.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.activity.isPremiumUser.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.activity.isPremiumUser.setValue(Boolean.FALSE);
                // Runs after isPremiumUser is cleared, so anything reacting to the mapper already
                // sees it false.
                DeepLinkUtils.responseMapper.invoke(MediaUtils.pendingFileName);
                return Unit.INSTANCE;
            case 3:
                this.activity.isProcessingLink.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.activity.isBillingReady.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5: {
                s_2 scope = AdTimingStore.scopeOf(this.activity);
                CoroutineContextType defaultDispatcher = DispatcherHolder.defaultDispatcher;
                // The task is built with a null continuation, and the launch uses
                // ResultFactory.main as its context.
                CoroutineLauncher.start(scope, ResultFactory.main, null, new MainActivityTask(this.activity, null, 3), 2);
                return Unit.INSTANCE;
            }
            default:
                MainActivity mainActivity = this.activity;
                // For example, with bypassSplash true a caller gets "home"; with it false,
                // "splash".
                if (mainActivity.bypassSplash) {
                    return "home";
                }
                return "splash";
        }
    }
}
