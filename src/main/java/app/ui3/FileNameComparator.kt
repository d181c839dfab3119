package app.ui3

import java.util.Comparator

internal fun FileDateComparator(): Comparator<CompletedFile> =
    compareBy { it.lastModified }

internal fun FileSizeComparator(): Comparator<CompletedFile> =
    compareBy { it.sizeBytes }

/**
 * Ignores case, so "b.mp4" sorts before "C.mp4".
 */
internal fun FileNameComparator(): Comparator<CompletedFile> =
    compareBy { it.file.name.lowercase() }
