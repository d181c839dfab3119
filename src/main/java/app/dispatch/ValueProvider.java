/*
 * Interface whose default resolve makes two composer calls and returns EmptyDrawCallback.INSTANCE.
 */
package app.dispatch;

public interface ValueProvider {

   default DrawCallback resolve(E.i_2 source, g0.I_2 $composer) {
      $composer.W(1257603829);
      $composer.p(false);
      return EmptyDrawCallback.INSTANCE;
   }
}
