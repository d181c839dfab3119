/*
 * Adapts a navigation action to Function0: every action value, including 0 and any unlisted one,
 * runs the same navigation action and returns Unit, so the stored int never changes behaviour.
 */
package ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui2.NavigationAction2;

public final class ActionRunner implements Function0 {
   public final int action;
   public final NavigationAction2 navigationAction;

   public ActionRunner(NavigationAction2 navigationAction, int action) {
      this.action = action;
      this.navigationAction = navigationAction;
   }

   public Object invoke() {
      switch(this.action) {
         case 0:
         default:
            this.navigationAction.invoke();
            return Unit.INSTANCE;
      }
   }
}
