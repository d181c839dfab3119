/*
 * Waits five seconds after a failed load and then starts a new request on the view model: mode 0
 * reloads the movies URL, and any other mode fetches the trending URL.
 */
package app.ui3

import androidx.lifecycle.viewModelScope
import app.detect.MoviesViewModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Reloads the movies after an error, following a short pause
class DelayedUrlLoader (
    private val state: NetworkState<*>,
    private val viewModel: MoviesViewModel,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        if (state !is NetworkState.Error) {
            return
        }
       // The pause runs in the caller's coroutine, so cancelling that scope (as LaunchedEffect
       // does when its key changes) drops the retry before it starts. The load itself is launched
       // in viewModelScope, so it outlives the caller.
       delay(5000)
        if (mode == 0) {
            val url = viewModel.moviesUrl
            viewModel.viewModelScope.launch {
                viewModel.loadMovies(url)
            }
        } else {
            val url  =viewModel.trendingVideosUrl
            viewModel.viewModelScope.launch {
                viewModel.fetchMovies(url)
            }
        }
    }
}
