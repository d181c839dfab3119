/*
 * Shows the unfinished downloads as a list, or an empty-state prompt that leads back to the home
 * tab through onSelect. The task list comes from DownloadViewModel.unfinished as Compose state, so
 * each emission recomposes the screen. Each row is built by TaskItemContent from the whole list
 * and its index, with deleteTask as the cancel action.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import app.detect.DownloadViewModel
import free.best.downlaoder.alldownloader.fast.downloader.R
import ir.kaaveh.sdpcompose.sdp

/**
 * Page 0 of the downloads pager: the tasks not finished yet, each a TaskItemContent row (progress,
 * pause/resume, cancel, retry).
 */
@Composable
fun DownloadsScreen(downloadViewModel: DownloadViewModel, onSelect: (Category) -> Unit) {
    val context = LocalContext.current
    // Holds an empty list until the flow's first emission, so the empty state can show for a frame
    // even when tasks exist.
    val running by downloadViewModel.unfinished.collectAsState(initial = emptyList())
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.page_background)),
        contentAlignment = Alignment.Center
    ) {
        if (running.isEmpty()) {
            EmptyState(onClick = { onSelect(Category.HOME) })
        } else {
            // Rows are keyed by task id, so a row keeps its remembered state when tasks ahead of
            // it leave the list.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(6.sdp)
            ) {
                // A cancelled task is removed with its file (deleteTask).
                items(running.size, key = { running[it].id }) { index ->
                    TaskItemContent(running, downloadViewModel, downloadViewModel::deleteTask, context).invoke(this, index, currentComposer, 0)
                }
            }
        }
    }
}
