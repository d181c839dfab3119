/*
 * Continuation that resumes RequestOwner.continueWith. The L$ fields hold values kept across
 * suspension.
 */
package io.bidmachine;

import java.util.Map;

import coroutines.Continuation3;

public final class SuspendContinuation extends Continuation3 {

    public final RequestOwner owner;

    public SuspendContinuation(RequestOwner owner, Continuation3 continuation) {
        super(continuation);
        this.owner = owner;
    }

    public RequestOwner L$0;
    public Object L$1;
    public Map L$2;
    public Map L$3;
    public Map L$4;
    public Object result;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Stores the resumed value and sets the sign bit of suspendFlags before re-entering
        // continueWith with this continuation.
        suspendFlags |= Integer.MIN_VALUE;
        return owner.continueWith(null, this);
    }
}
