/*
 * Lists movies as padded, full-width text rows made in code, each showing a title, and a tap
 * passes that row's movie to [onClick]. The items list is typed List<Any>, but onBindViewHolder
 * casts every entry to MoviesModel.Movie.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel

/** Rows of the older movie list: the movie's title; a tap hands the movie to [onClick]. */
class MovieAdapter(
    private val items: List<Any>,
    private val onClick: (MoviesModel.Movie) -> Unit,
) : RecyclerView.Adapter<MovieAdapter.Holder>() {

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val title = TextView(parent.context)
        title.setPadding(32, 32, 32, 32)
        title.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(title)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every entry must be a MoviesModel.Movie; any other type throws ClassCastException at
        // bind time.
        val movie = items[position] as MoviesModel.Movie
        holder.title.text = movie.title
        holder.title.setOnClickListener { onClick(movie) }
    }

    override fun getItemCount(): Int = items.size
}
