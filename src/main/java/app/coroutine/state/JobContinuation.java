/*
 * Holds resumable state for JobRunner.execute. invokeSuspend stores the result, sets the sign bit
 * of label and re-enters execute with this same object.
 */
package app.coroutine.state;

import coroutines.Continuation3;

public final class JobContinuation extends Continuation3 {
    public JobRunner job;
    public Object value;
    public int label;
    public final JobRunner owner;

    public JobContinuation(JobRunner jobRunner, Continuation3 continuation) {
        super(continuation);
        owner = jobRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        // Setting the sign bit lets execute tell a resumed call from a first call.
        label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
