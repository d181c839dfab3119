package app.facebook

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import videoapi.VideoApiClient

class FacebookViewModel(
    val context: Context,
    val facebookRepository: VideoApiClient
) : ViewModel() {

    val appContext: Context get() = context.applicationContext

    /**
     * Each holder is paired with the read-only view declared right after it; messages and errors
     * keep one extra slot so tryEmit from a callback does not drop the value.
     */
    val loading = MutableStateFlow(false)

    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    val events = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val messages: SharedFlow<String> = events.asSharedFlow()

    private val errorEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val errors: SharedFlow<String> = errorEvents.asSharedFlow()

    val result = MutableStateFlow<VideoApiData?>(null)

    val videoData: StateFlow<VideoApiData?> = result.asStateFlow()

    val selection = MutableStateFlow<String?>(null)

    val pendingDownload: StateFlow<String?> = selection.asStateFlow()

    val noInternetTrigger = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val noInternetEvents: SharedFlow<Unit> = noInternetTrigger.asSharedFlow()

    /** Resolves a Facebook post; the post URL is kept as the pending download's page. */
    suspend fun fetchVideo(url: String, path: String, title: String) {
        loading.value = true
        try {
            val resolved = facebookRepository.fetchFacebookVideo(url, title)
            val data = resolved.getOrNull()
            if (data != null && data.videoUrls.isNotEmpty()) {
                selection.value = url
                result.value = data
            } else {
                errorEvents.tryEmit(resolved.exceptionOrNull()?.message ?: "No video found")
            }
        } finally {
            loading.value = false
        }
    }

    /** A link reported by the page; ignored while a fetch runs, and reported when offline. */
    fun fetchVideoData(context: Context, link: String, activity: MainActivity?) {
        if (link.isBlank() || loading.value) return
        if (!MediaUtils.isNetworkAvailable(context)) {
            noInternetTrigger.tryEmit(Unit)
            return
        }
        viewModelScope.launch { fetchVideo(link, "", "") }
    }

    /** Hands resolved media to the activity's quality sheet once, then clears it. */
    fun startDownload(activity: MainActivity, data: VideoApiData, pageUrl: String?) {
        result.value = null
        activity.onVideoDataLoaded(data, pageUrl)
    }
}
