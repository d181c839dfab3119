/*
 * Coroutine body that starts loading a native ad for either the home screen or the settings
 * screen. invoke builds a fresh instance through create with the same activity, callback and
 * variant, then runs invokeSuspend on it with Unit. invokeSuspend calls ResultKt.throwOnFailure on
 * its result and then calls NativeAdHelper.loadNativeAd once. That call gets an AdState, a
 * placement name and two callbacks that wrap the captured Function1.
 */
package app.ads;

import android.app.Activity;

import callbacks.ClickCallback;

import app.util.AdState;

import app.ads2.NativeAdHelper;

import app.coroutines3.CoroutineScope;

import app.download.SelectionCallback;

import coroutines.SuspendLambda;

import continuation.Continuation2;

import kotlinutil.ResultKt;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeSettingsCoroutine extends SuspendLambda implements Function2 {
    public final Activity activity;

    public final Function1 callback;
    // Selects whether the home or the settings native ad is loaded.
    public final int variant;

    public HomeSettingsCoroutine(Activity activity, Function1 callback, Continuation2 continuation, int variant) {
        // Arity 2 matches Function2: the coroutine scope and the completion continuation.
        super(2, continuation);
        this.variant = variant;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        switch (this.variant) {
            case 0: {
                Activity activity = this.activity;
                Function1 callback = this.callback;
                return new HomeSettingsCoroutine(activity, callback, continuation, 0);
            }
            default: {
                Activity activity = this.activity;
                Function1 callback = this.callback;
                return new HomeSettingsCoroutine(activity, callback, continuation, 1);
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.variant) {
            case 0:
                return ((HomeSettingsCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((HomeSettingsCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.variant;
        Function1 callback = this.callback;
        Activity activity = this.activity;
        switch (i) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                NativeAdHelper.loadNativeAd(activity, AdState.MAIN, "home", new SelectionCallback(callback, 12), new ClickCallback(callback, 18));
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                NativeAdHelper.loadNativeAd(activity, AdState.SECONDARY, "settings", new SelectionCallback(callback, 14), new ClickCallback(callback, 19));
                return Unit.INSTANCE;
            }
        }
    }
}
