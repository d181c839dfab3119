/*
 * Renders one pager page by index: page 0 shows the download screen and page 1 the settings tabs,
 * each given callbacks wrapped from onPageChange or onSwipe, while any other index renders
 * nothing.
 */
package app.ui2

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.viewmodel.DownloadViewModel

class PagerPageContent(
    private val pagerState: PagerState,
    private val sharedState: DownloadViewModel,
    private val onPageChange: (Any?) -> Unit,
    private val onSwipe: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke(pager: PagerScope, page: Int) {
        if (pagerState.currentPage == 0) ResultUnwrapper(false)
        // Each wrapper is remembered keyed on its callback, so it is rebuilt only when that
        // callback changes.
        when (page) {
            0 -> DownloadHelper.showDownloadScreen(
                sharedState,
                remember(onPageChange) { g0.W_2(onPageChange, 1) },
            )
            1 -> DownloadSettingsTabs(
                sharedState,
                remember(onPageChange) { g0.W_2(onPageChange, 2) },
                remember(onSwipe) { g0.W_2(onSwipe, 3) },
            )
        }
    }
}
