package helpers

import java.io.File

/** Folder order of the downloaded list: newest file first. */
class FileOrderComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}
