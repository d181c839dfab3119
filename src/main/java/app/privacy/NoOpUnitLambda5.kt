/*
 * Does nothing when invoked; serves wherever a Unit-returning lambda is required.
 */
package app.privacy

object NoOpUnitLambda5 : Function0<Unit> {
    override fun invoke() = Unit
}
