package app.extractor

import app.ui.compose.VideoOption

/**
 * Orders a resolver's renditions by the number in their quality label ("360 " before "720 "); the
 * callers reverse the list so the best comes first. [kind] is the caller's variant (1: by quality).
 */
class VideoOptionComparator(val kind: Int) : Comparator<VideoOption> {
    override fun compare(a: VideoOption, b: VideoOption): Int =
        (a.quality.filter { it.isDigit() }.toIntOrNull() ?: 0).compareTo(b.quality.filter { it.isDigit() }.toIntOrNull() ?: 0)
}
