/*
 * Checked exception carrying a message and the underlying cause.
 */
package app.hls;

public final class WrappedException extends Exception {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
