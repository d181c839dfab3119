/*
 * Direction of a sort: ascending or descending.
 */
package app.model

enum class SortOrder {
    ASCENDING,
    DESCENDING
}
