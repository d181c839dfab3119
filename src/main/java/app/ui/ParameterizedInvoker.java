/*
 * Replays one ImageContent.ImageContent call with the Composer given at invocation. The captured
 * arguments are a tag, a modifier, a label, a description, an extras map, a ContentStyle and an
 * optional count. All three switch paths (mode 0, mode 1 and any other value) make the identical
 * call, so the mode never changes the output.
 */
package app.ui;

import app.model.ContentStyle;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerKt;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ParameterizedInvoker implements Function2 {
   public final int mode;
   public final String tag;
   public final Modifier modifier;
   public final String label;
   public final String description;
   /**
    * The map reference is stored, not copied, so later changes to it are visible on the next
    * replay.
    */
   public final Map extras;
   public final ContentStyle style;
   /**
    * A boxed Integer that is forwarded as is, so a null count reaches ImageContent when the caller
    * passed null.
    */
   public final Integer count;
   public final int flags;
   public final int extraFlags;

   public ParameterizedInvoker(String tag, Modifier modifier, String label, String description, Map extras, ContentStyle style, Integer count, int flags, int extraFlags, int mode) {
      this.mode = mode;
      this.tag = tag;
      this.modifier = modifier;
      this.label = label;
      this.description = description;
      this.extras = extras;
      this.style = style;
      this.count = count;
      this.flags = flags;
      this.extraFlags = extraFlags;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      switch (this.mode) {
         default:
            Composer composer = (Composer)composerValue;
            ((Number)changedValue).intValue();
            int currentFlags = this.flags;
            // Bit 0 of flags is set before updateChangedFlags, so 10 becomes 11. The extraFlags
            // value bypasses updateChangedFlags.
            int updatedFlags = ComposerKt.updateChangedFlags(currentFlags | 1);
            ImageContent.ImageContent(this.tag, this.modifier, this.label, this.description, this.extras, this.style, this.count, composer, updatedFlags, this.extraFlags);
            return Unit.INSTANCE;
         case 1:
            composer = (Composer)composerValue;
            ((Number)changedValue).intValue();
            currentFlags = this.flags;
            updatedFlags = ComposerKt.updateChangedFlags(currentFlags | 1);
            ImageContent.ImageContent(this.tag, this.modifier, this.label, this.description, this.extras, this.style, this.count, composer, updatedFlags, this.extraFlags);
            return Unit.INSTANCE;
         case 0:
            composer = (Composer)composerValue;
            ((Number)changedValue).intValue();
            currentFlags = this.flags;
            updatedFlags = ComposerKt.updateChangedFlags(currentFlags | 1);
            ImageContent.ImageContent(this.tag, this.modifier, this.label, this.description, this.extras, this.style, this.count, composer, updatedFlags, this.extraFlags);
            return Unit.INSTANCE;
      }
   }
}
