/*
 * Orders files by size, modification time or lowercased name. sortOrder 0 to 2 sorts ascending, 3
 * and 4 sort descending, and any other value sorts names descending.
 */
package app.ui2

import java.io.File
import java.util.Comparator

// Sorting comparator
class FileSortComparator(
    private val sortOrder: Int
) : Comparator<File> {
    /**
     * Descending cases swap a and b instead of negating the result.
     */
    override fun compare(a: File, b: File): Int = when (sortOrder) {
        0 -> compareValues(a.length(), b.length())              // Size Ascending
        1 -> compareValues(a.lastModified(), b.lastModified())  // Date Ascending
        2 -> compareValues(a.name.lowercase(), b.name.lowercase()) // Alphabetical
        3 -> compareValues(b.length(), a.length())              // Size Descending
        4 -> compareValues(b.lastModified(), a.lastModified())  // Date Descending
        else -> compareValues(b.name.lowercase(), a.name.lowercase()) // Alphabetical Descending
    }
}
