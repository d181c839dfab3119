package app.anim

/**
 * Play a list of local [File] objects, starting at index [startIndex].
 */
data class FileList(val startIndex: Int, val files: ArrayList<Any?>) : VideoSource {
    /**
     * Files are combined first, then startIndex.
     */
    override fun hashCode(): Int = files.hashCode() * 31 + startIndex.hashCode()

    /**
     * Files are listed before startIndex, the reverse of constructor order.
     */
    override fun toString(): String = "Files(files=$files, startIndex=$startIndex)"
}
