/*
 * Turns a ResumeCallback into a no-argument function by calling its complete method; the kind
 * value does not change the outcome.
 */
package app.webbridge

class ResumeAction(
    val callback: ResumeCallback,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> this.callback.complete()
            1 -> this.callback.complete()
            2 -> this.callback.complete()
            3 -> this.callback.complete()
            else -> this.callback.complete()
        }
    }
}
