/*
 * Immutable holder for two ints, start and end.
 */
package app.hls;

public final class SegmentRange {
    public final int start;
    public final int end;

    public SegmentRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
