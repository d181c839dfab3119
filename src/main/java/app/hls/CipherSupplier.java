/*
 * Creates a fresh AES/CBC/PKCS7Padding Cipher on every get call. A provider lookup failure is
 * rethrown unchecked through sneakyThrow, so the Supplier signature needs no throws clause.
 */
package app.hls;

import java.util.function.Supplier;

import javax.crypto.Cipher;

public final class CipherSupplier implements Supplier {

    @Override
    public final Object get() {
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
