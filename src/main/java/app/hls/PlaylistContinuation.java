/*
 * Resume state for owner.showCompletedNotification, keeping its label, M3u8WorkInput and last
 * delivered value. invokeSuspend records the result, sets the sign bit of suspendFlags and calls
 * the method again with itself as continuation.
 */
package app.hls;

import coroutines.impl.ContinuationImpl;
import free.best.downlaoder.alldownloader.fast.downloader.data.downloader.m3u8.DownloadWorkerM3u8;

public final class PlaylistContinuation extends ContinuationImpl {

    public final DownloadWorkerM3u8 owner;

    public int label;
    public M3u8WorkInput input;
    public Object value;

    public int suspendFlags;
    public PlaylistContinuation(DownloadWorkerM3u8 receiver, ContinuationImpl completion) {
        super(completion);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return owner.showCompletedNotification(0, null, this);
    }
}
