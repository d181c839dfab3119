/*
 * Renders one pager page by index. Page 0 shows DownloadsScreen and page 1 shows DownloadScreen,
 * both with the shared DownloadViewModel, while any other index only opens and closes an empty
 * group. When pagerState.p() returns 0, onBottomBarVisibilityChange is first called with false.
 * Each callback passed down is wrapped once and kept in the composer. A new CallbackFunction or
 * ForwardingFunction is built only when composer.f reports the wrapped function changed or the
 * stored value is g0.m_2.a.
 */
package app.ui3

import app.detect.DownloadViewModel

public class PagerContent(
    val pagerState: L.D_2,
    val controller: DownloadViewModel,
    val onPageSelected: Function1<Any?, Unit>,
    val onRetry: Function1<Any?, Unit>
) : Function4<L.w_2, Int, g0.I_2, Int, Unit> {
    override fun invoke(scope: L.w_2, pageIndex: Int, composer: g0.I_2, changed: Int) {
        if (pagerState.p() == 0) {
            onBottomBarVisibilityChange.invoke(false)
        }
        val empty = g0.m_2.a
        when (pageIndex) {
            0 -> {
                // Each branch pairs composer.W, with its own constant key, with composer.p(false)
                // at the branch end.
                composer.W(-1403000367)
                val pageChanged = composer.f(onPageSelected)
                var callback = composer.L()
                // Reusing the stored wrapper keeps one function instance across calls while
                // onPageSelected stays the same.
                if (pageChanged || callback === empty) {
                    callback = CallbackFunction(onPageSelected, 0)
                    composer.h0(callback)
                }
                DownloadsScreen(controller, callback as Function1<*, *>, composer, 0)
                composer.p(false)
            }
            1 -> {
                composer.W(-1402995483)
                val pageChanged = composer.f(onPageSelected)
                var pageCallback = composer.L()
                if (pageChanged || pageCallback === empty) {
                    // Kind 0 casts each value to Category before calling onPageSelected.
                    pageCallback = ForwardingFunction(onPageSelected, 0)
                    composer.h0(pageCallback)
                }
                // onRetry has its own stored slot and is checked separately, so a change to one
                // callback rebuilds only its wrapper.
                val retryChanged = composer.f(onRetry)
                var retryCallback = composer.L()
                if (retryChanged || retryCallback === empty) {
                    // Kind 1 casts each value to String before calling onRetry.
                    retryCallback = ForwardingFunction(onRetry, 1)
                    composer.h0(retryCallback)
                }
                DownloadScreen(
                    controller,
                    pageCallback as Function1<*, *>,
                    retryCallback as Function1<*, *>,
                    composer,
                    0
                )
                composer.p(false)
            }
            else -> {
                // Indexes other than 0 and 1 still open and close a group but draw nothing.
                composer.W(-542970352)
                composer.p(false)
            }
        }
    }
}
