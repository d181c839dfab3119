/*
 * Resume state for owner.doWork, holding its label, saved values and M3u8WorkInput. invokeSuspend
 * keeps the delivered result, sets the sign bit of suspendFlags and calls doWork again with itself
 * as its only argument.
 */
package app.hls;

import coroutines.impl.ContinuationImpl;
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8.DownloadWorkerM3u8;

public final class WorkerContinuation extends ContinuationImpl {

    public final DownloadWorkerM3u8 owner;

    public int label;
    public Object value;
    public Object result;

    public int suspendFlags;
    public M3u8WorkInput arg;
    public WorkerContinuation(DownloadWorkerM3u8 receiver, ContinuationImpl completion) {
        super(completion);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.doWork(this);
    }
}
