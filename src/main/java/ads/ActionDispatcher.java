/*
 * Adapts a stored no-argument callback to Function0, with the kind fixed at construction choosing
 * what happens around the call; every kind except 2 returns Unit.
 */
package ads;

import com.ironsource.A_2;

import app.config.MediaUtils;

import g0.m0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcher implements Function0 {
   public final Function0 onClicked;
   public final int kind;

   public ActionDispatcher(int kind, Function0 onClicked) {
      this.kind = kind;
      this.onClicked = onClicked;
   }

   public Object invoke() {
      switch(this.kind) {
         case 2:
            return A_2.d(this.onClicked);
         case 1:
            this.onClicked.invoke();
            m0_2 flag = MediaUtils.permissionDenied;
            // Runs after the callback, so the callback still sees the flag as set; the write only
            // happens when the flag is true.
            if ((Boolean)flag.getValue()) {
               flag.setValue(Boolean.FALSE);
            }

            return Unit.INSTANCE;
         case 0:
         case 3:
         case 4:
            this.onClicked.invoke();
            return Unit.INSTANCE;
         case 12:
            this.onClicked.invoke();
            return Unit.INSTANCE;
         case 25:
            Function0 onClicked = this.onClicked;
            // Only this kind checks for null; the other kinds call the callback directly and would
            // throw a NullPointerException if it were null.
            if (onClicked != null) {
               onClicked.invoke();
            }

            return Unit.INSTANCE;
         default:
            this.onClicked.invoke();
            return Unit.INSTANCE;
      }
   }
}
