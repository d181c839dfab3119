/*
 * A shared no-argument function that does nothing when invoked.
 */
package app.webbridge

object NoOpAction : () -> Unit {

    override fun invoke() {
    }
}
