package app.anim

/**
 * Stream an arbitrary URL with a display title.
 */
data class StreamSource(val url: String, val title: String) : VideoSource {
    /**
     * Prints the full url and title under the Stream label.
     */
    override fun toString(): String = "Stream(url=$url, title=$title)"
}
