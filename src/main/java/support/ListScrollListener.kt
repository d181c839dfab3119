package support

import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the older lists. Nothing in the tree says what kind 0 (language list) did on
 * a scroll, so it adds nothing to the list's own scrolling.
 */
class ListScrollListener(private val kind: Int) : RecyclerView.OnScrollListener()
