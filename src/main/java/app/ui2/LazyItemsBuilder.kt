/*
 * Adds one lazy entry per movie to a list scope or a grid scope. Each entry is delegated to a
 * MovieGridItemRenderer built from the same movie list and click callback.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel

class LazyItemsBuilder(
    private val items: List<MoviesModel.Movie>,
    private val itemContent: (Any?, Any?) -> Unit,
    private val type: Int
) {
    fun addRow(scope: LazyListScope) {
        // The renderer type is swapped here: builder type 0 gives renderer type 1, any other value
        // gives 0, and that renderer type is what row clicks later report.
        val renderer = MovieGridItemRenderer(
            type = if (type == 0) 1 else 0,
            movies = items,
            onItemClick = itemContent
        )
        scope.items(items.size) { index -> with(renderer) { renderItem(index) } }
    }

    fun addGrid(scope: LazyGridScope) {
        // Grids always use renderer type 2, whatever the builder's type.
        val renderer = MovieGridItemRenderer(
            type = 2,
            movies = items,
            onItemClick = itemContent
        )
        scope.items(items.size) { index -> with(renderer) { renderGridItem(index) } }
    }
}
