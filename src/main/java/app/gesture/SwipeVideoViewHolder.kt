package app.gesture

/**
 * Tap record of a swiped video item, the target of GestureTouchListener's kind 0: the listener
 * stamps each release and marks a second release within 300 ms as a double tap before [recordTap]
 * reports it. Nothing in the built program makes one: the swipe feed that held it is of another
 * version.
 */
class SwipeVideoViewHolder(private val onTap: (doubleTap: Boolean) -> Unit) {
    var lastTapTime = 0L
    var isTapped = false

    fun recordTap() = onTap(isTapped)
}
