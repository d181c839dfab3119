/*
 * Renders the downloads page in Compose. DownloadScreen turns the view model's task stream into
 * CompletedFile entries for files still on disk. It shows nothing until the first emission,
 * EmptyState for an empty list, and DownloadListContent otherwise. DownloadListContent sorts the
 * entries by the type and order saved in AppPreferences, exposes its sort dialog through the
 * global dismissAction, and lists one DownloadItem card per entry. Each card owns its own menu and
 * dialog flags, hands share, delete, rename and info actions to FileUtils, DownloadDialogs and the
 * view model, and runs view-model work in its own coroutine scope.
 */
@file:JvmName("DownloadListKt")

package app.ui3

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.util.MediaUtils
import app.detect.DownloadViewModel
import free.best.downlaoder.alldownloader.fast.downloader.R
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import app.download.DownloadDialogs
import app.menus.ItemOptionsMenu
import data.repository.AppPreferences
import app.model.SortOrder
import app.model.SortType
import app.util.FileUtils
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import java.io.File
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Read-only view of the extensions, all lowercase, so anything compared against it must be
 * lowercased first, as the filter in DownloadListContent does.
 */
val imageExtensions: List<String>
    get() = _imageExtensions

/**
 * Shared setter used by the menu and dialog callbacks to flip a visibility flag; writing the
 * MutableState recomposes every reader of that flag.
 */
fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

// Replaced by the list screen with the action that opens its sort dialog
var dismissAction: () -> Unit = {}

private val _imageExtensions = listOf(
    "jpg",
    "jpeg",
    "png"
)

@Composable
fun DownloadListContent(
    downloadViewModel: DownloadViewModel, context: Context,
    list: List<CompletedFile>, onItemClick: (File) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on context, so a new AppPreferences is built only when the context changes, not on
    // every recomposition.
    val prefs = remember(context) {
        AppPreferences(context)
    }
    val showSearchDialog = remember { androidx.compose.runtime.mutableStateOf(false) }
    // remember keeps the same lambda instance across recompositions. It captures this
    // composition's showSearchDialog, so the global opens the dialog of whichever list was
    // composed most recently.
    dismissAction = remember { { setFlag(showSearchDialog, true) } }

    // A saved name that no longer matches an enum constant makes valueOf throw. The catch then
    // falls back to DATE, and the same pattern for sortOrder falls back to DESCENDING.
    val sortType = remember {
        mutableStateOf(
            try { SortType.valueOf(prefs.getString("sortType", SortType.DATE.name)) } catch (e: Exception) { SortType.DATE }
        )
    }
    val sortOrder = remember {
        mutableStateOf(
            try { SortOrder.valueOf(prefs.getString("sortOrder", SortOrder.DESCENDING.name)) } catch (e: Exception) { SortOrder.DESCENDING }
        )
    }
    
    // Apply sorting to files
    val sortedList = remember(sortType.value, sortOrder.value, list) {
        // Recomputed only when the type, the order or the incoming list changes. The enum ordinal
        // picks the comparator argument: ordinal 0 uses CompletedFileComparator(2), 1 uses (0) and
        // 2 uses (1), while any higher ordinal throws NoWhenBranchMatchedException.
        val comparator = when (sortType.value.ordinal) {
            0 -> CompletedFileComparator(2)
            1 -> CompletedFileComparator(0)
            2 -> CompletedFileComparator(1)
            else -> throw NoWhenBranchMatchedException()
        }
        
        // Only ASCENDING keeps the comparator's own order; every other value reverses it, so
        // DESCENDING over entries ranked A, B, C yields C, B, A. sortedWith returns a new list and
        // leaves the input untouched.
        val sorted = if (sortOrder.value == SortOrder.ASCENDING) {
            list.sortedWith(comparator)
        } else {
            list.sortedWith(comparator.reversed())
        }
        
        sorted
    }

    // Keeps the File of each sorted entry whose extension, lowercased, is not in imageExtensions;
    // it is re-keyed on sortedList, so a new sort refilters.
    val files = remember(sortedList) {
        // Filter out image files (jpg, jpeg, png)
        sortedList.map { it.file }.filter { file ->
            val fileExt = FileUtils.getFileExtension(file).lowercase()
            fileExt !in imageExtensions
        }
    }

    // Sort dialog
    if (showSearchDialog.value) {
        // Applying stores the choice in state, which re-keys sortedList. It then persists both
        // names so the next composition restores them, and closes the dialog.
        DownloadDialogs.SortDialog(
            onDismissRequest = { showSearchDialog.value = false },
            onApplySorting = { newType: SortType, newOrder: SortOrder ->
                sortType.value = newType
                sortOrder.value = newOrder
                prefs.putString("sortType", newType.name)
                prefs.putString("sortOrder", newOrder.name)
                setFlag(showSearchDialog, false)
            }
        )
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.page_background))
            .padding(horizontal = 6.sdp)
    ) {
        // Cards come from sortedList, so their order follows the current sort; each card gets the
        // entity and its id from the entry's task.
        items(sortedList) { item ->
            DownloadItem(
                downloadViewModel = downloadViewModel,
                file = item.task,
                taskId = item.task.id,
                onItemClick = onItemClick
            )
        }
    }
}

