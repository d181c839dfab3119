/*
 * Masks bytes by XOR with a Base64-decoded key, which is decoded once on the first mask call, and
 * returns the masked bytes Base64-encoded.
 */
package app.privacy

import android.util.Base64

/**
 * XOR-masks data with the key bytes and returns the result Base64-encoded.
 */
class PrivacyDataMasker(
    key: String
) {
    private val keyBytes by lazy { Base64.decode(key, Base64.NO_WRAP) }

    @Suppress("WeakerAccess")
    fun mask(input: ByteArray): String {
        val key = keyBytes
        // An empty key or empty input gives "".
        if (key.isEmpty() || input.isEmpty()) return ""
        val out = ByteArray(input.size).apply {
            for (i in input.indices) {
                // The key repeats cyclically: with 5 input bytes and a 2-byte key, the key indices
                // used are 0,1,0,1,0.
                this[i] = (input[i].toInt() xor key[i % key.size].toInt()).toByte()
            }
        }
        // Any failure during encoding also yields "".
        return try {
            Base64.encodeToString(out, Base64.NO_WRAP)
        } catch (e: Throwable) {
            null
        } ?: ""
    }
}
