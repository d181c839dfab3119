/*
 * Supplies the current wall-clock time in milliseconds since the epoch.
 */
package app.privacy

object TimeMillisSupplier : () -> Long { override fun invoke() = System.currentTimeMillis() }
