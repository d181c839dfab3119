/*
 * Compose content lambda that forwards the stored scale and two value callbacks to
 * FeedbackComposables.showRatingBar. It casts the first argument to I_2 and passes g0.h_2.M(433)
 * as changed. The constructor's changed argument is not kept.
 */
package app.ui2;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderContent implements Function2 {

   @Override
   public final Object invoke(Object o, Object o1) {
      I_2 composer = (I_2)o;
      ((Integer)o1).intValue();
      int changed = g0.h_2.M(433);
      FeedbackComposables.showRatingBar(scale, onValueChange, onValueSelected, composer, changed);
      return Unit.INSTANCE;
   }
   public final Function1 onValueChange;
   public final Function1 onValueSelected;
   public final float scale;

   public SliderContent(float scale, Function1 onValueChange, Function1 onValueSelected, int changed) {
      this.scale = scale;
      this.onValueChange = onValueChange;
      this.onValueSelected = onValueSelected;
   }
}
