/*
 * A no-argument action bound to a PlaybackController, a long value and a boolean option. It
 * forwards them to one controller call, picked by the action code.
 */
package app.ui;

import playback.PlaybackController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
   public final int action;
   public final boolean disabled;
   public final PlaybackController controller;
   public final long value;
   public final boolean option;

   /**
    * The action code is the last constructor parameter even though it chooses the behaviour.
    */
   public ToggleAction(boolean disabled, PlaybackController controller, long value, boolean option, int action) {
      this.action = action;
      this.disabled = disabled;
      this.controller = controller;
      this.value = value;
      this.option = option;
   }

   // Does nothing while disabled; otherwise runs the controller call selected by the action.
   @Override
   public final Object invoke() {
      // Codes 0 and 2 call apply, code 1 calls undo, and every other code calls reset. Unlike
      // FlagAction, the stored option is passed instead of false.
      switch (this.action) {
         case 2:
            if (!this.disabled) {
               PlaybackController.apply(this.controller, this.value, this.option);
            }
            return Unit.INSTANCE;
         case 1:
            if (!this.disabled) {
               PlaybackController.undo(this.controller, this.value, this.option);
            }
            return Unit.INSTANCE;
         case 0:
            if (!this.disabled) {
               PlaybackController.apply(this.controller, this.value, this.option);
            }
            return Unit.INSTANCE;
         default:
            if (!this.disabled) {
               PlaybackController.reset(this.controller, this.value, this.option);
            }
            return Unit.INSTANCE;
      }
   }
}
