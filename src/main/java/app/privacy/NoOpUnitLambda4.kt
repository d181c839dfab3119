/*
 * Placeholder action that ignores each call and simply returns Unit.
 */
package app.privacy

object NoOpUnitLambda4 : Function0<Unit> {
    override fun invoke() = Unit
}
