/*
 * Stores the arguments of one AppUtils.ShowHideContent call: a visibility flag, a modifier, a
 * MultiRoleHolder, a label and a content lambda. It replays that call with the supplied Composer
 * each time it is invoked.
 */
package app.ui;

import app.input.AppUtils;
import app.media2.MultiRoleHolder;
import composable.ComposableLambda;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagBlockInvoker implements Function2 {
   public final boolean visible;
   public final Modifier modifier;
   public final MultiRoleHolder holder;
   public final String label;
   public final ComposableLambda content;
   public final int flags;
   public final int defaults;

   public FlagBlockInvoker(boolean visible, Modifier modifier, MultiRoleHolder holder, String label, ComposableLambda content, int flags, int defaults) {
      this.visible = visible;
      this.modifier = modifier;
      this.holder = holder;
      this.label = label;
      this.content = content;
      this.flags = flags;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      // Bit 0 of the stored flags is set before updateChangedFlags, so 2 becomes 3. The defaults
      // value is forwarded as stored.
      int updatedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
      AppUtils.ShowHideContent(this.visible, this.modifier, this.holder, this.label, this.content, composer, updatedFlags, this.defaults);
      return Unit.INSTANCE;
   }
}
