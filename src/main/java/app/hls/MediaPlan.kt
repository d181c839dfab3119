package app.hls

// Video URL with an optional separate audio URL.
internal data class MediaPlan(val videoUrl: String, val audioUrl: String?) {
    /**
     * A missing audio URL prints as null.
     */
    override fun toString(): String = "Plan(videoUrl=$videoUrl, audioUrl=$audioUrl)"
}
