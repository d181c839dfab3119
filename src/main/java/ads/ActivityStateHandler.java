/*
 * Defers a native ad section composable behind a Function2 of (composer, changed): kind 0 draws
 * the retry variant and any other kind the default one, both with the same activity, load state
 * and callback and no modifier.
 */
package ads;

import android.app.Activity;

import app.model.LoadState;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActivityStateHandler implements Function2 {
   public final int kind;
   public final Activity action;
   public final Function1 callback;
   public final LoadState loadState;

   public ActivityStateHandler(Activity action, LoadState loadState, Function1 callback, int mask, int kind) {
      this.kind = kind;
      this.action = action;
      this.loadState = loadState;
      this.callback = callback;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      // The casts run before the switch, so a non-Integer changed argument fails for every kind;
      // its value is then ignored and both branches pass W(3121).
      int kind = this.kind;
      I_2 composer = (I_2)composerArg;
      ((Integer)changedArg).intValue();
      switch(kind) {
         case 0: {
            int flags = g0.g_2.W(3121);
            NativeAdComposables.NativeAdSection7BRetry(this.action, this.loadState, this.callback, composer, flags);
            return Unit.INSTANCE;
         }
         default: {
            int flags = g0.g_2.W(3121);
            NativeAdComposables.NativeAdSectionDefault(this.action, this.loadState, this.callback, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
