/*
 * One Function2 type serves three composable calls, chosen by kind and replayed with the supplied
 * Composer. Kind 0 calls AppHelpers.MultiContent, kind 1 the website browser screen, and any other
 * kind the movies list. The untyped fields first, second and action are cast per branch, so their
 * runtime types must match the kind the instance was built with.
 */
package app.ui;

import social.SocialPlatform;

import layout.PaddingValues;

import app.compose.helpers.AppHelpers;
import app.detect.MoviesViewModel;
import app.ui3.DownloadScreens;
import app.ui3.MovieScreens;

import runtime.Composer;
import runtime.ComposerKt;

import modifier.Modifier;
import composable.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiInvoker implements Function2 {
   public final int kind;
   public final Object first;
   public final Object second;
   public final boolean enabled;
   public final Object action;
   public final int flags;

   /**
    * Always builds kind 1, with the SocialPlatform in first, the padding in second and the back
    * callback in action.
    */
   public MultiInvoker(SocialPlatform first, PaddingValues second, boolean enabled, Function0 action, int flags) {
      this.kind = 1;
      this.first = first;
      this.second = second;
      this.enabled = enabled;
      this.action = action;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerValue, Object changedValue) {
      switch (this.kind) {
         case 0:
            // Kind 0 expects first to be a Modifier, action a Function0 and second a
            // ComposableLambda. Any other type throws ClassCastException here.
            Modifier modifier = (Modifier)this.first;
            Function0 onClick = (Function0)this.action;
            boolean enabled = this.enabled;
            ComposableLambda content = (ComposableLambda)this.second;
            Composer composer = (Composer)composerValue;
            ((Number)changedValue).intValue();
            int currentFlags = this.flags;
            // Each branch sets bit 0 of flags before updateChangedFlags, so flags 6 becomes 7.
            int updatedFlags = ComposerKt.updateChangedFlags(currentFlags | 1);
            AppHelpers.MultiContent(modifier, onClick, enabled, content, composer, updatedFlags);
            return Unit.INSTANCE;
         case 1:
            SocialPlatform platform = (SocialPlatform)this.first;
            PaddingValues padding = (PaddingValues)this.second;
            boolean browserEnabled = this.enabled;
            Function0 onBack = (Function0)this.action;
            Composer browserComposer = (Composer)composerValue;
            ((Number)changedValue).intValue();
            int browserFlags = this.flags;
            int updatedBrowserFlags = ComposerKt.updateChangedFlags(browserFlags | 1);
            DownloadScreens.WebsiteBrowserScreen(platform, padding, browserEnabled, onBack, browserComposer, updatedBrowserFlags);
            return Unit.INSTANCE;
         default:
            // Here first holds the padding and action holds the view model, unlike kind 1 where
            // action is a callback. The second field must be a Function2.
            PaddingValues listPadding = (PaddingValues)this.first;
            MoviesViewModel viewModel = (MoviesViewModel)this.action;
            Function2 onItem = (Function2)this.second;
            Composer listComposer = (Composer)composerValue;
            ((Number)changedValue).intValue();
            int listFlags = this.flags;
            int updatedListFlags = ComposerKt.updateChangedFlags(listFlags | 1);
            MovieScreens.MoviesList(listPadding, viewModel, this.enabled, onItem, listComposer, updatedListFlags);
            return Unit.INSTANCE;
      }
   }

   /**
    * The caller picks kind through this constructor. Its parameter order (first, action, enabled,
    * second) differs from the field order.
    */
   public MultiInvoker(Object first, Object action, boolean enabled, Function2 second, int flags, int kind) {
      this.kind = kind;
      this.first = first;
      this.action = action;
      this.enabled = enabled;
      this.second = second;
      this.flags = flags;
   }
}
