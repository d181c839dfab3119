package app.detect

import androidx.lifecycle.ViewModel
import app.facebook.FacebookVideoRepository
import app.instagram.InstagramRepository
import app.scraper.VideoUrlResolver
import app.util.NetworkMonitor
import app.video.TwitterVideoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import data.repository.AppPreferences
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import tiktok.TikTokFetcher

// ─── Search ViewModel ────────────────────────────────────────────────────────

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val preferences: AppPreferences,
    private val networkMonitor: NetworkMonitor,
    private val facebookRepository: FacebookVideoRepository,
    private val instagramRepository: InstagramRepository,
    private val tikTokRepository: TikTokFetcher,
    private val twitterRepository: TwitterVideoRepository,
    private val allVideoRepository: VideoUrlResolver
) : ViewModel() {

    private val _uiState = MutableStateFlow(false)
    val uiState: StateFlow<Boolean> = _uiState.asStateFlow()

    /**
     * Buffered channel read through receiveAsFlow, so each event reaches only one collector.
     */
    private val _eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val eventFlow = _eventChannel.receiveAsFlow()

    /**
     * Non-suspending. The result is ignored, so the event is lost if the buffer is full or the
     * channel is closed.
     */
    fun sendEvent(event: UiEvent) {
        _eventChannel.trySend(event)
    }

    companion object {
        fun detectPlatform(url: String): Platform {
            val lower = url.lowercase()
            // The host is null for unparsable or scheme-less input, which leaves the domain empty.
            val domain = runCatching { URI(lower).host }.getOrNull()
                ?.removePrefix("www.") ?: ""
            return when {
                "facebook" in lower || "fb.watch" in lower || "fb.com" in lower ->
                    Platform.FACEBOOK
                "twitter" in lower || domain == "x.com" || domain.endsWith(".x.com") ->
                    Platform.TWITTER
                "instagram" in lower -> Platform.INSTAGRAM
                "tiktok" in lower    -> Platform.TIKTOK
                else                 -> Platform.OTHER
            }
        }
    }
}
