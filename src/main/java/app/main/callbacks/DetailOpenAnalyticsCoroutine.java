/*
 * Coroutine body that logs a detail-open notification event for a deep link. invoke builds a fresh
 * instance through create and runs invokeSuspend with Unit. That converts the stored
 * FcmDeepLinkData to an analytics data context and passes it with the context to
 * NotifAnalytics.logDetailOpen, finishing in one step.
 */
package app.main.callbacks;

import launch.TaskScope;

import android.content.Context;

import com.obbetor.fcm.NotifAnalytics;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import results.ResultChecks;

import coroutinetasks.SuspendBlock;

import continuation.Continuation2;

public final class DetailOpenAnalyticsCoroutine extends SuspendBlock implements Function2 {
    public final Context context;
    public final FcmDeepLinkData deepLinkData;

    public DetailOpenAnalyticsCoroutine(Context context, FcmDeepLinkData fcmDeepLinkData, Continuation2 continuation) {
        super(2, continuation);
        this.context = context;
        this.deepLinkData = fcmDeepLinkData;
    }

    /**
     * Copies only context and deepLinkData; the scope argument obj is not stored.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new DetailOpenAnalyticsCoroutine(this.context, this.deepLinkData, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DetailOpenAnalyticsCoroutine) create((TaskScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Runs before any logging, so a failure result passed in stops the block before the
        // analytics call.
        ResultChecks.rethrowFailure(obj);
        NotifAnalytics notifAnalytics = NotifAnalytics.INSTANCE;
        NotifAnalytics.NotificationDataContext dataContext = this.deepLinkData.toSendNotificationAnalyticsDataContext();
        notifAnalytics.logDetailOpen(this.context, dataContext);
        return Unit.INSTANCE;
    }
}
