/*
 * Holds suspend lambdas that forward a fixed error text to MultiSiteVideoExtractor.sendMessage,
 * plus a suspend check for counts above zero.
 */
package app.extractor

import kotlinx.coroutines.CoroutineScope

suspend fun DelayedErrorCoroutine(result: String){

    MultiSiteVideoExtractor.sendMessage(message = result)
}

/**
 * The CoroutineScope receiver type matches a coroutine builder block, so this value can be passed
 * directly, for example to launch.
 */
val requestTimeoutCoroutine: suspend CoroutineScope.() -> Unit = {
    DelayedErrorCoroutine("request timeout")
}

val networkErrorCoroutine: suspend CoroutineScope.() -> Unit = {
    DelayedErrorCoroutine("network error")
}

// True when the given count is above zero
val isPositiveCount: suspend (Int) -> Boolean = { count -> count > 0 }
