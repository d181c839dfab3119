/*
 * Resume state for owner.downloadInBackground. invokeSuspend stores the delivered result, sets the
 * sign bit of suspendFlags and re-enters the method. A COROUTINE_SUSPENDED marker passes through
 * unchanged, while any finished value is wrapped in Result.
 */
package app.hls;

import coroutines.impl.ContinuationImpl;
import coroutines.intrinsics.CoroutineSingletons;
import result.Result;

public final class OwnerContinuation extends ContinuationImpl {

    public final HlsDownloadEngine owner;

    public Object value;

    public int suspendFlags;
    public OwnerContinuation(HlsDownloadEngine owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        Object wrapped = this.owner.downloadInBackground(null, null, null, null, this);
        if (wrapped == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return wrapped;
        }
        return new Result(wrapped);
    }
}
