/*
 * Shows each download task as a row with its file name, a progress bar and a status line built
 * from the task's progress and state. The owning screen sets [list] and [speed] and then refreshes
 * the adapter itself, since neither property notifies on assignment. Rows are inflated from
 * item_download_progress and filled in onBindViewHolder.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.ProgressFragment

/**
 * Rows of the older in-progress list: each download's name, progress and state, with the current
 * download speed (bytes per second) beside the running ones.
 */
class DownloadAdapter(private val context: Context, private val fragment: ProgressFragment) :
    RecyclerView.Adapter<DownloadAdapter.ViewHolder>() {

    /**
     * The rows shown, in order; getItemCount and onBindViewHolder read it directly, so a new list
     * shows only after the caller notifies the adapter.
     */
    var list: List<DownloadTaskEntity> = emptyList()
    /**
     * One shared speed string; every RUNNING row shows this same value.
     */
    var speed: String = "0"

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvDownloadName)
        val progress: ProgressBar = view.findViewById(R.id.pbDownload)
        val status: TextView = view.findViewById(R.id.tvDownloadStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_download_progress, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.name.text = item.fileName
        holder.progress.progress = item.progress
        // The status line is chosen by state: progress 42 while RUNNING with speed "1200" gives
        // "42% · 1200 B/s", and while PAUSED gives "42% · paused".
        holder.status.text = if (item.status == DownloadStatus.RUNNING) {
            "${item.progress}% · ${speed} B/s"
        } else {
            "${item.progress}% · ${item.status.name.lowercase()}"
        }
    }
}
