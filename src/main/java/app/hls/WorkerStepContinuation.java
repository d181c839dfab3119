/*
 * Resume state for the static DownloadWorkerM3u8.promoteToForeground on owner. invokeSuspend saves
 * the delivered result, sets the sign bit of suspendFlags and calls promoteToForeground again with
 * itself as continuation.
 */
package app.hls;

import coroutines.impl.ContinuationImpl;
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8.DownloadWorkerM3u8;

public final class WorkerStepContinuation extends ContinuationImpl {

    public final DownloadWorkerM3u8 owner;

    public Object value;

    public int suspendFlags;
    public WorkerStepContinuation(DownloadWorkerM3u8 receiver, ContinuationImpl completion) {
        super(completion);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return DownloadWorkerM3u8.promoteToForeground(this.owner, 0, null, 0, this);
    }
}
