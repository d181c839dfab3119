/*
 * Compose content lambda that casts the first argument to I_2 and calls
 * BillingLogger.showConfirmDialog. It passes the stored primary and secondary actions, the
 * dismissable flag and g0.h_2.M(7) as the changed value. Both mode branches do the same work, and
 * the second argument is unboxed but its value is not used.
 */
package app.ui2;

import app.billing.BillingLogger;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConfirmActionContent implements Function2 {

    @Override
    public final Object invoke(Object o, Object o1) {
      switch(mode) {
        case 0:
            I_2 composer = (I_2)o;
            ((Integer)o1).intValue();
            int changed = g0.h_2.M(7);
            BillingLogger.showConfirmDialog(primaryAction, secondaryAction, dismissable, composer, changed);
            return Unit.INSTANCE;
         default:
            I_2 otherComposer = (I_2)o;
            ((Integer)o1).intValue();
            int otherChanged = g0.h_2.M(7);
            BillingLogger.showConfirmDialog(primaryAction, secondaryAction, dismissable, otherComposer, otherChanged);
            return Unit.INSTANCE;
      }
   }

   public final Function0 primaryAction;
   public final Function0 secondaryAction;
   public final boolean dismissable;
   public final int mode;

   /**
    * The changed argument is not kept; invoke uses the constant 7 instead, and mode has no visible
    * effect on the outcome.
    */
   public ConfirmActionContent(Function0 primaryAction, Function0 secondaryAction, boolean dismissable, int changed, int mode) {
      this.primaryAction = primaryAction;
      this.secondaryAction = secondaryAction;
      this.dismissable = dismissable;
      this.mode = mode;
   }
}
