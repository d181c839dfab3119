/*
 * Lazily computes a provider's value once and caches it, using double-checked locking on volatile
 * fields. wrap returns an existing DoubleCheck unchanged; otherwise it seeds a new one with the
 * UNINITIALIZED sentinel and the delegate. get reads value without a lock and, only while it still
 * holds the sentinel, enters a synchronized block. There it calls the delegate, stores the result
 * and drops the delegate.
 */
package injection;

public final class DoubleCheck implements ScopedProvider {
   /**
    * A sentinel distinct from every other object, so a delegate that returns null is still cached
    * as null.
    */
   public static final Object UNINITIALIZED = new Object();
   public volatile Object value;
   public volatile InstanceProvider delegate;

   // Wraps the delegate so that its result is computed once and then cached.
   public static ScopedProvider wrap(InstanceProvider delegate) {
      if (delegate instanceof DoubleCheck) {
         return (ScopedProvider) delegate;
      }

      DoubleCheck d = new DoubleCheck();
      d.value = UNINITIALIZED;
      d.delegate = delegate;
      return d;
   }

   @Override
   public Object get() {
      Object result = this.value;
      Object uninitialized = UNINITIALIZED;
      if (result == uninitialized) {
         synchronized (this) {
            result = this.value;
            if (result == uninitialized) {
               // A delegate that calls get on this same instance re-enters the lock, because Java
               // monitors are reentrant, and may store a value first. If that stored value is not
               // the same object as this result, the cycle is reported; if it is, the value is
               // kept.
               result = this.delegate.get();
               Object currentValue = this.value;
               if (currentValue != uninitialized && currentValue != result) {
                  throw new IllegalStateException(
                     "Scoped provider was invoked recursively returning different results: "
                        + currentValue
                        + " & "
                        + result
                        + ". This is likely due to a circular dependency."
                  );
               }

               this.value = result;
               // Cleared once value holds a result; later calls return at the first unlocked check
               // and never touch the delegate.
               this.delegate = null;
            }
         }
      }

      return result;
   }
}
