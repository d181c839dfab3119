/*
 * Pairs a byte array with an int length, both fixed at construction.
 */
package app.media.pool;

public final class ByteChunk {

    public final byte[] data;

    public final int length;

    public ByteChunk(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }
}
