/*
 * Each time it is invoked, reads a position and a size from the incoming object and writes them
 * into two shared state holders; kind chooses between Z(0L) and E(0L) for the position.
 */
package app.ui3

class CoordinatesCallback(
    val offsetState: g0.b0_2,
    val sizeState: g0.b0_2,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any kind other than 0 takes the second branch; both branches write the offset before the
        // size.
        when (kind) {
            0 -> {
                val coords = p1 as U0.y_2
                val packedValue1 = coords.Z(0L)
                offsetState.value = C0.b_2(packedValue1)
                sizeState.value = u1.l(coords.g())
            }
            else -> {
                val coords = p1 as U0.y_2
                val offset = coords.E(0L)
                offsetState.value = C0.b_2(offset)
                sizeState.value = u1.l(coords.g())
            }
        }
    }
}
