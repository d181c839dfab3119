/*
 * Blocks the calling thread for the given milliseconds, truncating any fraction.
 */
package app.privacy

object SleepAction : (Number) -> Unit { override fun invoke(duration: Number) = Thread.sleep(duration.toLong()) }
