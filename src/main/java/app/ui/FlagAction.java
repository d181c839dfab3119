/*
 * A no-argument action bound to a PlaybackController and a long value that chooses between the
 * controller's apply and undo calls by its action code. The boolean passed to the controller is
 * always false.
 */
package app.ui;

import playback.PlaybackController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagAction implements Function0 {
   public final int action;
   public final boolean disabled;
   public final PlaybackController controller;
   public final long value;

   public FlagAction(boolean disabled, PlaybackController controller, long value, int action) {
      this.action = action;
      this.disabled = disabled;
      this.controller = controller;
      this.value = value;
   }

   // Does nothing while disabled; otherwise runs the controller call selected by the action.
   @Override
   public final Object invoke() {
      // Code 1 calls undo, while code 0 and every other code call apply.
      switch (this.action) {
         default:
            if (!this.disabled) {
               PlaybackController.apply(this.controller, this.value, false);
            }
            return Unit.INSTANCE;
         case 1:
            if (!this.disabled) {
               PlaybackController.undo(this.controller, this.value, false);
            }
            return Unit.INSTANCE;
         case 0:
            if (!this.disabled) {
               PlaybackController.apply(this.controller, this.value, false);
            }
            return Unit.INSTANCE;
      }
   }
}
