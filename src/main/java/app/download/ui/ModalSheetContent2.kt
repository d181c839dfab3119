/*
 * Holds the inputs of a download progress sheet. When invoked inside a ColumnScope, it forwards
 * their current values, with the callbacks, to DownloadDialogs.showDownloadProgress.
 */
package app.download.ui

import android.app.Activity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ads.CallbackAdapter
import kotlin.jvm.internal.Ref

/** Content of the modal bottom sheet that shows the download progress dialog. */
class ModalSheetContent2(
    val activity: Activity,
    val selectedIndex: Ref.IntRef,
    val titleState: MutableState<String>,
    val subtitleState: MutableState<String>,
    val tabState: MutableIntState,
    val isExpandable: MutableState<Boolean>,
    val skipPartial: MutableState<Boolean>,
    val dismissable: MutableState<Boolean>,
    val onDismissRequest: () -> Unit,
    val onCancel: () -> Unit,
    val onValueChange: (Any?) -> Unit,
) {
    /**
     * Reading each MutableState's value here subscribes this composition to it, so a change to any
     * of them reruns the call. selectedIndex is a plain Ref.IntRef, so a change to it is seen only
     * when something else triggers recomposition.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Adapter variant 3 wraps the value-change callback.
        val callback = remember(onValueChange) {
            // Keying remember on onValueChange keeps one adapter across recompositions and builds
            // a new one only when a different lambda instance is passed.
            CallbackAdapter(onValueChange, 3) as (Any?) -> Unit
        }

        DownloadDialogs.showDownloadProgress(
            activity = activity,
            index = selectedIndex.element,
            title = titleState.value,
            subtitle = subtitleState.value,
            tabCount = tabState.intValue,
            isExpandable = isExpandable.value,
            skipPartial = skipPartial.value,
            dismissable = dismissable.value,
            onDismissRequest = onDismissRequest,
            onCancel = onCancel,
            onValueChange = callback,
        )
    }
}
