/*
 * Holds a zero index constant; loading the class also runs two static calls.
 */
package app.dispatch;

public abstract class Defaults {

   public static final int DEFAULT_INDEX;

   static {
      DEFAULT_INDEX = 0;
      D0.F_2.d(4284900966L);
      G.c_2.a(3, 0.0F, 0.0F);
   }
}
