/*
 * A one-shot suspend block, launched as a coroutine with a CoroutineScope receiver, that reports a
 * notification deep link's detail-open event to NotifAnalytics using the context and analytics
 * data taken from the deep-link model. It never suspends: invokeSuspend makes its single call and
 * finishes in the first resumption.
 */
package app.callbacks;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import com.obbetor.fcm.NotifAnalytics;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Logs that a notification's deep link detail was opened. */
public final class DeepLinkAnalyticsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final FcmDeepLinkData deepLinkData;

    public DeepLinkAnalyticsCoroutine(Context context, FcmDeepLinkData deepLinkData, Continuation continuation) {
        // Arity 2 matches Function2: the scope receiver and the continuation.
        super(2, continuation);
        this.context = context;
        this.deepLinkData = deepLinkData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the new continuation. The scope argument is
        // dropped because the body needs only context and deepLinkData.
        return new DeepLinkAnalyticsCoroutine(context, deepLinkData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeepLinkAnalyticsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A coroutine resumed with a failure result rethrows here, before any analytics call is
        // made.
        ResultKt.throwOnFailure(obj);
        NotifAnalytics.INSTANCE.logDetailOpen(context, deepLinkData.toSendNotificationAnalyticsDataContext());
        return Unit.INSTANCE;
    }
}
