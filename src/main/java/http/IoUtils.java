package http;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Stream helpers for the body codecs' cleanup: both take null and swallow IOException, so a
 * failed flush or close in a finally block does not replace the codec's result.
 */
final class IoUtils {
    private IoUtils() {
    }

    static void flush(Flushable flushable) {
        if (flushable == null) {
            return;
        }
        try {
            flushable.flush();
        } catch (IOException ignored) {
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
