package io.bidmachine

import errors.AdError

/**
 * Holds one error, so the same failure reaches every callback this is invoked on.
 */
class FailCallbackAction(
    val adError: AdError,
    val place: Int,
) : (AdProcessCallback) -> Unit {

    // place 0 reports a load failure, any other value a show failure
    override fun invoke(callback: AdProcessCallback) {
        if (place == 0) {
            callback.processLoadFail(adError)
        } else {
            callback.processShowFail(adError)
        }
    }
}
