package app.ui3

/** Orders finished files by name (kind 0), size (kind 1) or modification time (any other kind), ascending. */
class CompletedFileComparator(private val kind: Int) : Comparator<CompletedFile> {
    private val comparator: Comparator<CompletedFile> = when (kind) {
        0 -> FileNameComparator()
        1 -> FileSizeComparator()
        else -> FileDateComparator()
    }

    override fun compare(a: CompletedFile, b: CompletedFile): Int = comparator.compare(a, b)
}
