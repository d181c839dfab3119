/*
 * Lazy-list item that shows a movie section for a network state. Mode 0 draws MovieRowSection and
 * any other mode draws MovieListSection, each with see-all and item-click actions built on
 * onNavigate.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState

class ItemContent(
    private val state: NetworkState<*>,
    private val onNavigate: (String) -> Unit,
    private val mode: Int
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        if (mode == 0) {
            // remember, keyed on onNavigate, keeps the same action objects across recompositions
            // and rebuilds them only when onNavigate changes.
            val onSeeAll = remember(onNavigate) { NavigateAction(onNavigate, 5) }
            val onItemClick = remember(onNavigate) { MovieSelectAction(onNavigate, 3) }
            MovieRowSection(state, onSeeAll, onItemClick)
        } else {
            val onSeeAll = remember(onNavigate) { NavigateAction(onNavigate, 4) }
            val onItemClick = remember(onNavigate) { MovieSelectAction(onNavigate, 0) }
            MovieListSection(state, onSeeAll, onItemClick)
        }
    }
}
