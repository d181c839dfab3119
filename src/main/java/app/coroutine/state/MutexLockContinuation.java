/*
 * Holds suspension state for AdSessionManager.runLocked, including the mutex and lock owner across
 * suspension. invokeSuspend stores the result, marks label with its sign bit and re-enters
 * runLocked with itself.
 */
package app.coroutine.state;

import coroutines.Continuation3;

import kotlinx.coroutines.sync.Mutex;

public final class MutexLockContinuation extends Continuation3 {
    public Object result;
    public Mutex mutex;
    public Object lockOwner;
    public int label;
    public final AdSessionManager owner;

    public MutexLockContinuation(AdSessionManager adSessionManager, Continuation3 continuation) {
        super(continuation);
        owner = adSessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.runLocked(this);
    }
}
