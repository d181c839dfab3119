/*
 * Stores two long values, a click callback and a content lambda, and on invocation replays
 * AppHelpers.SizedContent with them and the supplied Composer.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import composable.ComposableLambda;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SizedInvoker implements Function2 {
   public final long start;
   public final long end;
   public final Function0 onClick;
   public final ComposableLambda content;

   public SizedInvoker(long start, long end, Function0 onClick, ComposableLambda content, int flags) {
      this.start = start;
      this.end = end;
      this.onClick = onClick;
      this.content = content;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      // The flags word is always derived from the constant 3457, so it does not depend on this
      // instance or on the incoming argument.
      int updatedFlags = ComposerKt.updateChangedFlags(3457);
      AppHelpers.SizedContent(this.start, this.end, this.onClick, this.content, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
