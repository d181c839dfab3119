/*
 * Compose content lambda that forwards the stored flag and action to
 * ComposeUiKt.showFlaggedAction. It casts the first argument to I_2 and passes g0.h_2.M(1) as the
 * changed value. Both mode branches are identical.
 */
package app.ui2;

import app.compose.ComposeUiKt;

import g0.I_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlaggedActionContent implements Function2 {

    @Override
    public final Object invoke(Object o, Object o1) {
      switch(mode) {
        case 0:
            I_2 composer = (I_2)o;
            ((Integer)o1).intValue();
            int changed = g0.h_2.M(1);
            ComposeUiKt.showFlaggedAction(flag, action, composer, changed);
            return Unit.INSTANCE;
         default:
            I_2 otherComposer = (I_2)o;
            ((Integer)o1).intValue();
            int otherChanged = g0.h_2.M(1);
            ComposeUiKt.showFlaggedAction(flag, action, otherComposer, otherChanged);
            return Unit.INSTANCE;
      }
   }

   public final Function0 action;
   public final boolean flag;
   public final int mode;

   public FlaggedActionContent(boolean flag, Function0 action, int changed, int mode) {
      this.flag = flag;
      this.action = action;
      this.mode = mode;
   }
}
