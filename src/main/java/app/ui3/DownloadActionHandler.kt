/*
 * Click handler with two modes. Mode 0 checks the URL typed into a text field and, if it passes,
 * logs a download click and hands the text to DownloadRequest. Any other mode logs the current
 * screen's name, clears the stored URL and navigates back.
 */
package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.analytics.ScreenType

class DownloadActionHandler(
    private val activity: Activity,
    private val onNavigate: (String) -> Unit,
    private val state: MutableState<*>,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            // In mode 0 the state must hold a TextFieldValue, and otherwise a ScreenType; any
            // other value makes these casts throw.
            val url = (state.value as TextFieldValue).text
            if (validateDownloadUrl(activity, url, onNavigate)) {
                EventActions.trigger(activity, "download_click", false, EventCallback(14))
                DownloadRequest.handler((state.value as TextFieldValue).text)
            }
        } else {
            val screenName = (state.value as ScreenType).name
            EventActions.trigger(activity, screenName, false, EventCallback(16))
            DownloadUrl.current = ""
            onNavigate("back")
        }
    }

}
