package app.detect

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state.DownloadDetailsError
import app.state.DownloadDetailsLoading
import app.state.DownloadDetailsState
import app.state.DownloadDetailsSuccess
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.GetVideoDetails
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.ShortsVideosModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.state.NetworkState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import usecase.GetMoviesUseCase
import usecase.GetShortsVideosUseCase
import usecase.GetVideoDetailUseCase
import usecase.StreamMoviesUseCase

/** Feeds of the Movies and Shorts tabs and the video preview. */
class MoviesViewModel(
    private val shortsVideosUseCase: GetShortsVideosUseCase,
    private val moviesUseCase: GetMoviesUseCase,
    private val videoDetailUseCase: GetVideoDetailUseCase,
    private val streamMoviesUseCase: StreamMoviesUseCase
) : ViewModel() {

    /** Popular movies; Loading until the first request answers. */
    val moviesState: MutableState<NetworkState<MoviesModel>> = mutableStateOf(NetworkState.Loading)
    val trendingState: MutableState<NetworkState<MoviesModel>> = mutableStateOf(NetworkState.Loading)
    val shortsState: MutableState<NetworkState<ShortsVideosModel>> = mutableStateOf(NetworkState.Loading)
    val videoDetailsState: MutableState<NetworkState<GetVideoDetails>> = mutableStateOf(NetworkState.Loading)

    /** Streams of the movie that a notification deep link opened (the root content's stream sheet). */
    val playMovieFlow: MutableStateFlow<DownloadDetailsState> = MutableStateFlow(DownloadDetailsLoading())

    fun clearPlayMovieState() {
        playMovieFlow.value = DownloadDetailsLoading()
    }

    /** Loads the streams of the notification's movie into [playMovieFlow]: success with the details, or the error. */
    suspend fun loadPlayMovieDetails(subjectId: Long, detailPath: String, season: Int, episode: Int, referer: String) {
        playMovieFlow.value = DownloadDetailsLoading()
        playMovieFlow.value = streamMoviesUseCase(streamBaseUrl, referer, detailPath, subjectId, season, episode)
            .fold({ DownloadDetailsSuccess(it) }, { DownloadDetailsError(it.message) })
    }

    val moviesUrl: String get() = "${apiBaseUrl}videos?fields=channel,id,owner,title&sort=recent&limit=20"
    val trendingVideosUrl: String get() = "${apiBaseUrl}videos?fields=channel,id,owner,title&sort=trending&limit=20"

    fun getPopularMovies() {
        viewModelScope.launch { loadMovies(moviesUrl) }
    }

    fun getTrendingMovies() {
        viewModelScope.launch { fetchMovies(trendingVideosUrl) }
    }

    suspend fun loadMovies(url: String) {
        moviesState.value = moviesUseCase(url).fold({ NetworkState.Success(it) }, { NetworkState.Error(it.message) })
    }

    suspend fun fetchMovies(url: String) {
        trendingState.value = moviesUseCase(url).fold({ NetworkState.Success(it) }, { NetworkState.Error(it.message) })
    }

    fun getShorts(language: String, type: String) {
        viewModelScope.launch {
            shortsState.value = shortsVideosUseCase(language, type).fold({ NetworkState.Success(it) }, { NetworkState.Error(it.message) })
        }
    }

    fun getVideoDetails(videoId: String) {
        viewModelScope.launch {
            videoDetailsState.value = videoDetailUseCase(videoId).fold({ NetworkState.Success(it) }, { NetworkState.Error(it.message) })
        }
    }

    companion object {
        /** Base of the movie list API; a setting (or a test) points it at another host. */
        @JvmStatic
        var apiBaseUrl: String = "https://api.dailymotion.com/"

        /** Base of the movie-stream API (no host is named in the app); a setting (or a test) gives it. */
        @JvmStatic
        var streamBaseUrl: String = ""

        /** Address and access token of the shorts feed; a setting (or a test) provides them. */
        @JvmStatic
        var shortsUrl: String = ""
        @JvmStatic
        var shortsToken: String = ""
    }
}
