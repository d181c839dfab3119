/*
 * Holds up to four captured values in a two-argument function, and kind chooses what runs. Kinds
 * 0, 2, 3, 4 and 5 cast the captured values and hand them to a composable toolbar or screen. Kind
 * 1 saves and applies the sort choice passed in as the two arguments. Any other kind builds a box
 * with a floating-button slot. Only kind 1 reads the arguments. Each constructor fixes which of
 * its parameters goes into which slot, so callers must match the slot order that their kind reads.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.download.Callback
import app.download.ValueSetter
import app.detect.DownloadViewModel
import app.detect.MoviesViewModel
import data.repository.AppPreferences
import app.ui3.DownloadListContent
import app.ui3.DownloadScreens
import app.toolbar.ActionButtons
import app.callbacks.CallbackReference
import androidx.compose.foundation.layout.PaddingValues
import android.app.Activity
import android.content.Context
import androidx.compose.ui.text.input.TextFieldValue
import app.model.SortType
import app.model.SortOrder
import app.model.SocialPlatform
import app.widgets.ActionSlot

internal class ComposeActionHandler private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : (Any?, Any?) -> Any? {
    /**
     * Entry point for kind 3: the trailing Int is ignored and onNavigateUp goes into the first
     * slot, which is where kind 3 reads it back.
     */
    constructor(
        padding: PaddingValues,
        viewModel: DownloadViewModel,
        moviesViewModel: MoviesViewModel,
        onNavigateUp: () -> Unit,
        ignored: Int
    ) : this(3, onNavigateUp, padding, viewModel, moviesViewModel)

    /**
     * Generic entry: kind comes from the last parameter, and the four values fill the slots in the
     * order given.
     */
    constructor(first: Any?, state: MutableState<*>, third: Any?, fourth: Any?, kind: Int) :
        this(kind, first, state, third, fourth)

    constructor(first: Any?, second: Any?, third: Any?, fourth: CallbackReference, ignored: Int, kind: Int) :
        this(kind, first, second, third, fourth)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            // Every cast throws ClassCastException if a constructor filled the slots in another
            // order than this branch reads them.
            val onSort: () -> Unit = first as () -> Unit
            val onFolder: () -> Unit = second as () -> Unit
            val onStar: () -> Unit = third as () -> Unit
            val onDls: () -> Unit = fourth as () -> Unit
            ActionButtons(onSort, onFolder, onStar, onDls)
        }
        1 -> {
            val prefs: AppPreferences = first as AppPreferences
            val selectedSort: MutableState<SortType> = second as MutableState<SortType>
            val selectedOrder: MutableState<SortOrder> = third as MutableState<SortOrder>
            val showDialog: MutableState<Boolean> = fourth as MutableState<Boolean>
            val newSort: SortType = p1 as SortType
            val newOrder: SortOrder = p2 as SortOrder
            // Enum names are stored as strings, so reading them back depends on the same constant
            // names; a renamed constant would leave a saved value that no longer matches.
            prefs.putString("sortType", newSort.name)
            prefs.putString("sortOrder", newOrder.name)
            selectedSort.value = newSort
            selectedOrder.value = newOrder
            // The dialog is closed last, so it hides only after both the preferences and the state
            // hold the new choice.
            showDialog.value = false
            Unit
        }
        2 -> {
            val vm: DownloadViewModel = first as DownloadViewModel
            val ctx: Context = second as Context
            val list: List<Any?> = third as List<Any?>
            val onNavigate: (Any?) -> Unit = fourth as (Any?) -> Unit
            DownloadListContent(vm = vm, context = ctx, list = list, onSelectJob = onNavigate)
        }
        3 -> {
            val padding: PaddingValues = second as PaddingValues
            val vm2: DownloadViewModel = third as DownloadViewModel
            val vm3: MoviesViewModel = fourth as MoviesViewModel
            val onNavigateUp: () -> Unit = first as () -> Unit
            DownloadScreens.ShortsScreen(
                scaffoldPadding = padding, viewModel = vm2, moviesViewModel = vm3,
                onNavigateUp = onNavigateUp
            )
        }
        4 -> {
            val activity: Activity = first as Activity
            val textValue: TextFieldValue = second as TextFieldValue
            val onValueChange: (Any?) -> Unit = third as (Any?) -> Unit
            val onDownloadClick: (Any?) -> Unit = fourth as (Any?) -> Unit
            DownloadScreens.UrlTextField(
                activity =activity,
                textValue = textValue,
                onValueChange = onValueChange,
                onDownloadClick = onDownloadClick
            )
        }
        5 -> {
            val platform: SocialPlatform = first as SocialPlatform
            val vm: DownloadViewModel = second as DownloadViewModel
            val onNavigateUp: (Any?) -> Unit = third as (Any?) -> Unit
            val onNavigateShorts: (Any?) -> Unit = fourth as (Any?) -> Unit
            DownloadScreens.WebsiteDownloadPage(
                platform = platform,
                viewModel = vm,
                onNavigateUp = onNavigateUp,
                onNavigateShorts = onNavigateShorts
            )
        }
        else -> {
            val modifier: Modifier = first as Modifier
            val showFab: MutableState<*> = second as MutableState<*>
            val fabContent: @Composable () -> Unit = third as @Composable () -> Unit
            val boxScope: ActionSlot = fourth as ActionSlot
            // remember keeps the same ValueSetter across recompositions, so the modifier built
            // from it is not handed a new instance on every pass.
            val onScrollTop: ValueSetter = remember { ValueSetter(showFab, 22) }
            val scrollModifier: Modifier = U0.B_2.l(modifier, onScrollTop)
            // propagateMinConstraints passes the box's minimum constraints on to its children, so
            // fabContent is laid out at least that large.
            Box(modifier = scrollModifier, propagateMinConstraints = true) {
                fabContent()
                val onFabClick: Callback = remember { Callback(showFab, 23) }
                // The slot content receives the click Callback, which shares the showFab state
                // with the setter given to the modifier.
                boxScope.Content(onFabClick)
            }
            Unit
        }
    }
}
