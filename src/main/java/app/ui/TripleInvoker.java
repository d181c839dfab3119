/*
 * Replays AppHelpers.TripleContent for two stored integers with the supplied Composer.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TripleInvoker implements Function2 {
   public final int first;
   public final int second;
   public final int flags;

   public TripleInvoker(int first, int second, int flags) {
      this.first = first;
      this.second = second;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      // Unlike PairInvoker, this uses the stored flags: bit 0 is set before updateChangedFlags, so
      // flags 4 become 5 and flags 5 stay 5.
      int updatedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
      AppHelpers.TripleContent(this.first, this.second, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
