/*
 * Resume state for owner.markFailed, keeping the M3u8WorkInput and a string. invokeSuspend saves
 * the delivered result, sets the sign bit of suspendFlags and calls markFailed again with itself
 * as continuation.
 */
package app.hls;

import coroutines.impl.ContinuationImpl;
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8.DownloadWorkerM3u8;

public final class UrlContinuation extends ContinuationImpl {

    public final DownloadWorkerM3u8 owner;

    public M3u8WorkInput input;
    public String params;

    public int suspendFlags;
    public Object value;
    public UrlContinuation(DownloadWorkerM3u8 receiver, ContinuationImpl completion) {
        super(completion);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.markFailed(null, null, this);
    }
}
