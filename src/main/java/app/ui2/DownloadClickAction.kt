package app.ui2

import android.app.Activity
import android.content.Context
import android.webkit.URLUtil
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.config.AnalyticsLogger
import app.config.DeepLinkUtils
import app.config.MediaUtils
import app.ui.compose.SelectedOption
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

/**
 * Creates a download action that validates the entered URL and the network connection.
 *
 * @param context The Android Context, required for showing Toasts.
 * @param isEnabled Whether the "download_click" event is sent once validation passes.
 * @param activity The Activity the event is sent for.
 * @param uiState The state holding the entered URL.
 * @return A function () -> Unit that can be used as a button's onClick listener.
 */
fun DownloadClickAction(
    context: Context,
    isEnabled: Boolean,
    activity: Activity,
    uiState: MutableState<TextFieldValue>
): () -> Unit {
    // The text is read when clicked, not when the action is created.
    return {
        val url = uiState.value.text
        when {
            url.isEmpty() -> {
                Toast.makeText(context, R.string.msg_invalid_url, Toast.LENGTH_SHORT).show()
            }
            // URL format is checked before the network, so the no-network message appears only for
            // a well-formed URL.
            !URLUtil.isValidUrl(url) -> {
                Toast.makeText(context, R.string.msg_invalid_url, Toast.LENGTH_SHORT).show()
            }
            !MediaUtils.isNetworkAvailable(context) -> {
                Toast.makeText(context, R.string.msg_no_network, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // With isEnabled false, validation and toasts still run, but nothing is sent.
                if (isEnabled) {
                    // The block reads the state again when it runs, rather than reusing the
                    // checked url.
                    com.bumptech.glide.c_2.B(activity, "download_click", true) {
                        DeepLinkUtils.normalizer.invoke(uiState.value.text)
                    }
                }
            }
        }
    }
}

/**
 * Creates a download action for [MainActivity] that validates the entered URL and the network
 * connection and then logs the "downloading_button_click" event.
 *
 * @param context The Android Context, required for showing Toasts.
 * @param isEnabled Whether the "download_click" event is sent once validation passes.
 * @param activity The activity, which must be a [MainActivity].
 * @param uiState The state holding the entered URL.
 * @return A function () -> Unit that can be used as a button's onClick listener.
 */
fun DownloadingButtonClickAction(
    context: Context,
    isEnabled: Boolean,
    activity: Activity,
    uiState: MutableState<TextFieldValue>
): () -> Unit {
    // The text is read when clicked, not when the action is created.
    return {
        val url = uiState.value.text
        when {
            url.isEmpty() -> {
                Toast.makeText(context, R.string.msg_invalid_url, Toast.LENGTH_SHORT).show()
            }
            !URLUtil.isValidUrl(url) -> {
                Toast.makeText(context, R.string.msg_invalid_url, Toast.LENGTH_SHORT).show()
            }
            !MediaUtils.isNetworkAvailable(context) -> {
                Toast.makeText(context, R.string.msg_no_network, Toast.LENGTH_SHORT).show()
            }
            else -> {
                if (isEnabled) {
                    com.bumptech.glide.c_2.B(activity, "download_click", true) {
                        DeepLinkUtils.normalizer.invoke(uiState.value.text)
                    }
                }
                // A non-MainActivity throws ClassCastException here, and the event below is then
                // not logged.
                activity as MainActivity
                // This is logged whenever validation passes, even when isEnabled is false.
                AnalyticsLogger.logEvent("downloading_button_click")
            }
        }
    }
}

/**
 * Creates an action that passes the currently selected option to [DownloadHelper].
 *
 * @param activity The Activity instance.
 * @param isEnabled Flag handed on to the helper.
 * @param onResult Callback handed on to the helper.
 * @param optionState The state holding the selected option.
 * @return A function () -> Unit that can be used as a button's onClick listener.
 */
fun OptionClickAction(
    activity: Activity,
    isEnabled: Boolean,
    onResult: (String) -> Unit,
    optionState: MutableState<SelectedOption>
): () -> Unit {
    return {
        // The option is read when clicked, so the latest selection is handed on.
        DownloadHelper.handleOption(optionState.value, activity, isEnabled, onResult)
    }
}
