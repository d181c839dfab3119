/*
 * Packages a composable call and its arguments into a Function2 of (composer, changed) so it can
 * be run later. The kind picks the target: 0 draws the full-screen native ad section, 1 draws the
 * download bottom bar, and any other value passes the stored values to the d method of the stored
 * lambda. The generic Object fields are cast to different types per kind, so callers must fill
 * them in the layout each branch expects.
 */
package ads;

import G.a0_2;

import android.app.Activity;

import app.model.LoadState;

import app.ui2.WebsiteScreensKt;

import app.viewmodel.DownloadViewModel;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import q0.o_2;

import w0.q_2;

public final class ActivityRequestHandler implements Function2 {
   public final int kind;
   public final Object action;
   public final Object subject;
   public final int flags;
   public final Object handler;
   public final Object option;

   /**
    * Always builds kind 1, the download bottom bar; the mask argument is not stored.
    */
   public ActivityRequestHandler(a0_2 action, DownloadViewModel subject, int flags, Function1 handler, Function1 option, int mask) {
      this.kind = 1;
      this.action = action;
      this.subject = subject;
      this.flags = flags;
      this.handler = handler;
      this.option = option;
   }

   public Object invoke(Object composerArg, Object changedArg) {
      switch(this.kind) {
         case 0: {
            Activity activity = (Activity)this.action;
            q_2 modifier = (q_2)this.subject;
            LoadState loadState = (LoadState)this.option;
            Function1 callback = (Function1)this.handler;
            I_2 composer = (I_2)composerArg;
            ((Integer)changedArg).intValue();
            // The incoming changed value is ignored; the stored flags are passed on with bit 1
            // set, so stored flags of 4 reach the call as W(5).
            NativeAdComposables.NativeAdSectionFullScreen(activity, modifier, loadState, callback, composer, g0.g_2.W(this.flags | 1));
            return Unit.INSTANCE;
         }
         case 1: {
            a0_2 padding = (a0_2)this.action;
            DownloadViewModel viewModel = (DownloadViewModel)this.subject;
            Function1 handler = (Function1)this.handler;
            Function1 option = (Function1)this.option;
            I_2 composer = (I_2)composerArg;
            ((Integer)changedArg).intValue();
            int changed = g0.g_2.W(1);
            WebsiteScreensKt.DownloadBottomBar(padding, viewModel, this.flags, handler, option, composer, changed);
            return Unit.INSTANCE;
         }
         default: {
            o_2 lambda = (o_2)this.action;
            I_2 composer = (I_2)composerArg;
            ((Integer)changedArg).intValue();
            // Bit 1 is set on the result of W here, not on its input as in kind 0.
            int changed = g0.g_2.W(this.flags) | 1;
            lambda.d(this.subject, this.option, this.handler, composer, changed);
            return Unit.INSTANCE;
         }
      }
   }

   /**
    * Argument order differs from the field order of the other constructor: option comes before
    * handler and flags sits near the end, so positional calls must follow this list.
    */
   public ActivityRequestHandler(Object action, Object subject, Object option, Object handler, int flags, int kind) {
      this.kind = kind;
      this.action = action;
      this.subject = subject;
      this.option = option;
      this.handler = handler;
      this.flags = flags;
   }
}
