package app.download.media

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Scan state of the page shown in the in-app browser: true from the start of a page load until
 * the page has finished and its media scripts ran.
 */
object MediaScanner {
    private val scanning = MutableStateFlow(false)
    val scanState: StateFlow<Boolean> = scanning.asStateFlow()

    fun setScanning(value: Boolean) {
        scanning.value = value
    }
}
