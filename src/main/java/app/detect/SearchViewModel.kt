/*
 * Turns a link into one UI event. fetchVideo picks a repository by platform, runs it in the view
 * model's scope and sends Found or OpenInBrowser, while uiState flags the running lookup. Events
 * pass through a buffered channel read as a flow, so each event reaches a single collector, and
 * events sent while no one collects wait in the buffer up to its capacity. detectPlatform is a
 * plain string and host check that needs no instance.
 */
package app.detect

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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
import kotlinx.coroutines.launch
import tiktok.TikTokFetcher
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import videoapi.VideoApiClient

// ─── Search ViewModel ────────────────────────────────────────────────────────

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val preferences: AppPreferences,
    private val networkMonitor: NetworkMonitor,
    val facebookRepository: VideoApiClient,
    private val instagramRepository: InstagramRepository,
    private val tikTokRepository: TikTokFetcher,
    private val twitterRepository: TwitterVideoRepository,
    val allVideoRepository: VideoUrlResolver
) : ViewModel() {

    private val _uiState = MutableStateFlow(false)
    val uiState: StateFlow<Boolean> = _uiState.asStateFlow()

    private val _eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val eventFlow = _eventChannel.receiveAsFlow()

    fun sendEvent(event: UiEvent) {
        // trySend never suspends, so events can be sent from code outside a coroutine.
        _eventChannel.trySend(event)
    }

    /**
     * Resolves a pasted or shared link through the repository of its platform, then the site
     * scrapers and the generic API, and reports the outcome as one UiEvent: Found with the media,
     * OpenInBrowser when nothing resolved, EmptyLinkEvent for a blank link, NoInternetEvent when
     * offline. uiState is true while the link resolves.
     */
    fun fetchVideo(context: Context, url: String) {
        // Trimmed first, so a link of only spaces counts as empty.
        val link = url.trim()
        if (link.isEmpty()) {
            sendEvent(EmptyLinkEvent)
            return
        }
        if (!networkMonitor.isConnected()) {
            sendEvent(NoInternetEvent)
            return
        }
        viewModelScope.launch {
            _uiState.value = true
            // Each repository returns a Result. A thrown exception is folded into a failure so it
            // also ends in OpenInBrowser. Cancellation is rethrown to keep the coroutine
            // cancellable.
            val result: Result<Any?> = try {
                when (detectPlatform(link)) {
                    Platform.FACEBOOK -> facebookRepository.fetchFacebookVideo(link)
                    Platform.TWITTER -> twitterRepository.resolveVideo(link)
                    Platform.INSTAGRAM -> instagramRepository.resolveInstagramVideo(context, link)
                    Platform.TIKTOK -> tikTokRepository.fetchVideo(context, link)
                    Platform.OTHER -> allVideoRepository.resolveVideo(link)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            _uiState.value = false
            // A lookup counts as found only when the value is VideoApiData with at least one video
            // URL; any other value, a failure or an empty list falls back to the browser.
            val data = result.getOrNull() as? VideoApiData
            if (data != null && data.videoUrls.isNotEmpty()) {
                sendEvent(Found(data, link))
            } else {
                sendEvent(OpenInBrowser(link))
            }
        }
    }

    companion object {
        fun detectPlatform(url: String): Platform {
            val lower = url.lowercase()
            // The host is null for a link without a scheme or one URI cannot parse; the domain is
            // then empty, and only the substring checks can match.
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
