/*
 * Caches up to 100 reusable chunks, 65536 units each, stored in slots 0 to freeCount-1. Kind 1
 * stores PoolEntry chunks and kind 0 stores ByteChunk chunks. The target size sets how many cached
 * chunks are kept: lowering it through setTargetSize discards the surplus. Both methods are
 * synchronized on the pool, so trims and target changes never interleave.
 */
package app.media.pool;

import app.compat.ArrayPoolUtils;

import app.network.PoolEntry;

import util.PoolUtils;

import java.util.Arrays;

public final class TrimmingArrayPool {

    public final boolean active;

    /**
     * Starts at 0 and changes only through setTargetSize.
     */
    public int targetSize;

    public int usedCount;
	
	public final int kind;

    public final int chunkSize;

    public int freeCount;

    public Object[] chunks;

    public TrimmingArrayPool(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.active = true;
                this.chunkSize = 65536;
                this.freeCount = 0;
                this.chunks = new PoolEntry[100];
                break;
            default:
                this.active = true;
                this.chunkSize = 65536;
                this.freeCount = 0;
                this.chunks = new ByteChunk[100];
                break;
        }
    }

    // Drops cached chunks beyond what the target size needs.
    public final synchronized void trim() {
        switch (kind) {
            case 0:
                // max(0, …) keeps keep non-negative when more chunks are in use than the target
                // needs; in that case every cached chunk is dropped. For example, if countChunks
                // returns 4 and usedCount is 1, keep is 3, so with freeCount 5, slots 3 and 4 are
                // cleared and freeCount becomes 3.
                int keep = Math.max(0, PoolUtils.countChunks(this.targetSize, this.chunkSize) - this.usedCount);
                int available = this.freeCount;
                if (keep < available) {
                    Object[] entries = (ByteChunk[]) this.chunks;
                    // Nulling the dropped slots releases those chunks for garbage collection,
                    // rather than only lowering the count.
                    Arrays.fill(entries, keep, available, (Object) null);
                    this.freeCount = keep;
                }
                break;
            default:
                // Same trimming rule as the ByteChunk branch, with the chunk count taken from
                // ArrayPoolUtils.
                int keep2 = Math.max(0, ArrayPoolUtils.countChunks(this.targetSize, this.chunkSize) - this.usedCount);
                int available2 = this.freeCount;
                if (keep2 < available2) {
                    Object[] entries2 = (PoolEntry[]) this.chunks;
                    Arrays.fill(entries2, keep2, available2, (Object) null);
                    this.freeCount = keep2;
                }
                break;
        }
    }

    public final synchronized void setTargetSize(int size) {
        boolean shrinking;
		switch (kind) {
            case 0:
                // Only a strictly smaller size triggers a trim; an equal or larger size is just
                // recorded.
                shrinking = size < this.targetSize;
                this.targetSize = size;
                if (shrinking) {
                    // Calling trim here works because Java monitors are reentrant, so this thread
                    // already holds the pool's lock.
                    trim();
                }
                break;
            default:
                shrinking = size < this.targetSize;
                this.targetSize = size;
                if (shrinking) {
                    trim();
                }
                break;
        }
    }
}
