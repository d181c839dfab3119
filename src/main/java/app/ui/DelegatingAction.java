/*
 * Wraps a Function0 and forwards each invocation to it. Every action code, listed or not, takes
 * the same path: the delegate runs once and Unit is returned, so the stored code never changes the
 * outcome.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction implements Function0 {
   public final int action;
   public final Function0 delegate;

   public DelegatingAction(int action, Function0 delegate) {
      this.action = action;
      this.delegate = delegate;
   }

   @Override
   public final Object invoke() {
      switch (this.action) {
         default:
            this.delegate.invoke();
            return Unit.INSTANCE;
         case 1:
            this.delegate.invoke();
            return Unit.INSTANCE;
         case 0:
            this.delegate.invoke();
            return Unit.INSTANCE;
         case 3:
            this.delegate.invoke();
            return Unit.INSTANCE;
         case 2:
            this.delegate.invoke();
            return Unit.INSTANCE;
      }
   }
}
