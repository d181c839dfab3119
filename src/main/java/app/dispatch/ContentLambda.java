/*
 * Stores the arguments of one Image call so the call can be replayed later. invoke casts its first
 * argument to a Composer, derives fresh change flags from the stored ones, and calls ImageKt.Image
 * with every stored value in the original parameter order, then returns Unit. Fields are final and
 * set once in the constructor, so each replay uses the same painter, modifier and other values.
 */
package app.dispatch;

import androidx.compose.foundation.ImageKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda that calls Image again with the captured arguments. The
 * changed argument is ignored; the captured flags and defaults are used instead.
 */
public final class ContentLambda implements Function2 {

   public final Painter painter;
   public final String contentDescription;
   public final Modifier modifier;
   public final Alignment alignment;
   public final ContentScale contentScale;
   public final float alpha;
   public final ColorFilter colorFilter;
   /**
    * Change bitmask from the first call; only its low bit is altered, and only in the local copy
    * passed on.
    */
   public final int flags;
   /**
    * Passed to Image as its last argument exactly as stored.
    */
   public final int defaults;

   public ContentLambda(
      Painter painter,
      String contentDescription,
      Modifier modifier,
      Alignment alignment,
      ContentScale contentScale,
      float alpha,
      ColorFilter colorFilter,
      int flags,
      int defaults
   ) {
      this.painter = painter;
      this.contentDescription = contentDescription;
      this.modifier = modifier;
      this.alignment = alignment;
      this.contentScale = contentScale;
      this.alpha = alpha;
      this.colorFilter = colorFilter;
      this.flags = flags;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Any first argument that is not a Composer fails here with ClassCastException.
      Composer composerInstance = (Composer) composer;
      // The low bit is always set in flags before they are passed to updateChangedFlags.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      ImageKt.Image(this.painter, this.contentDescription, this.modifier, this.alignment, this.contentScale, this.alpha, this.colorFilter, composerInstance, updatedFlags, this.defaults);
      return Unit.INSTANCE;
   }
}
