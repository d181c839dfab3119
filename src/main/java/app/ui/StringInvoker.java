/*
 * Replays AppHelpers.StringContent with a stored string, two integers, a click callback and a
 * defaults mask, using the Composer supplied at invocation.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StringInvoker implements Function2 {
   public final String text;
   public final int value;
   public final int extra;
   public final Function0 onClick;
   public final int defaults;

   public StringInvoker(String text, int value, int extra, Function0 onClick, int flags, int defaults) {
      this.text = text;
      this.value = value;
      this.extra = extra;
      this.onClick = onClick;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      // The flags are always updateChangedFlags(1), while defaults is the stored value passed
      // through unchanged. The two travel as separate arguments and must not be swapped.
      int updatedFlags = ComposerKt.updateChangedFlags(1);
      AppHelpers.StringContent(this.text, this.value, this.extra, this.onClick, composer, updatedFlags, this.defaults);
      return Unit.INSTANCE;
   }
}
