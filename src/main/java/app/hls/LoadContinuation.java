/*
 * Resume state for owner.fetchWithRetry, holding its saved locals such as stage, offset, count and
 * remaining. invokeSuspend keeps the delivered result in pending, sets the sign bit of
 * suspendFlags, then re-enters fetchWithRetry passing itself as the continuation.
 */
package app.hls;

import coroutines.impl.ContinuationImpl;
import di.DependencyResolver;
import network.HttpClient;

public final class LoadContinuation extends ContinuationImpl {

    public final HlsDownloadEngine owner;

    public DependencyResolver session;
    public HttpClient scope;
    public Object pending;
    public int suspendFlags;
    public int stage;
    public int offset;
    public int count;
    public int remaining;

    public LoadContinuation(HlsDownloadEngine owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pending = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return owner.fetchWithRetry(null, null, null, null, null, null, null, this);
    }
}
