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
 * changed argument is ignored; the captured flags and changedBits are used instead.
 */
public final class ContentLambda implements Function2 {

   public final Painter annotatedText;
   public final String text;
   public final Modifier textStyle;
   public final Alignment fontResolver;
   public final ContentScale overflow;
   public final float lineHeight;
   public final ColorFilter paragraphStyle;
   public final int flags;
   public final int changedBits;

   public ContentLambda(
      Painter annotatedText,
      String text,
      Modifier textStyle,
      Alignment fontResolver,
      ContentScale overflow,
      float lineHeight,
      ColorFilter paragraphStyle,
      int flags,
      int changedBits
   ) {
      this.annotatedText = annotatedText;
      this.text = text;
      this.textStyle = textStyle;
      this.fontResolver = fontResolver;
      this.overflow = overflow;
      this.lineHeight = lineHeight;
      this.paragraphStyle = paragraphStyle;
      this.flags = flags;
      this.changedBits = changedBits;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer composerInstance = (Composer) composer;
      // The low bit is always set in flags before they are passed to updateChangedFlags.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
      ImageKt.Image(this.annotatedText, this.text, this.textStyle, this.fontResolver, this.overflow, this.lineHeight, this.paragraphStyle, composerInstance, updatedFlags, this.changedBits);
      return Unit.INSTANCE;
   }
}
