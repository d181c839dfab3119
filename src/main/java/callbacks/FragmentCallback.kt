package callbacks

import androidx.core.os.bundleOf
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.MoviesModel
import ui.BaseFragment

/** A movie row's tap (kind 21): opens the movie in the Dailymotion player screen. */
class FragmentCallback(private val fragment: BaseFragment, private val kind: Int) : (MoviesModel.Movie) -> Unit {
    override fun invoke(movie: MoviesModel.Movie) {
        fragment.navigate(R.id.dailyMotionPlayerFragment, null, bundleOf("videoId" to movie.id, "videoName" to movie.title))
    }
}
