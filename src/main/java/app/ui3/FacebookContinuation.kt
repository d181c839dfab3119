/*
 * Suspend lambda that writes into one shared MutableState, choosing what to write by kind. Kinds 0
 * to 4 store a Boolean. Any other kind stores a TextFieldValue of MediaUtils.pendingFilePath, but
 * only when that path matches one of the listed sites. The coroutine scope passed to invoke is not
 * used.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.util.MediaUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Because state is typed Any?, the caller must pair each kind with a state that reads the matching
 * value type: Boolean or TextFieldValue.
 */
class FacebookContinuation(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val dismissAction = AdController.dismissAction
                state.value = false
            }
            1 -> {
                val dismissAction = AdController.dismissAction
                state.value = false
            }
            2 -> {
                // Kind 2 is the only branch that sets true; kinds 0, 1, 3 and 4 all set false.
                state.value = true
            }
            3 -> {
                state.value = false
            }
            4 -> {
                state.value = false
            }
            else -> {
                val videoUrl = MediaUtils.pendingFilePath
                // Only links from the supported sites are put into the text field.
                if (videoUrl.contains("fb.", ignoreCase = true) || videoUrl.contains("facebook", ignoreCase = true) || (videoUrl.contains("tiktok", ignoreCase = false) && videoUrl.contains("video/", ignoreCase = false)) || videoUrl.contains("vt.tiktok", ignoreCase = false) || videoUrl.contains("vm.tiktok", ignoreCase = false) || videoUrl.contains("instagram", ignoreCase = true) || videoUrl.contains("twitter", ignoreCase = true) || videoUrl.contains("x.com", ignoreCase = true) || videoUrl.contains("pinterest", ignoreCase = true) || videoUrl.contains("pin.it", ignoreCase = true) || videoUrl.contains("imdb", ignoreCase = true) || videoUrl.contains("aparat", ignoreCase = true) || videoUrl.contains("reddit", ignoreCase = false)) {
                    state.value = TextFieldValue(MediaUtils.pendingFilePath)
                }
            }
        }
    }
}
