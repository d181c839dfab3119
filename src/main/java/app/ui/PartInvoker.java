/*
 * When invoked with a Composer, calls AppHelpers.PartContent for the stored part number. The flags
 * come from the constant 1 rather than from stored state, and in this call they come before the
 * composer.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PartInvoker implements Function2 {
   public final int part;

   public PartInvoker(int part, int flags) {
      this.part = part;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      int updatedFlags = ComposerKt.updateChangedFlags(1);
      AppHelpers.PartContent(this.part, updatedFlags, composer);
      return Unit.INSTANCE;
   }
}
