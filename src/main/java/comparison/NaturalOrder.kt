/*
 * Comparator that defers to each value's own compareTo; its reversed() returns ReverseOrder.
 */
package comparison

internal object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int =
        a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any>> = ReverseOrder
}
