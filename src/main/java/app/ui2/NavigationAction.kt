package app.ui2

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.config.DeepLinkUtils
import app.config.MediaUtils
import app.navigation.Screen

/**
 * Creates a navigation action that processes a video URL. When the URL was accepted, the
 * "download_click" event is sent and the URL is handed on.
 *
 * @param activity The Activity instance.
 * @param onNavigate Callback for navigation events (e.g., "back").
 * @param uiState The state holding the entered URL.
 * @return A function () -> Unit that can be used as a button's onClick listener.
 */
fun NavigationAction(
    activity: Activity,
    onNavigate: (String) -> Unit,
    uiState: MutableState<TextFieldValue>
): () -> Unit {
    return {
        // Both steps run only when processVideoUrl returns true.
        if (DownloadHelper.processVideoUrl(activity, uiState.value.text, onNavigate)) {
            com.bumptech.glide.c_2.B(activity, "download_click", false) {}
            // The normalizer runs directly after the call, not inside the empty block passed to
            // it.
            DeepLinkUtils.normalizer.invoke(uiState.value.text)
        }
    }
}

/**
 * Creates a back navigation action.
 *
 * @param activity The Activity instance.
 * @param onNavigate Callback for navigation events (e.g., "back").
 * @param route The state holding the current screen, whose name is sent as the event name.
 * @return A function () -> Unit that can be used as a button's onClick listener.
 */
fun BackNavigationAction(
    activity: Activity,
    onNavigate: (String) -> Unit,
    route: MutableState<Screen>
): () -> Unit {
    return {
        // The current screen's name is sent before the source URL is cleared.
        com.bumptech.glide.c_2.B(activity, route.value.name, false) {}
        // This is cleared before navigating back, so the previous source URL is not left behind.
        MediaUtils.sourceUrl = ""
        onNavigate("back")
    }
}
