/*
 * Holds the seven arguments of one AppUtils.ActionButtonContent call and replays that call with
 * the supplied Composer each time it is invoked. Only the flags are adjusted on replay, and every
 * other field is passed through as stored.
 */
package app.ui;

import app.input.AppUtils;
import composable.ComposableLambda;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeBlockInvoker implements Function2 {
   public final Object value;
   public final Modifier modifier;
   public final Function1 onChange;
   public final String label;
   public final ComposableLambda content;
   public final int flags;
   public final int defaults;

   public ComposeBlockInvoker(Object value, Modifier modifier, Function1 onChange, String label, ComposableLambda content, int flags, int defaults) {
      this.value = value;
      this.modifier = modifier;
      this.onChange = onChange;
      this.label = label;
      this.content = content;
      this.flags = flags;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      int currentFlags = this.flags;
      // Bit 0 of the stored flags is set before the value goes through updateChangedFlags, so
      // stored flags 4 become 5. The defaults mask is forwarded unchanged.
      int updatedFlags = ComposerKt.updateChangedFlags(currentFlags | 1);
      AppUtils.ActionButtonContent(this.value, this.modifier, this.onChange, this.label, this.content, composer, updatedFlags, this.defaults);
      return Unit.INSTANCE;
   }
}
