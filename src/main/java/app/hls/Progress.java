/*
 * Immutable snapshot of download progress as segments done, segments total and bytes done, with
 * value equality over all three fields.
 */
package app.hls;

public final class Progress {
    public final int segmentsDone;
    public final int segmentsTotal;
    public final long bytesDone;

    public Progress(int segmentsDone, int segmentsTotal, long bytesDone) {
        this.segmentsDone = segmentsDone;
        this.segmentsTotal = segmentsTotal;
        this.bytesDone = bytesDone;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof Progress)) {
            return false;
        }
        Progress other = (Progress) o;
        if (this.segmentsDone != other.segmentsDone) {
            return false;
        }
        if (this.segmentsTotal != other.segmentsTotal) {
            return false;
        }
        return this.bytesDone == other.bytesDone;
    }

    @Override
    public final int hashCode() {
        // Combines the three fields with multiplier 31; for Progress(1, 2, 3) that is 1, then
        // 1*31+2=33, then 33*31+3=1026.
        int result = Integer.hashCode(this.segmentsDone);
        result = (result * 31) + Integer.hashCode(this.segmentsTotal);
        return (result * 31) + Long.hashCode(this.bytesDone);
    }

    @Override
    public final String toString() {
        return "Progress(segmentsDone=" + this.segmentsDone +
                        ", segmentsTotal=" + this.segmentsTotal +
                        ", bytesDone=" + this.bytesDone + ")";
    }
}
