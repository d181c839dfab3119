/*
 * Returns one of four checks picked by kind: result or error present, error present, neither, or
 * value present.
 */
package app.lottie

class DerivedStateLambda(
    val state: LottieLoadState,
    val kind: Int,
) : () -> Boolean {
    override fun invoke(): Boolean = when (kind) {
        0 -> state.value != null || state.error.value != null
        1 -> state.error.value != null
        2 -> state.value == null && state.error.value == null
        else -> state.value != null
    }
}
