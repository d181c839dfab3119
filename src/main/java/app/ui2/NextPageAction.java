/*
 * Handles a next button on a paged intro. On the last page it finishes the intro through
 * WebsiteScreensKt.onIntroNext, passing the activity and the completion callback. On any other
 * page it launches a PageNavigationCoroutine in the given scope. The mode only chooses the value
 * passed to that coroutine: 2 for mode 0 and 1 for any other mode.
 */
package app.ui2;

import android.app.Activity;

import runtime.PagerCounter;

import coroutines.CoroutineBuilders;
import coroutines.CoroutineScope;

import pager.DownloadPagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NextPageAction implements Function0 {
    public final int mode;

    public final Function1 onComplete;

    public final Activity activity;

    public final DownloadPagerState pagerState;

    public final CoroutineScope scope;

    public NextPageAction(DownloadPagerState downloadPagerState, Activity activity, Function1 function1, CoroutineScope coroutineScope, int i10) {
        this.mode = i10;
        this.pagerState = downloadPagerState;
        this.activity = activity;
        this.onComplete = function1;
        this.scope = coroutineScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                DownloadPagerState downloadPagerState = this.pagerState;
                // The current page comes from the pager's counter. With a page count of 4 the last
                // index is 3, so only counter value 3 ends the intro.
                if (((PagerCounter) downloadPagerState.counterHolder.counter).get() == downloadPagerState.pageCount() - 1) {
                    WebsiteScreensKt.onIntroNext(this.activity, this.onComplete);
                    break;
                } else {
                    PageNavigationCoroutine pageNavigationCoroutine = new PageNavigationCoroutine(downloadPagerState, null, 2);
                    CoroutineBuilders.launch(this.scope, null, null, pageNavigationCoroutine, 3);
                    break;
                }
            default:
                DownloadPagerState downloadPagerState2 = this.pagerState;
                if (((PagerCounter) downloadPagerState2.counterHolder.counter).get() == downloadPagerState2.pageCount() - 1) {
                    WebsiteScreensKt.onIntroNext(this.activity, this.onComplete);
                    break;
                } else {
                    PageNavigationCoroutine pageNavigationCoroutine2 = new PageNavigationCoroutine(downloadPagerState2, null, 1);
                    CoroutineBuilders.launch(this.scope, null, null, pageNavigationCoroutine2, 3);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
