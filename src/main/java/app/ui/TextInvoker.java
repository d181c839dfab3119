/*
 * On invocation, renders AppHelpers.TextContent for the stored text, modifier and float size with
 * the supplied Composer.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextInvoker implements Function2 {
   public final String text;
   public final Modifier modifier;
   public final float size;

   public TextInvoker(String text, Modifier modifier, float size, int flags) {
      this.text = text;
      this.modifier = modifier;
      this.size = size;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      // The changed flags always come from the constant 3505, independent of this instance's
      // state.
      int updatedFlags = ComposerKt.updateChangedFlags(3505);
      AppHelpers.TextContent(this.text, this.modifier, this.size, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
