package app.dispatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda that calls DownloadHelper.render again with the captured arguments. The
 * changed argument is ignored; the captured flags and changedBits are used instead.
 */
public final class ContentLambda implements Function2 {

   public final I0.b_2 annotatedText;
   public final String text;
   public final w0.q_2 textStyle;
   public final w0.c_2 fontResolver;
   public final U0.l overflow;
   public final float lineHeight;
   public final D0.p_2 paragraphStyle;
   public final int flags;
   public final int changedBits;

   public ContentLambda(
      I0.b_2 annotatedText,
      String text,
      w0.q_2 textStyle,
      w0.c_2 fontResolver,
      U0.l overflow,
      float lineHeight,
      D0.p_2 paragraphStyle,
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
      g0.I_2 composerInstance = (g0.I_2) composer;
      // The low bit is always set in flags before they are passed to g0.g_2.W.
      int updatedFlags = g0.g_2.W(this.flags | 1);
      DownloadHelper.render(this.annotatedText, this.text, this.textStyle, this.fontResolver, this.overflow, this.lineHeight, this.paragraphStyle, composerInstance, updatedFlags, this.changedBits);
      return Unit.a;
   }
}
