package app.callbacks;

import android.content.Context;

import coroutines.CoroutineScope;

import com.obbetor.fcm.NotifAnalytics;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData;

import results.ResultUnwrapper;

import continuations.Continuation2;
import suspension.CoroutineSingletons;
import lambdas.SuspendLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Logs that a notification's deep link detail was opened. */
public final class DeepLinkAnalyticsCoroutine extends SuspendLambda implements Function2 {
    public final Context context;
    public final FcmDeepLinkData deepLinkData;

    public DeepLinkAnalyticsCoroutine(Context context, FcmDeepLinkData deepLinkData, Continuation2 continuation) {
        super(2, continuation);
        this.context = context;
        this.deepLinkData = deepLinkData;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new DeepLinkAnalyticsCoroutine(context, deepLinkData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeepLinkAnalyticsCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before anything is logged. The body never
        // suspends, so it finishes in one step.
        ResultUnwrapper.throwOnFailure(obj);
        NotifAnalytics.INSTANCE.logDetailOpen(context, deepLinkData.toSendNotificationAnalyticsDataContext());
        return Unit.INSTANCE;
    }
}
