/*
 * A zero-argument click handler. When invoked, it opens the URL typed in the text field and logs
 * an analytics event that depends on the button's mode.
 */
package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.util.AnalyticsUtils
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

class SearchClickAction(
    val activity: Activity,
    val callback: (String) -> Unit,
    val searchEnabled: Boolean,
    val isDownloading: Boolean,
    val videoInfoState: MutableState<TextFieldValue>
    ) : Function0<Unit> {
    override fun invoke() {
        // The text is read when the click happens, so the latest typed value is used.
        val url = videoInfoState.value.text
        openWebsite(activity, url, callback)
        // Only a MainActivity may host this action
        activity as MainActivity
        // search_button_click is logged only when search is enabled and no download is running;
        // every other case logs downloading_button_click.
        AnalyticsUtils.logEvent(
            if (searchEnabled && !isDownloading) {
                "search_button_click"
            } else {
                "downloading_button_click"
            }
        )
    }
}
