package app.download.media

/**
 * Order of the candidates offered for a page (mode 0): videos before audio and images, then the
 * higher resolution first ("1080p" before "720p"), then by URL so the order is stable.
 */
class CandidateComparator(private val mode: Int) : Comparator<MediaCandidate> {
    override fun compare(a: MediaCandidate, b: MediaCandidate): Int {
        val byType = a.type.ordinal.compareTo(b.type.ordinal)
        if (byType != 0) return byType
        val byHeight = height(b).compareTo(height(a))
        if (byHeight != 0) return byHeight
        return a.url.compareTo(b.url)
    }

    private fun height(c: MediaCandidate): Int =
        c.resolution?.takeWhile { it.isDigit() }?.toIntOrNull() ?: -1
}
