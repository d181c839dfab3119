/*
 * Value-change callback that updates a MutableState and reports a result to onStateChange. Mode 0
 * takes an edited TextFieldValue and mode 1 a URL string, both reported as DownloadUrl.parse of
 * the text. Any other mode takes a NativeAd, reported as LOADED.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.model.LoadState
import com.google.android.gms.ads.nativead.NativeAd

class StateUpdateCallback(
    private val onStateChange: (Any?) -> Unit,
    private val state: MutableState<Any?>,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                state.value = p1 as TextFieldValue
                onStateChange(DownloadUrl.parse((state.value as TextFieldValue).text))
            }

            1 -> {
                val url = p1 as String
                // An empty string is ignored, leaving the field and the reported value unchanged.
                // TextFieldValue(url) places the cursor at the start of the text.
                if (url.isNotEmpty()) {
                    state.value = TextFieldValue(url)
                    onStateChange(DownloadUrl.parse(url))
                }
            }

            else -> {
                state.value = p1 as NativeAd?
                onStateChange(LoadState.LOADED)
            }
        }
    }

}
