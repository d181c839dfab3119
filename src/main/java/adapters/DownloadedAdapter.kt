package adapters

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.DownloadedFragment
import java.io.File

/**
 * Rows of the older downloaded list: one file name a row; a tap opens the file in the player.
 * [searchText] is the filter the list was made with.
 */
class DownloadedAdapter(
    private val context: Context,
    private val activity: Activity?,
    private val fragment: DownloadedFragment,
) : RecyclerView.Adapter<DownloadedAdapter.Holder>() {
    var searchText: String = ""
    var files: List<File> = emptyList()

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val name = TextView(context)
        name.setPadding(32, 32, 32, 32)
        name.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(name)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        holder.name.text = file.name
        holder.name.setOnClickListener { fragment.moveToPlayer(file) }
    }

    override fun getItemCount(): Int = files.size
}
