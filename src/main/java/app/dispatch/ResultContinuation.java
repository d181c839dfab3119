/*
 * Continuation that, when resumed, stores the result, sets label's top bit and re-enters
 * host2.applyToFling with zero, null and itself.
 */
package app.dispatch;

public final class ResultContinuation extends Ke.c_2 {
   public Object result;

   public final NativeAdListener host2;

   public int label;
   public long spilledValue;

   public ResultContinuation(NativeAdListener host, Ke.c_2 completion) {
      super(completion);
      this.host2 = host;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.host2.applyToFling(0L, null, this);
   }
}
