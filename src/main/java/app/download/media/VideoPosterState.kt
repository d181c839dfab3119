package app.download.media

import kotlinx.coroutines.flow.MutableStateFlow

/** Poster image of the last <video> tag reported by the in-app browser's page script. */
object VideoPosterState {
    val posterUrl = MutableStateFlow<String?>(null)
}
