/*
 * Click handler for one list item, built through either public constructor. The movie form calls
 * its callback with the clicked movie's id and title. The website form maps the clicked pair's
 * label to a fixed start page and navigates to the browser route with that page encoded. The
 * callback is stored untyped and cast back to the matching function type on each click, with the
 * mode choosing the cast.
 */
package app.ui3

import android.net.Uri
import android.webkit.URLUtil
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel

class ItemClickAction private constructor(
    private val mode: Int,
    private val items: List<*>,
    private val index: Int,
    private val callback: Function<Unit>
) : () -> Unit {

    constructor(
        onItemClick: (String, String) -> Unit,
        movies: List<MoviesModel.Movie>,
        index: Int,
        mode: Int
    ) : this(mode, movies, index, onItemClick)

    constructor(
        websites: List<Pair<*, String>>,
        index: Int,
        onNavigate: (String) -> Unit
    ) : this(2, websites, index, onNavigate)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any mode other than 2 takes the movie path, so items must then hold MoviesModel.Movie
        // and index must be within the list.
        if (mode != 2) {
            val onItemClick = callback as (String, String) -> Unit
            val movie = items[index] as MoviesModel.Movie
            onItemClick(movie.id, movie.title)
        } else {
            val onNavigate = callback as (String) -> Unit
            val label = (items[index] as Pair<*, *>).second as String
            // Start page of the website with this label
            val websiteUrl = when (label) {
                "Dailymotion" -> "https://www.dailymotion.com/"
                "WatchOnline" -> "https://www.watch-movies.com.pk/"
                "TubiTv" -> "https://tubitv.com/"
                "Tumblr" -> "https://www.tumblr.com/explore/video"
                "YesMovies" -> "https://ww.yesmovies.ag/yes.html"
                "IMDB" -> "https://www.imdb.com/"
                "SolarMovie" -> "https://solarmovie2.com/home.html"
                "Filmzie" -> "https://www.filmzie.com/"
                else -> ""
            }
            // A label with no entry maps to the empty string, and the click then does nothing.
            if (websiteUrl.isNotEmpty() && URLUtil.isValidUrl(websiteUrl)) {
                onNavigate("browser/" + Uri.encode(websiteUrl))
            }
        }
    }

}
