/*
 * Acts only while the pager is on its first page, with counter value 0. If the Boolean visibility
 * state is true, it launches a PageNavigationCoroutine with value 0 in the given scope. Otherwise
 * it finishes the intro through WebsiteScreensKt.onIntroNext with the activity and the completion
 * callback.
 */
package app.ui2;

import android.app.Activity;

import runtime.AdVisibilityState;
import runtime.PagerCounter;

import coroutines.CoroutineBuilders;
import coroutines.CoroutineScope;

import pager.DownloadPagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StartOnFirstStepAction implements Function0 {
    public final Activity activity;

    public final DownloadPagerState pagerState;

    public final CoroutineScope scope;

    public final Function1 onComplete;

    public final AdVisibilityState showFlag;

    public StartOnFirstStepAction(DownloadPagerState downloadPagerState, CoroutineScope coroutineScope, Activity activity, Function1 function1, AdVisibilityState adVisibilityState) {
        this.pagerState = downloadPagerState;
        this.scope = coroutineScope;
        this.activity = activity;
        this.onComplete = function1;
        this.showFlag = adVisibilityState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        DownloadPagerState downloadPagerState = this.pagerState;
        // On any other page the call does nothing and returns Unit, so pressing it after the first
        // page has no effect.
        if (((PagerCounter) downloadPagerState.counterHolder.counter).get() == 0) {
            // The flag is read at each invoke, so this sees any change to the visibility state
            // made after construction.
            if (((Boolean) this.showFlag.getValue()).booleanValue()) {
                PageNavigationCoroutine pageNavigationCoroutine = new PageNavigationCoroutine(downloadPagerState, null, 0);
                CoroutineBuilders.launch(this.scope, null, null, pageNavigationCoroutine, 3);
            } else {
                WebsiteScreensKt.onIntroNext(this.activity, this.onComplete);
            }
        }
        return Unit.INSTANCE;
    }
}
