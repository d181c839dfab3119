/*
 * Gzip implementation of BodyCodec. It inflates a response only when the connection declares gzip
 * encoding, and it always compresses outgoing bodies into one in-memory gzip stream.
 */
package http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipBodyCodec extends BodyCodec {

    @Override
    public byte[] decodeResponse(URLConnection connection, byte[] buffer) throws IOException {
        // The comparison is exact and case sensitive, so any other or missing Content-Encoding
        // returns the bytes untouched.
        if ("gzip".equals(connection.getContentEncoding())) {
            OutputStream out = null;
            ByteArrayInputStream byteIn = null;
            java.util.zip.GZIPInputStream gzipIn = null;
            try {
                out = new ByteArrayOutputStream();
                byteIn = new ByteArrayInputStream(buffer);
                // The constructor reads the gzip header immediately, so empty or non-gzip input
                // throws an IOException here.
                gzipIn = new java.util.zip.GZIPInputStream(byteIn);
                // Inflated data is copied in 1024-byte chunks until read returns -1 at the end of
                // the stream.
                byte[] bytes = new byte[1024];
                int len;
                while ((len = gzipIn.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
                return ((ByteArrayOutputStream) out).toByteArray();
            } finally {
                IoUtils.flush(out);
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(byteIn);
                IoUtils.closeQuietly(gzipIn);
            }
        }
        return buffer;
    }

    @Override
    public byte[] encodeBody(byte[] buffer) throws IOException {
        OutputStream out = null;
        ByteArrayOutputStream byteOut = null;
        try {
            byteOut = new ByteArrayOutputStream();
            out = new GZIPOutputStream(byteOut);
            out.write(buffer);
            // Closing the gzip stream writes its trailer; calling toByteArray before this would
            // return an incomplete stream.
            IoUtils.closeQuietly(out);
            // already closed; not touched again during cleanup
            out = null;
            return byteOut.toByteArray();
        } finally {
            IoUtils.flush(byteOut);
            IoUtils.closeQuietly(byteOut);
            IoUtils.flush(out);
            IoUtils.closeQuietly(out);
        }
    }
}
