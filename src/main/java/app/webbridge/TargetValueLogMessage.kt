/*
 * Lazy log message pairing a target with a value; kind 0 leaves out the value label and every
 * other kind includes it.
 */
package app.webbridge

class TargetValueLogMessage(
    private val target: String,
    private val value: String,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> "target - ${target}, ${value}"
            else -> "target - ${target}, value - ${value}"
        }
    }
}
