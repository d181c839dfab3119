/*
 * Callback with no effect that returns Unit whenever it is invoked.
 */
package app.privacy

object NoOpUnitLambda2 : Function0<Unit> {
    override fun invoke() = Unit
}
