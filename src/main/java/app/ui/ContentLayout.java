/*
 * Builds a text field from stored styling and callbacks when invoked inside composition. It
 * assembles a text style, key options and two key-action handlers, then a modifier chain with drag
 * options, a change observer and pointer input, and hands all of it to ChipBar.render together
 * with a remembered hint-drawing content lambda. Each handler object lives in the composer's
 * remembered slots, and those slots are read in a fixed order, so the sequence of remember steps
 * must stay the same on every pass. When the check on the changed bits fails, skipToGroupEnd is
 * called instead and nothing is built.
 */
package app.ui;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.dispatch3.DragModifiers;
import app.dispatch3.DragOptions;
import app.dispatch3.DragState;
import app.support2.TextFieldValue;

import composable.ComposableLambdas;

import font.FontStyle;
import font.FontWeight;

import graphics.PaddingHolder;

import layout.SizeKt;

import modifier.DefaultIconHolder;
import modifier.Modifier;

import platform.ViewModelEffect;

import pointer.PointerModifiers;

import runtime.ComposeKeys;
import runtime.Composer;
import runtime.ComposerKey;

import style.TextStyling;

import textfield.ChipBar;
import textfield.ChipDefaults;
import textfield.ChipLabels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentLayout implements Function2 {
   public final long color;
   public final long fontSize;
   public final FontWeight fontWeight;
   public final FontStyle fontStyle;
   public final int typeCode;
   public final int actionCode;
   public final Function0 onSubmit;
   public final ViewModelEffect effect;
   public final DragState dragState;
   public final DragOptions dragOptions;
   public final TextFieldValue value;
   public final Function1 onValueChange;
   public final long cursorColor;
   public final long hintColor;
   public final String hint;

   public ContentLayout(long color, long fontSize, FontWeight fontWeight, FontStyle fontStyle, int typeCode, int actionCode, Function0 onSubmit, ViewModelEffect effect, DragState dragState, DragOptions dragOptions, TextFieldValue value, Function1 onValueChange, long cursorColor, long hintColor, String hint) {
      this.color = color;
      this.fontSize = fontSize;
      this.fontWeight = fontWeight;
      this.fontStyle = fontStyle;
      this.typeCode = typeCode;
      this.actionCode = actionCode;
      this.onSubmit = onSubmit;
      this.effect = effect;
      this.dragState = dragState;
      this.dragOptions = dragOptions;
      this.value = value;
      this.onValueChange = onValueChange;
      this.cursorColor = cursorColor;
      this.hintColor = hintColor;
      this.hint = hint;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      int changed = (Integer)changedValue;
      // The check gets bit 0 of changed and whether the low two bits differ from 2. For example,
      // changed 2 and changed 6 both give (0, false) because 6 & 3 is 2, while changed 1 gives (1,
      // true).
      if (composer.O(changed & 1, (changed & 3) != 2)) {
         // Only the first four values come from fields. The remaining slots are zero, followed by
         // a fixed trailing argument.
         TextStyling textStyle = new TextStyling(this.color, this.fontSize, this.fontWeight, this.fontStyle, 0L, 0, 0L, 16777176);
         ChipDefaults defaults = ChipDefaults.DEFAULT;
         int height = defaults.height;
         Boolean selected = defaults.selected;
         // Keeps the shared default height and selected value but substitutes this instance's type
         // and action codes.
         ChipDefaults options = new ChipDefaults(height, selected, this.typeCode, this.actionCode);
         Function0 onSubmit = this.onSubmit;
         ViewModelEffect effect = this.effect;
         DragState dragState = this.dragState;
         // Each remembered handler is rebuilt only when its inputs changed or nothing is stored yet.
         boolean submitInputsChanged = composer.f(onSubmit) | composer.f(effect) | composer.h(dragState);
         Object submitHandler = composer.rememberedValue();
         ComposerKey empty = ComposeKeys.EMPTY;
         if (submitInputsChanged || submitHandler == empty) {
            submitHandler = new KeyboardActionHandler(onSubmit, effect, dragState, 0);
            composer.updateRememberedValue(submitHandler);
         }

         Function1 onDone = (Function1)submitHandler;
         boolean otherInputsChanged = composer.f(onSubmit) | composer.f(effect) | composer.h(dragState);
         Object otherHandler = composer.rememberedValue();
         if (otherInputsChanged || otherHandler == empty) {
            // This handler has the same three inputs as the submit handler but index 1, and it
            // sits in its own remembered slot. Swapping these remember blocks would give each slot
            // the other's handler.
            otherHandler = new KeyboardActionHandler(onSubmit, effect, dragState, 1);
            composer.updateRememberedValue(otherHandler);
         }

         Function1 onOther = (Function1)otherHandler;
         // Wraps the two remembered handlers as the key-action set passed to the renderer.
         ChipLabels actions = new ChipLabels(onDone, onOther, 46);
         // The modifier chain is built in order: drag options first, then the change observer,
         // then pointer input. Each later step wraps the result of the earlier one.
         Modifier sized = DragModifiers.withOptions(SizeKt.c(DefaultIconHolder.INSTANCE, 1.0F), this.dragOptions);
         TextFieldValue value = this.value;
         Function1 onValueChange = this.onValueChange;
         boolean valueInputsChanged = composer.f(value) | composer.f(onValueChange);
         Object changeHandler = composer.rememberedValue();
         if (valueInputsChanged || changeHandler == empty) {
            changeHandler = new TextFieldChangeHandler(value, onValueChange, 0);
            composer.updateRememberedValue(changeHandler);
         }

         Modifier observed = DragModifiers.onChanged(sized, (Function1)changeHandler);
         // The pointer key is the same object on every pass. Only the remembered handler varies,
         // with value and onValueChange.
         Unit pointerKey = Unit.INSTANCE;
         boolean pointerInputsChanged = composer.f(value) | composer.f(onValueChange);
         Object pointerHandler = composer.rememberedValue();
         if (pointerInputsChanged || pointerHandler == empty) {
            pointerHandler = new PointerInputHandler(value, onValueChange);
            composer.updateRememberedValue(pointerHandler);
         }

         Modifier modifier = PointerModifiers.pointerInput(observed, pointerKey, (PointerInputEventHandler)pointerHandler);
         // The cursor colour is wrapped in a new PaddingHolder on every pass rather than being
         // remembered.
         PaddingHolder cursorBrush = new PaddingHolder(this.cursorColor);
         boolean callbackInputsChanged = composer.f(onValueChange);
         Object callback = composer.rememberedValue();
         if (callbackInputsChanged || callback == empty) {
            // This adapter is keyed on onValueChange alone, so a new text value by itself does not
            // rebuild it.
            callback = new CallbackAdapter(onValueChange, 0);
            composer.updateRememberedValue(callback);
         }

         // Renders the field with the remembered change callback, the modifier chain, style,
         // options and actions. The hint lambda is remembered under a fixed key and captures the
         // current value, hint colour, font size, style and hint text.
         ChipBar.render(value, (Function1)callback, modifier, false, textStyle, options, actions, true, 0, 0, null, null, cursorBrush, ComposableLambdas.rememberLambda(-1438232114, new TextFieldContent(value, this.hintColor, this.fontSize, this.fontStyle, this.hint), composer), composer, 100663296);
      } else {
         // On this path none of the remembered slots are read, so their contents stay as they
         // were.
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
