/*
 * Empty callback: does nothing and returns Unit each time it runs.
 */
package app.privacy

object NoOpUnitLambda1 : Function0<Unit> {
    override fun invoke() = Unit
}
