/*
 * Captures every argument of one AppHelpers.ExtendedContent call and replays that call when
 * invoked with a Composer. The captured arguments are a modifier, a text value with its change and
 * submit callbacks, a hint, two icons with a trailing click action, four colours, a registry, a
 * size, font settings and key codes. The stored fields follow the call's argument order, so adding
 * a parameter means changing the constructor, the fields and the call together.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import app.painter.Painter;
import app.support2.TextFieldValue;

import font.FontStyle;
import font.FontWeight;

import graphics.HandlerRegistry;

import modifier.Modifier;

import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExtendedInvoker implements Function2 {
   public final Modifier modifier;
   public final TextFieldValue value;
   public final Function1 onValueChange;
   public final Function0 onSubmit;
   public final String hint;
   public final Painter leadingIcon;
   public final Painter trailingIcon;
   public final Function0 onTrailingClick;
   public final long textColor;
   public final long hintColor;
   public final long containerColor;
   public final long cursorColor;
   public final HandlerRegistry registry;
   public final float size;
   public final long fontSize;
   public final FontStyle fontStyle;
   public final FontWeight fontWeight;
   public final int typeCode;
   public final int actionCode;
   public final int flags;
   public final int extraFlags;
   public final int defaults;

   public ExtendedInvoker(Modifier modifier, TextFieldValue value, Function1 onValueChange, Function0 onSubmit, String hint, Painter leadingIcon, Painter trailingIcon, Function0 onTrailingClick, long textColor, long hintColor, long containerColor, long cursorColor, HandlerRegistry registry, float size, long fontSize, FontStyle fontStyle, FontWeight fontWeight, int typeCode, int actionCode, int flags, int extraFlags, int defaults) {
      this.modifier = modifier;
      this.value = value;
      this.onValueChange = onValueChange;
      this.onSubmit = onSubmit;
      this.hint = hint;
      this.leadingIcon = leadingIcon;
      this.trailingIcon = trailingIcon;
      this.onTrailingClick = onTrailingClick;
      this.textColor = textColor;
      this.hintColor = hintColor;
      this.containerColor = containerColor;
      this.cursorColor = cursorColor;
      this.registry = registry;
      this.size = size;
      this.fontSize = fontSize;
      this.fontStyle = fontStyle;
      this.fontWeight = fontWeight;
      this.typeCode = typeCode;
      this.actionCode = actionCode;
      this.flags = flags;
      this.extraFlags = extraFlags;
      this.defaults = defaults;
   }

   /**
    * The first argument must be a Composer and the second a Number, or the casts throw
    * ClassCastException.
    */
   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      // Two flag words are passed. The first has bit 0 set before updateChangedFlags, so 8 becomes
      // 9, while the second goes through updateChangedFlags as stored.
      int updatedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
      int updatedExtraFlags = ComposerKt.updateChangedFlags(this.extraFlags);
      // The defaults mask is forwarded without any change.
      AppHelpers.ExtendedContent(this.modifier, this.value, this.onValueChange, this.onSubmit, this.hint, this.leadingIcon, this.trailingIcon, this.onTrailingClick, this.textColor, this.hintColor, this.containerColor, this.cursorColor, this.registry, this.size, this.fontSize, this.fontStyle, this.fontWeight, this.typeCode, this.actionCode, composer, updatedFlags, updatedExtraFlags, this.defaults);
      return Unit.INSTANCE;
   }
}