@Composable
fun DownloadItem(
    downloadViewModel: DownloadViewModel,
    file: DownloadTaskEntity,
    taskId: Long,
    onItemClick: (File) -> Unit
) {
    val context = LocalContext.current
    // Every flag here is remembered per card, so each list item tracks its own menu and dialog
    // visibility independently.
    val pressOffset = remember { mutableStateOf(Offset.Zero) }
    val itemSize = remember { mutableStateOf(IntSize.Zero) }
    val showMenu = remember { mutableStateOf(false) }
    val showFileInfo = remember { mutableStateOf(false) }
    val showRename = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    // Keyed on filePath, so an entity whose path changes after a rename gets a fresh File.
    val localFile = remember(file.filePath) { File(file.filePath) }
    val coroutineScope = rememberCoroutineScope()

    // Result of the system delete request
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Runs when an IntentSender request started through this launcher returns. Only
            // RESULT_OK removes the task, so a cancelled or refused request leaves it listed.
            coroutineScope.launch {
                downloadViewModel.deleteTask(file)
            }
        }
    }

    val interactionSource = remember { MutableInteractionSource() }
    // clip comes before clickable so the primary-tinted ripple at 20% alpha stays inside the
    // rounded corners; the Card shape repeats the same 10 dp radius for its surface.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(75.sdp)
            .padding(horizontal = 5.dp, vertical = 3.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f)),
                onClick = { onItemClick(localFile) }
            ),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(R.color.screen_background),
            contentColor = colorResource(R.color.text_primary_b)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // The row body (thumbnail, name and size, menu icon) is DownloadTaskItemContent; the
        // icon's position and size go to pressOffset and itemSize for the options menu.
        val rowTrigger = remember { mutableStateOf(Unit) }
        ConstraintLayout(modifier = Modifier.fillMaxSize().padding(horizontal = 6.dp)) {
            // localFile.length() is read on every recomposition of the card and is 0 when the file
            // no longer exists.
            DownloadTaskItemContent(rowTrigger, this, {}, file, localFile.length(), pressOffset, itemSize, showMenu).invoke()
        }
    }

    // Item options menu
    if (showMenu.value) {
        // Each entry first clears showMenu and then acts, so the menu closes before any dialog
        // opens. Delete, Rename and Info only set flags that the blocks below react to.
        ItemOptionsMenu(
            pressOffset.value,
            itemSize.value,
            { setFlag(showMenu, false) }
        ) {
            // Share skips any dialog and goes straight to FileUtils.shareFile with the card's
            // File.
            DropdownMenuItem(
                text = { Text(text = "Share") },
                onClick = {
                    setFlag(showMenu, false)
                    FileUtils.shareFile(context, localFile)
                }
            )
            DropdownMenuItem(
                text = { Text(text = "Delete") },
                onClick = {
                    setFlag(showMenu, false)
                    setFlag(showDelete, true)
                }
            )
            DropdownMenuItem(
                text = { Text(text = "Rename") },
                onClick = {
                    setFlag(showMenu, false)
                    setFlag(showRename, true)
                }
            )
            DropdownMenuItem(
                text = { Text(text = "Info") },
                onClick = {
                    setFlag(showMenu, false)
                    setFlag(showFileInfo, true)
                }
            )
        }
    }
    
    // Delete Options Sheet
    if (showDelete.value) {
        // Confirming hands the view model the context, File, entity and the launcher above, so
        // deleteFile can start a system request whose RESULT_OK leads to deleteTask.
        DownloadDialogs.ConfirmDeleteDialog(
            onDismiss = { showDelete.value = false },
            onDelete = {
                setFlag(showDelete, false)
                coroutineScope.launch {
                    downloadViewModel.deleteFile(context, localFile, file, launcher)
                }
            }
        )
    }
    
    // Rename dialog  
    if (showRename.value) {
        // Computed afresh on each recomposition while the dialog is open, from the entity's
        // current path.
        val oldName = FileUtils.getDisplayName(File(file.filePath))
        DownloadDialogs.RenameDialog(
            currentName = oldName,
            onDismiss = { showRename.value = false },
            onRename = { newName: String ->
                setFlag(showRename, false)
                coroutineScope.launch {
                    // Runs in the card's coroutine scope, which Compose cancels when the card
                    // leaves composition.
                    downloadViewModel.renameFile(context, localFile, file, newName)
                }
            }
        )
    }

    if (showFileInfo.value) {
        // Starts empty and is filled after the first frame by the effect below. Because both sit
        // inside this branch, they live only while the info dialog is shown.
        val pathHolder = remember { mutableStateOf("") }
        LaunchedEffect(file.filePath) {
            pathHolder.value = localFile.absolutePath
        }
        // File.lastModified() returns 0 for a missing file, which formats as the epoch start in
        // the system zone; length() likewise gives 0.
        val lm = localFile.lastModified()
        val dateStr = MediaUtils.dateFormatter.format(Instant.ofEpochMilli(lm).atZone(ZoneId.systemDefault()))
        val sizeStr = MediaUtils.formatFileSize(localFile.length())
        DownloadDialogs.FileInfoDialog(
            name = file.fileName,
            date = dateStr,
            size = sizeStr,
            duration = pathHolder.value,
            onDismiss = { showFileInfo.value = false }
        )
    }
}

