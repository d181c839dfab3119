package app.navigation2

/**
 * The sideways offset of a route's slide (of the full width): a forward or tab-change transition
 * moves towards the start (negative), the other way towards the end. [kind] is 1 for enter, 0 for exit.
 */
class SlideOffset(private val isForwardOrTabChange: Boolean, private val kind: Int) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = if (isForwardOrTabChange) -fullWidth else fullWidth
}

/** The exit slide's offset, as [SlideOffset]'s. */
class ExitSlideOffset(private val isForwardOrTabChange: Boolean) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = if (isForwardOrTabChange) -fullWidth else fullWidth
}
