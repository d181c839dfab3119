package app.viewmodel

import app.detect.MoviesViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The notification deep link's stream fetch, launched in the view model's scope (TaskCoroutine kind 11). */
class PlayMovieDetailsCoroutine(
    private val viewModel: MoviesViewModel,
    private val subjectId: Long,
    private val detailPath: String,
    private val season: Int,
    private val episode: Int,
    private val referer: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadPlayMovieDetails(subjectId, detailPath, season, episode, referer)
    }
}
