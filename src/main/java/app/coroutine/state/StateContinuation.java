/*
 * Holds resume state for StateMachine.process. invokeSuspend stores the result, sets the sign bit
 * of label and re-enters process, passing null as the first argument.
 */
package app.coroutine.state;

import coroutines.Continuation3;

public final class StateContinuation extends Continuation3 {
    public Object result;
    public int label;
    public final StateMachine owner;

    public StateContinuation(StateMachine stateMachine, Continuation3 continuation) {
        super(continuation);
        owner = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
