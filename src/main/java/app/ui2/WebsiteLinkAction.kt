/*
 * Maps the site name in the chosen pair to a fixed home address and passes it on as an encoded
 * browser route.
 */
package app.ui2

import android.net.Uri
import android.webkit.URLUtil

class WebsiteLinkAction(
    private val list: List<Pair<String, String>>,
    private val index: Int,
    private val callback: (String) -> Unit
) : () -> Unit {

    override fun invoke() {
        // Only the pair's second element is read, and an unknown name gives an empty string.
        val webUrl: String = when (list[index].second) {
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

        // Empty or invalid addresses are dropped, so the callback never runs for an unknown name.
        // Uri.encode escapes slashes and colons, so the whole address fits after "browser/" as one
        // route segment.
        if (webUrl.isNotEmpty() && URLUtil.isValidUrl(webUrl)) {
            callback("browser/" + Uri.encode(webUrl))
        }
    }
}
