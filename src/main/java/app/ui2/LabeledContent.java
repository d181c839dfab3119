/*
 * Compose content lambda that renders FeedbackComposables.showTextButton with the stored text,
 * subtitle, variant and action. The constructor sets the mode. The four-argument form gives mode
 * 0, which checks the incoming changed bits before drawing. The five-argument form gives mode 1,
 * which draws without that check and passes g0.h_2.M(1) as changed.
 */
package app.ui2;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledContent implements Function2 {

    @Override
    public final Object invoke(Object o, Object o1) {
      switch(mode) {
        case 0:
            I_2 composer = (I_2)o;
            int changed = ((Integer)o1).intValue();
            int forceFlag = changed & 1;
            // Only the low two bits matter here: changed 2 gives skipBits 2 and shouldRender
            // false, while changed 3 gives forceFlag 1 and shouldRender true.
            int skipBits = changed & 3;
            boolean shouldRender = true;
            if(skipBits == 2) {
               shouldRender = false;
            }

            if(composer.O(forceFlag, shouldRender)) {
               FeedbackComposables.showTextButton(text, subtitle, variant, action, composer, 0);
            } else {
               // When composer.O returns false, nothing is drawn and composer.R runs in its place.
               composer.R();
            }

            return Unit.INSTANCE;
         default:
            I_2 otherComposer = (I_2)o;
            ((Integer)o1).intValue();
            int updatedChanged = g0.h_2.M(1);
            FeedbackComposables.showTextButton(text, subtitle, variant, action, otherComposer, updatedChanged);
            return Unit.INSTANCE;
      }
   }

   public final Function0 action;
   public final String subtitle;
   public final int variant;
   public final String text;
   public final int mode;

   /**
    * changed is not stored; this overload fixes mode 1, the branch without the composer.O check.
    */
   public LabeledContent(String text, String subtitle, int variant, Function0 action, int changed) {
      this.mode = 1;
      this.text = text;
      this.subtitle = subtitle;
      this.variant = variant;
      this.action = action;
   }

   public LabeledContent(String text, String subtitle, int variant, Function0 action) {
      this.mode = 0;
      this.text = text;
      this.subtitle = subtitle;
      this.variant = variant;
      this.action = action;
   }
}
