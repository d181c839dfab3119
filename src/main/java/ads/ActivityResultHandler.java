/*
 * Defers one of three native ad section composables behind a Function2 of (composer, changed), all
 * sharing the same activity, modifier, load state and callback: kind 0 gives the loading section,
 * 1 the expanded one, and any other value the compact one.
 */
package ads;

import android.app.Activity;

import app.model.LoadState;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import w0.q_2;

public final class ActivityResultHandler implements Function2 {
   public final int kind;
   public final Activity action;
   public final q_2 modifier;
   public final LoadState loadState;
   public final Function1 callback;

   public ActivityResultHandler(Activity action, q_2 modifier, LoadState loadState, Function1 callback, int mask, int kind) {
      this.kind = kind;
      this.action = action;
      this.modifier = modifier;
      this.loadState = loadState;
      this.callback = callback;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      switch(this.kind) {
         case 0: {
            I_2 composer = (I_2)composerArg;
            ((Integer)changedArg).intValue();
            // The incoming changed value is discarded; each branch passes a fixed constant through
            // W, with the loading section getting W(1) and the other two W(3073).
            int flags = g0.g_2.W(1);
            NativeAdComposables.NativeAdSectionLoading6A(this.action, this.modifier, this.loadState, this.callback, composer, flags);
            return Unit.INSTANCE;
         }
         case 1: {
            I_2 composer = (I_2)composerArg;
            ((Integer)changedArg).intValue();
            int flags = g0.g_2.W(3073);
            NativeAdComposables.NativeAdSectionExpanded(this.action, this.modifier, this.loadState, this.callback, composer, flags);
            return Unit.INSTANCE;
         }
         // Every kind other than 0 and 1 lands here.
         default: {
            I_2 composer = (I_2)composerArg;
            ((Integer)changedArg).intValue();
            int flags = g0.g_2.W(3073);
            NativeAdComposables.NativeAdSectionCompact(this.action, this.modifier, this.loadState, this.callback, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
