package free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap

import android.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SnapTokenGenerator {

    private const val TEN_MINUTES_SECONDS = 600

    /**
     * JWT segments must be unpadded base64url, and NO_WRAP keeps line breaks out of the token.
     */
    private fun base64UrlEncode(data: ByteArray): String {
        // URL-safe, unpadded, single-line Base64
        return Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    private fun createHmacSha256Signature(data: String): String {
        // A new Mac is made on each call because Mac instances are not thread-safe.
        val mac = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec("YOUR_HMAC_SECRET".toByteArray(Charsets.UTF_8), "HmacSHA256")
        mac.init(secretKey)
        val signatureBytes = mac.doFinal(data.toByteArray(Charsets.UTF_8))
        return base64UrlEncode(signatureBytes)
    }



    private fun currentUnixTimestamp(): Long {
        return System.currentTimeMillis() / 1000 // seconds since epoch
    }

    /**
     * Generate the final token string.
     * Token has 3 parts: header.payload.signature
     */
    fun generate(): String {
        // Expiry is in seconds since epoch: now plus 600.
        val expTime = currentUnixTimestamp() + TEN_MINUTES_SECONDS
        val headerJson = "{\"alg\":\"HS256\"}"
        val payloadJson = "{\"exp\":$expTime}"

        val encodedHeader = base64UrlEncode(headerJson.toByteArray(Charsets.UTF_8))
        val encodedPayload = base64UrlEncode(payloadJson.toByteArray(Charsets.UTF_8))
        // The signature covers the exact encoded "header.payload" text, so any change to either
        // JSON string changes it.
        val signingInput = encodedHeader.plus(".").plus(encodedPayload)
        val signature = createHmacSha256Signature(signingInput)

        return signingInput.plus(".").plus(signature)
    }
}
