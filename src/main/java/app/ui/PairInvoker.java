/*
 * When invoked with a Composer, renders AppHelpers.PairContent for the two stored integers. The
 * flags passed are always updateChangedFlags(1), a fixed value that does not depend on stored
 * state.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PairInvoker implements Function2 {
   public final int first;
   public final int second;

   public PairInvoker(int first, int second, int flags) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      int updatedFlags = ComposerKt.updateChangedFlags(1);
      AppHelpers.PairContent(this.first, this.second, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
