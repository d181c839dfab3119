/*
 * Resume state for HlsDownloadEngine.fetchText: invokeSuspend saves the delivered result, sets the
 * sign bit of suspendFlags and re-enters fetchText on the shared INSTANCE with itself.
 */
package app.hls;

import coroutines.Completion;
import coroutines.impl.ContinuationImpl;

public final class ValueContinuation extends ContinuationImpl {

    public ValueContinuation(Completion completion) {
        super(completion);
    }

    public Object value;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return HlsDownloadEngine.INSTANCE.fetchText(
            null, null, null, null, null, this
        );
    }
}
