package app.model

/** What the finished-downloads list is sorted by; the list picks its comparator by this order. */
enum class SortType {
    DATE,
    NAME,
    SIZE
}
