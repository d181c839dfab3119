package app.hls;

/**
 * Timing state of one track while its samples are copied: the last input time, the highest output
 * time, the measured frame duration and the offset that keeps output times increasing (µs).
 */
public final class TransferStats {
    public long lastInputUs;
    public long maxOutputUs;
    public long frameDurationUs;
    public long offsetUs;
}
