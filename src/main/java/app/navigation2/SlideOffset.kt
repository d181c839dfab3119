package app.navigation2

/**
 * The offset of a route's slide, of the full width (or height): a forward or tab-change transition
 * moves towards the start (negative), the other way towards the end. [kind] (enter or exit,
 * sideways or vertical) gives every kind the same offset.
 */
class SlideOffset(private val isForwardOrTabChange: Boolean, kind: Int) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = if (isForwardOrTabChange) -fullWidth else fullWidth
}

/** The exit slide's offset: [SlideOffset]'s. */
class ExitSlideOffset(isForwardOrTabChange: Boolean) : (Int) -> Int by SlideOffset(isForwardOrTabChange, 0)
