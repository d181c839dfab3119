/*
 * Replays one AppHelpers.ItemContent call from captured state: a click callback, an enabled flag,
 * a modifier, a handler registry, item state, layout and a content lambda. The Composer is passed
 * in at invocation time. The stored objects are handed over as they are, so changes made to them
 * elsewhere are seen on the next replay.
 */
package app.ui;

import app.compose.helpers.AppHelpers;
import composable.ComposableLambda;
import graphics.HandlerRegistry;
import material.ItemLayout;
import material.ItemState;
import modifier.Modifier;
import runtime.Composer;
import runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ItemInvoker implements Function2 {
   public final Function0 onClick;
   public final boolean enabled;
   public final Modifier modifier;
   public final HandlerRegistry registry;
   public final ItemState state;
   public final ItemLayout layout;
   public final ComposableLambda content;
   public final int flags;
   public final int defaults;

   public ItemInvoker(Function0 onClick, boolean enabled, Modifier modifier, HandlerRegistry registry, ItemState state, ItemLayout layout, ComposableLambda content, int flags, int defaults) {
      this.onClick = onClick;
      this.enabled = enabled;
      this.modifier = modifier;
      this.registry = registry;
      this.state = state;
      this.layout = layout;
      this.content = content;
      this.flags = flags;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      Composer composer = (Composer)composerValue;
      ((Number)changedValue).intValue();
      // The flags word gets bit 0 set before updateChangedFlags, so stored flags 0 are treated as
      // 1. The defaults value is not altered.
      int updatedFlags = ComposerKt.updateChangedFlags(this.flags | 1);
      AppHelpers.ItemContent(this.onClick, this.enabled, this.modifier, this.registry, this.state, this.layout, this.content, composer, updatedFlags, this.defaults);
      return Unit.INSTANCE;
   }
}
