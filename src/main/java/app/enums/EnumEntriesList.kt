/*
 * Serves an enum's entry list straight from its constants array, answering size, get and searches
 * by position. The search methods expect each constant's ordinal to equal its index in that array.
 */
package app.enums

import java.io.Serializable
import java.util.RandomAccess

internal class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) :
        AbstractList<T>(), EnumEntries<T>, RandomAccess, Serializable {

    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    /**
     * Checks only the slot at the element's ordinal instead of scanning; a missing slot or a
     * different constant there gives -1.
     */
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    override fun contains(element: T): Boolean {
        // O(1) complexity
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) === element
    }

}
