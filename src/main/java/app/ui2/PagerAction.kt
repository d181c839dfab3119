package app.ui2

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A pager's click; kind 1 (the how-to card's back button) scrolls back one page. */
class PagerAction(val kind: Int, val pagerState: PagerState, val scope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
    }
}
