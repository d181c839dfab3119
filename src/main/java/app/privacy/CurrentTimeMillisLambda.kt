/*
 * Supplies the current wall-clock time in milliseconds on each call.
 */
package app.privacy

object CurrentTimeMillisLambda : Function0<Long> {
    override fun invoke(): Long = System.currentTimeMillis()
}
