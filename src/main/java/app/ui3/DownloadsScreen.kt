package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import app.detect.DownloadViewModel
import app.theme.AppFonts
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Page 0 of the downloads pager: the tasks not finished yet, each with its progress, a
 * run/pause switch (DeleteTaskAction: on resumes, off pauses) and a delete button.
 */
@Composable
fun DownloadsScreen(downloadViewModel: DownloadViewModel, onSelect: (Category) -> Unit) {
    val context = LocalContext.current
    val running by downloadViewModel.unfinished.collectAsState(initial = emptyList())
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(2131099700)),
        contentAlignment = Alignment.Center
    ) {
        if (running.isEmpty()) {
            EmptyState(onClick = { onSelect(Category.HOME) })
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(6.sdp)
            ) {
                items(running, key = { it.id }) { task ->
                    TaskRow(task, { checked -> DeleteTaskAction(context, downloadViewModel, task).invoke(!checked, checked) }) {
                        downloadViewModel.removeDownload(task.id)
                    }
                }
            }
        }
    }
}

@Composable
private fun TaskRow(task: DownloadTaskEntity, onToggle: (Boolean) -> Unit, onDelete: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(2131100670))
            .padding(horizontal = 10.sdp, vertical = 6.sdp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = task.fileName,
                color = colorResource(2131100773),
                fontSize = 11.ssp,
                fontFamily = AppFonts.primary,
                maxLines = 1
            )
            Text(
                text = "${task.progress}% · ${task.status.name.lowercase()}",
                color = colorResource(2131100774),
                fontSize = 9.ssp,
                fontFamily = AppFonts.primary
            )
            LinearProgressIndicator(
                progress = { task.progress / 100f },
                modifier = Modifier.fillMaxWidth().padding(top = 4.sdp),
                color = colorResource(2131099755)
            )
        }
        Switch(
            checked = task.status == DownloadStatus.RUNNING || task.status == DownloadStatus.QUEUED,
            onCheckedChange = onToggle
        )
        IconButton(onClick = onDelete) {
            Icon(Icons.Filled.Delete, contentDescription = "delete", tint = colorResource(2131100773))
        }
    }
}
