/*
 * Turns I/O failures into AppException codes that carry a secondary subCode. The companion factory
 * reads an IOException's type and message to pick a code, and for the cleartext case it returns a
 * CleartextTrafficException instead of a plain NetworkException. Each constructor rewrites a
 * primary code of 2000 to 2001 under the conditions it checks.
 */
package app.network

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

class NetworkException : AppException {
    val subCode: Int
    
    constructor() : super(2008) {
        subCode = 1
    }
    
    constructor(code: Int, subCode: Int, e: IOException) : super(
        if (code == 2000 && subCode == 1) 2001 else code,
        e
    ) {
        this.subCode = subCode
    }
    
    constructor(code: Int, e: IOException, message: String?) : super(
        if (code == 2000) 2001 else code,
        message,
        e
    ) {
        subCode = 1
    }
    
    companion object {
        @JvmStatic
        fun fromIOException(code: Int, e: IOException): NetworkException {
            val errorMessage = e.message
            var errorCode = 2001
            // SocketTimeoutException extends InterruptedIOException, so it must be tested first;
            // swapping the two branches would turn every timeout into 1004.
            when (e) {
                is SocketTimeoutException -> errorCode = 2002
                is InterruptedIOException -> errorCode = 1004
                else -> {
                    // The trimmed message must match as a whole, in any case, starting with
                    // "cleartext".
                    if (errorMessage != null && errorMessage.trim().lowercase().matches(Regex("cleartext.*not permitted.*"))) {
                        errorCode = 2007
                    }
                }
            }
            // For a message such as "Cleartext HTTP traffic to host not permitted", the lowercased
            // text matches the pattern, errorCode becomes 2007 and this branch returns the
            // cleartext subclass with its own fixed message.
            return if (errorCode == 2007) {
                CleartextTrafficException(
                    2007,
                    e,
                    "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted"
                )
            } else {
                // The caller's code becomes the subCode here, while the derived errorCode becomes
                // the primary code.
                NetworkException(errorCode, code, e)
            }
        }
    }
}
