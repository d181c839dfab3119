/*
 * Stateless no-op Function0; calling it only yields Unit, nothing else.
 */
package app.privacy

object NoOpUnitLambda3 : Function0<Unit> {
    override fun invoke() = Unit
}
