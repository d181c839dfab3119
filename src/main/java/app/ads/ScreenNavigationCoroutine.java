/*
 * Coroutine body that starts loading the native ad for one of five screens: download completed,
 * downloading, language, splash or more. invoke copies the lambda through create with the given
 * continuation and runs invokeSuspend with Unit on the copy. invokeSuspend calls
 * ResultKt.throwOnFailure, then makes one NativeAdHelper.loadNativeAd call. That call gets an
 * AdState, a placement name, a SelectionCallback around the captured callback, and a
 * StateUpdateCallback that also holds the captured MutableState. The variant fixes the placement,
 * the state and the integer codes given to both callbacks.
 */
package app.ads;

import android.app.Activity;

import app.util.AdState;

import app.ads2.NativeAdHelper;

import app.coroutines3.CoroutineScope;

import app.download.SelectionCallback;

import app.ui3.StateUpdateCallback;

import coroutines.SuspendLambda;

import compose.MutableState;

import continuation.Continuation2;

import kotlinutil.ResultKt;

import intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenNavigationCoroutine extends SuspendLambda implements Function2 {
    public final Activity activity;
    public final Function1 callback;
    /**
     * Passed into each branch's StateUpdateCallback together with the callback.
     */
    public final MutableState state;
    // Selects which screen's native ad is loaded.
    public final int variant;

    public ScreenNavigationCoroutine(Activity activity, Function1 callback, MutableState state, Continuation2 continuation, int variant) {
        // Arity 2 matches Function2: the coroutine scope and the completion continuation.
        super(2, continuation);
        this.variant = variant;
        this.activity = activity;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        switch (this.variant) {
            case 0: {
                Activity activity = this.activity;
                Function1 callback = this.callback;
                MutableState state = this.state;
                return new ScreenNavigationCoroutine(activity, callback, state, continuation, 0);
            }
            case 1: {
                Activity activity = this.activity;
                Function1 callback = this.callback;
                MutableState state = this.state;
                return new ScreenNavigationCoroutine(activity, callback, state, continuation, 1);
            }
            case 2: {
                Activity activity = this.activity;
                Function1 callback = this.callback;
                MutableState state = this.state;
                return new ScreenNavigationCoroutine(activity, callback, state, continuation, 2);
            }
            case 3: {
                Activity activity = this.activity;
                Function1 callback = this.callback;
                MutableState state = this.state;
                return new ScreenNavigationCoroutine(activity, callback, state, continuation, 3);
            }
            default: {
                Activity activity = this.activity;
                Function1 callback = this.callback;
                MutableState state = this.state;
                return new ScreenNavigationCoroutine(activity, callback, state, continuation, 4);
            }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        switch (this.variant) {
            case 0:
                return ((ScreenNavigationCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ScreenNavigationCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ScreenNavigationCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((ScreenNavigationCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ScreenNavigationCoroutine) create((CoroutineScope) scope, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int i = this.variant;
        MutableState state = this.state;
        Function1 callback = this.callback;
        Activity activity = this.activity;
        switch (i) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Runs before the load call, so if it throws, no ad request is started for this
                // branch.
                ResultKt.throwOnFailure(result);
                NativeAdHelper.loadNativeAd(activity, AdState.SECONDARY, "download_completed", new SelectionCallback(callback, 10), new StateUpdateCallback(callback, state, 2));
                return Unit.INSTANCE;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                NativeAdHelper.loadNativeAd(activity, AdState.SECONDARY, "downloading", new SelectionCallback(callback, 11), new StateUpdateCallback(callback, state, 3));
                return Unit.INSTANCE;
            }
            case 2: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                NativeAdHelper.loadNativeAd(activity, AdState.MAIN, "language_screen", new SelectionCallback(callback, 13), new StateUpdateCallback(callback, state, 4));
                return Unit.INSTANCE;
            }
            case 3: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                NativeAdHelper.loadNativeAd(activity, AdState.SPLASH, "splash", new SelectionCallback(callback, 15), new StateUpdateCallback(callback, state, 5));
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                NativeAdHelper.loadNativeAd(activity, AdState.SECONDARY, "more", new SelectionCallback(callback, 16), new StateUpdateCallback(callback, state, 6));
                return Unit.INSTANCE;
            }
        }
    }
}
