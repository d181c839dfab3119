package drawer

import android.view.View
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** The header's search button: shows the search field in place of the title (hideSearchBar undoes it). */
class SearchClickListener(private val fragment: MainFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val content = fragment.binding.content
        content.searchButton.visibility = View.GONE
        content.sortButton.visibility = View.GONE
        content.proIcon.visibility = View.VISIBLE
        content.titleView.visibility = View.GONE
        content.searchInput.visibility = View.VISIBLE
        content.searchInput.requestFocus()
    }
}
