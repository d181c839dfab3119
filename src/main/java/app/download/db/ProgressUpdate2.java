/*
 * Immutable snapshot of one download's progress: an id, a progress integer and downloaded and
 * total byte counts. Equality, hashing and text form all use the same four fields, so snapshots
 * with equal numbers behave as the same value in equality checks and as map keys.
 */
package app.download.db;

public final class ProgressUpdate2 {
    public final long id;
    public final int progress;
    public final long downloadedBytes;
    public final long totalBytes;

    /**
     * Takes progress before id, unlike the field order; an int passed in the id slot widens
     * silently, so check argument order at call sites.
     */
    public ProgressUpdate2(int progress, long id, long downloadedBytes, long totalBytes) {
        this.id = id;
        this.progress = progress;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }

    public final long getId() {
        return this.id;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressUpdate2)) {
            return false;
        }
        ProgressUpdate2 progressUpdate = (ProgressUpdate2) obj;
        if (this.id != progressUpdate.id || this.progress != progressUpdate.progress || this.downloadedBytes != progressUpdate.downloadedBytes || this.totalBytes != progressUpdate.totalBytes) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = Long.hashCode(this.id);
        // This equals the usual 31-multiplier chain over id, progress, downloadedBytes and
        // totalBytes; for example, id 1, progress 50 and both byte counts 0 give
        // ((1*31+50)*31+0)*31+0 = 77841.
        return Long.hashCode(this.totalBytes) + ((hashCode * 31 + Integer.hashCode(this.progress)) * 31 + Long.hashCode(this.downloadedBytes)) * 31;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ProgressUpdate(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", progress=");
        stringBuilder.append(this.progress);
        stringBuilder.append(", downloadedBytes=").append(this.downloadedBytes).append(", totalBytes=");
        return stringBuilder.append(this.totalBytes).append(")").toString();
    }
}
