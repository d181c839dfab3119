/*
 * Blocks the calling thread for the given number of milliseconds, truncated to a Long.
 */
package app.privacy

object SleepLambda : Function1<Number, Unit> {
    override fun invoke(p1: Number) {
        Thread.sleep(p1.toLong())
    }
}
