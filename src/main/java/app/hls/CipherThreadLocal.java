/*
 * Gives each thread its own AES/CBC/PKCS7Padding Cipher, created by initialValue on that thread's
 * first get. A Cipher keeps per-operation state, so threads must not share one instance.
 */
package app.hls;

import javax.crypto.Cipher;

public final class CipherThreadLocal extends ThreadLocal {

    public final CipherSupplier supplier;

    public CipherThreadLocal(CipherSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object initialValue() {
        try {
            // getInstance throws GeneralSecurityException
            return Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
