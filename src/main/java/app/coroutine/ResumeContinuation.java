/*
 * Carries the state of a suspended StateMachine.processEntries call: its public fields hold that
 * call's working values, and resuming stores the result and re-enters processEntries with this
 * object.
 */
package app.coroutine;

import java.util.Iterator;
import java.util.Map;

import kf.b_2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
   public Map savedState;
   public Iterator iterator;
   public FlowCollector variables;
   public b_2 lock;
   public Map mergedState;
   public Object flowScope;
   public Object result;
   public int label;
   /**
    * Fixed at construction, so every resume goes back to the same owner.
    */
   public final StateMachine owner;

   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks that the owner is being resumed rather than called afresh.
      this.label |= Integer.MIN_VALUE;
      return this.owner.processEntries(this);
   }

   public ResumeContinuation(StateMachine owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }
}
