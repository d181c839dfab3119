/*
 * Resume state for SegmentDownloader.downloadSegments, holding the saved client, header and URL
 * lists, byte array, map, a Segment and parameters. invokeSuspend stores the result in params,
 * sets the sign bit of suspendFlags and calls downloadSegments again with itself.
 */
package app.hls;

import coroutines.Completion;
import coroutines.impl.ContinuationImpl;
import network.HttpClient;

import java.util.HashMap;
import java.util.List;

public final class RequestContinuation extends ContinuationImpl {

    public RequestContinuation(Completion completion) {
        super(completion);
    }

    public HttpClient scope;
    public List headers;
    public List urls;
    public byte[] session;
    public HashMap buffer;
    public Segment request;
    public HlsDownloadParams sourceResult;
    public AdViewModel result;
    public int suspendFlags;
    public Object params;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.params = result;
        this.suspendFlags |= Integer.MIN_VALUE;
        return SegmentDownloader.downloadSegments(null, null, null, null, null, 0, null, this);
    }
}
