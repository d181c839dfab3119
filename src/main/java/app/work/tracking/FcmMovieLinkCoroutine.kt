package app.work.tracking

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.config.AnalyticsLogger
import app.config.deepLinkData
import app.config.dialogVisible
import app.config.permissionDenied
import app.detect.MoviesViewModel
import app.viewmodel.PlayMovieDetailsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// TaskCoroutine kind 11: the effect of the root content that opens the movie of an FCM deep link
// once the app has landed on home.
class FcmMovieLinkCoroutine(
    private val viewModel: MoviesViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d("qiowueouq", "onCreate: fcmDeepLinkReceived 2: " + permissionDenied.value)
        Log.d("qiowueouq", "onCreate: isLandedOnHome 2: " + dialogVisible.value)

        // Launch needs both flags true and deep-link data present. Otherwise no event is
        // logged and nothing starts.
        if (!dialogVisible.value) return
        if (!permissionDenied.value) return

        val dee = deepLinkData ?: return

        AnalyticsLogger.logEvent("fcm_movies_link_api_called")

        val detailPath = dee.detailPath
        val referer: String =
            "https://fmoviesunblocked.net/spa/videoPlayPage/movies/" + detailPath + "?id=" + dee.subjectId
        // A non-numeric subjectId stops here, after the analytics event has already been
        // logged.
        val subjectId = dee.subjectId.toLongOrNull() ?: return
        val season = dee.playSeason
        val episode = dee.playEpisode

        // The launch is tied to viewModelScope and is cancelled when the view model is
        // cleared.
        viewModel.viewModelScope.launch(
            block = PlayMovieDetailsCoroutine(viewModel, subjectId, detailPath, season, episode, referer, null)
        )
    }
}