@Composable
fun DownloadScreen(
    downloadViewModel: DownloadViewModel,
    pageUpdater: (Int) -> Unit,
    onNavigate: (String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on the view model, so the pipeline is built once per instance. Tasks whose file is
    // gone are dropped. distinctUntilChanged compares the filtered entity lists by equals, so
    // unchanged results are not wrapped again. flowOn moves the filtering and File.exists checks
    // onto Dispatchers.IO.
    val completedFlow = remember(downloadViewModel) {
        downloadViewModel.state
            .map { tasks -> tasks.filter { File(it.filePath).exists() } }
            .distinctUntilChanged()
            .map { tasks -> tasks.map { CompletedFile(it) } }
            .flowOn(Dispatchers.IO)
    }
    // null until the first emission, which lets the screen tell "not loaded yet" apart from "no
    // files".
    val state by completedFlow.collectAsState(initial = null)
    val isEmpty = state?.isEmpty()
    // Keyed on isEmpty, so the log runs on the first load and whenever the list switches between
    // empty and non-empty, not on every size change.
    LaunchedEffect(isEmpty) {
        Log.d("DownloadScreen", "Completed files: ${state?.size}")
    }
    Box(
        modifier = Modifier
            .padding(top = 38.sdp, bottom = 40.sdp)
            .fillMaxSize()
            .background(colorResource(R.color.page_background)),
        contentAlignment = Alignment.Center
    ) {
        when {
            state == null -> Unit
            // An empty list shows EmptyState, whose button asks the pager for page 0.
            state!!.isEmpty() -> EmptyState(onClick = { pageUpdater(0) })
            else -> DownloadListContent(
                downloadViewModel = downloadViewModel,
                context = context,
                list = state!!,
                // Images open in the image viewer, other files in a player chosen by the user
                // (FileOpenHandler).
                onItemClick = { f ->
                    val files = state!!
                    val item = files.first { it.file.path == f.path }
                    FileOpenHandler(onNavigate, files.map { it.file }, scope, downloadViewModel, item.task, context).invoke(f)
                }
            )
        }
    }
}

@Composable
fun EmptyState(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.sdp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(24.sdp))
        Image(
            painter = painterResource(R.drawable.img_empty_downloads),
            contentDescription = stringResource(R.string.empty_downloads_image),
            modifier = Modifier
                .size(80.sdp)
                .align(Alignment.CenterHorizontally)
        )
        Text(
            text = stringResource(R.string.no_downloads_yet),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.sdp)
                .padding(horizontal = 12.sdp),
            color = colorResource(R.color.text_secondary_b),
            fontSize = 10.ssp,
            fontFamily = FontFamily(Font(R.font.app_font)),
            textAlign = TextAlign.Center
        )
        // ButtonColors takes container, content, disabled container and disabled content colours
        // in that order, so the disabled look matches the enabled one.
        Button(
            onClick = { onClick() },
            modifier = Modifier.padding(vertical = 12.sdp),
            shape = RoundedCornerShape(12.sdp),
            colors = ButtonColors(
                colorResource(R.color.primary),
                colorResource(R.color.on_primary),
                colorResource(R.color.primary),
                colorResource(R.color.on_primary)
            )
        ) {
            Text(text = "Start Downloading")
        }
    }
}
