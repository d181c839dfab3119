/*
 * Exposes the keys of a PersistentHashMap as a read-only set: membership checks and size go to the
 * map, and iteration is handed to an AdController built from root and the map.
 */
package collections.immutable

import ads.AdController
import immutablemap.PersistentHashMap

internal class PersistentHashMapKeySet<E>(
    val root: Any?,
    val ownership: Any?,
    val map: PersistentHashMap<E, *>
) : AbstractSet<E>(), l0.c_2<E> {

    override fun contains(element: E) : Boolean = map.containsKey(element)

    override val size: Int get() = map.c()

    override fun iterator(): Iterator<E> = AdController(root, map)

    companion object {
        val Empty = PersistentHashMapKeySet<Nothing>(p0.b_2.a, p0.b_2.a, PersistentHashMap.f)
    }
}
