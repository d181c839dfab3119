/*
 * Draws one movie as a MovieCard for either a lazy row or a lazy grid cell, looking it up by index
 * in the shared movie list. Both paths build a thumbnail address from the movie id, read the
 * title, size the card and wrap the click in a remembered MovieSelectAction before passing all
 * four to MovieCard. Row cells have a fixed size with start and top insets, and grid cells fill
 * the column width at a scaled height.
 */
package app.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dimens.scaledDp
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel

class MovieGridItemRenderer(
    private val movies: List<MoviesModel.Movie>,
    private val onItemClick: (Any?, Any?) -> Unit,
    private val type: Int
) {
    /** Row item (types 0 and 1) */
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        // The thumbnail address comes only from the movie id, so movies with equal ids show the
        // same image; an index outside the list throws here.
        val imageUrl =
            "https://www.dailymotion.com/thumbnail/video/${movies[index].id}?fields=thumbnail_360_url"

        val title = movies[index].title

        // Size is applied before padding, so the two paddings eat into the 120 by 180 box and
        // leave a 112 by 168 dp card.
        val modifier = Modifier
            .width(120.dp)
            .height(180.dp)
            .padding(start = 8.dp)
            .padding(top = 12.dp)

        // Keyed on callback, list and index so that a reused slot showing another movie gets a
        // fresh action; type needs no key because it is fixed for this renderer.
        val onClick = remember(onItemClick, movies, index) {
            MovieSelectAction(onItemClick, movies, index, type)
        }

        MovieCard(
            imageUrl = imageUrl,
            title = title,
            modifier = modifier,
            onClick = onClick
        )
    }

    /** Grid item (type 2) */
    @Composable
    fun LazyGridItemScope.renderGridItem(index: Int) {
        val imageUrl =
            "https://www.dailymotion.com/thumbnail/video/${movies[index].id}?fields=thumbnail_360_url"

        val title = movies[index].title

        // Width follows the grid cell, and height goes through scaledDp instead of the fixed dp
        // sizes used for row items.
        val modifier = Modifier
            .fillMaxWidth()
            .height(scaledDp(160))

        val onClick = remember(onItemClick, movies, index) {
            // Grid clicks pass 2 directly rather than the renderer's own type, so a grid renderer
            // built with another type still reports 2.
            MovieSelectAction(onItemClick, movies, index, 2)
        }

        MovieCard(
            imageUrl = imageUrl,
            title = title,
            modifier = modifier,
            onClick = onClick
        )
    }
}
