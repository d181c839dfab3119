package app.hls;

/**
 * Plain mutable byte counters; no relation between the fields is enforced here.
 */
public final class TransferStats {
    public long bytesStart;
    public long bytesEnd;
    public long bytesRead;
    public long bytesTotal;
}
