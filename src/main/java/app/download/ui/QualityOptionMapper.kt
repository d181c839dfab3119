/*
 * Serves a list of video options in two ways, chosen by mode. Mode 0 maps an index to a string key
 * for that item, and any other mode marks the item at the index as the only selected one by
 * replacing every entry.
 */
package app.download.ui

import app.ui.compose.VideoOption
import state.Settings2

class QualityOptionMapper(
    val items: Settings2<VideoOption>,
    val mode: Int,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        when (mode) {
            // Item key built from the option's url, quality and position
            0 -> {
                val option = items[index]
                val url = option.url
                val quality = option.quality
                // For example, url "a", quality "720p" and index 3 give "a_720p_3", so two
                // identical options at different positions still get distinct keys.
                return url + "_" + quality + "_" + index
            }

            // Marks the option at index as selected and clears the others
            else -> {
                val options = items
                var position = 0
                val limit = options.size
                while (position < limit) {
                    val current = options[position]
                    // Each entry is replaced with a new VideoOption that keeps its other fields,
                    // so exactly one item is selected when index is in range, and none when it is
                    // not.
                    options[position] = VideoOption(
                        current.quality,
                        current.resolution,
                        current.ext,
                        current.url,
                        position == index,
                    )
                    position++
                }
                return Unit
            }
        }
    }
}
