/*
 * Resume state for HlsDownloadEngine.fetchAesKey: invokeSuspend saves the delivered result, sets
 * the sign bit of suspendFlags and calls fetchAesKey again with itself as continuation.
 */
package app.hls;

import coroutines.Completion;
import coroutines.impl.ContinuationImpl;

public final class KeyContinuation extends ContinuationImpl {

    public KeyContinuation(Completion completion) {
        super(completion);
    }

    public Object value;
    public int suspendFlags;
    public String key;

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return HlsDownloadEngine.INSTANCE.fetchAesKey(null, null, null, this);
    }
}
