package adapters

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.best.downlaoder.alldownloader.fast.downloader.models.Video_urls

/**
 * Quality choices of the older download sheet: one row per entry (its quality and format); a tap
 * selects that entry, marks it and hands it to [onSelected]. [extractor] and [cookie] are those of
 * the resolved video.
 */
class VideoQualityAdapter(
    private val items: MutableList<Video_urls>,
    val extractor: String,
    val cookie: String,
    private val onSelected: (Video_urls) -> Unit,
) : RecyclerView.Adapter<VideoQualityAdapter.Holder>() {

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val label = TextView(parent.context)
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        label.setPadding(pad, pad, pad, pad)
        label.gravity = Gravity.CENTER
        label.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(label)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.label.text = "${item.quality} · ${item.ext}"
        // Selected: white on blue; the others: black on light grey.
        holder.label.setBackgroundColor(if (item.isSelected) Color.parseColor("#1976D2") else Color.parseColor("#EEEEEE"))
        holder.label.setTextColor(if (item.isSelected) Color.WHITE else Color.BLACK)
        holder.label.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            items.forEach { it.isSelected = false }
            items[index].isSelected = true
            notifyDataSetChanged()
            onSelected(items[index])
        }
    }
}
