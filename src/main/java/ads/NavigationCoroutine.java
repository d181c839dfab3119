/*
 * Coroutine body that starts a native ad load for an activity and reports back through the given
 * callback: kind 0 uses the splash ad unit with placement "home", any other kind the rewarded
 * video ad unit with placement "settings". Each run creates a fresh instance through create and
 * then executes invokeSuspend once.
 */
package ads;

import android.app.Activity;

import app.ads2.NativeAdHelper;

import app.config.AppConfig;

import bf.z_2;

import i4.H_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavigationCoroutine extends SuspendLambda implements Function2 {
   public final Activity action;
   public final Function1 callback;
   public final int kind;

   public NavigationCoroutine(Activity action, Function1 callback, Continuation completion, int kind) {
      super(2, completion);
      this.kind = kind;
      this.action = action;
      this.callback = callback;
   }

   /**
    * The incoming value is not kept, and any non-zero kind is normalised to 1 in the copy.
    */
   public Continuation create(Object value, Continuation completion) {
      switch(this.kind) {
         case 0:
            Function1 callback = this.callback;
            return new NavigationCoroutine(this.action, callback, completion, 0);
         default:
            Function1 otherCallback = this.callback;
            return new NavigationCoroutine(this.action, otherCallback, completion, 1);
      }
   }

   public Object invoke(Object scope, Object completion) {
      switch(this.kind) {
         case 0:
            return ((NavigationCoroutine)this.create((z_2)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((NavigationCoroutine)this.create((z_2)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   public Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      switch(this.kind) {
         case 0:
            H_2.D(result);
            // Both wrappers around the callback are built here; EnumCallback kinds 2 and 4 each
            // pass LoadState.FAILED when run. The method returns Unit straight after loadNativeAd
            // returns and never yields COROUTINE_SUSPENDED.
            NativeAdHelper.loadNativeAd(this.action, AppConfig.splashAdUnitId, "home", new EnumCallback(this.callback, 2), new CallbackAdapter(this.callback, 0));
            return Unit.INSTANCE;
         default:
            H_2.D(result);
            NativeAdHelper.loadNativeAd(this.action, AppConfig.rewardedVideoAdUnitId, "settings", new EnumCallback(this.callback, 4), new CallbackAdapter(this.callback, 1));
            return Unit.INSTANCE;
      }
   }
}
