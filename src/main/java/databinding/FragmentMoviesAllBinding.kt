/*
 * Binds fragment_movies_all: a back icon, a title, a RecyclerView of movies and a loader bar, each
 * found once by id on a ConstraintLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_movies_all.
 */
class FragmentMoviesAllBinding private constructor(
    val root: ConstraintLayout,
    val ivTrendingBack: ImageView,
    val loader: ProgressBar,
    val rvTrendingMovies: RecyclerView,
    val tvTitleAllMovies: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMoviesAllBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMoviesAllBinding {
            // attachToParent is not forwarded; the root is added on the next line only when it is
            // true and parent is non-null.
            val root = inflater.inflate(R.layout.fragment_movies_all, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are positional; each id's view is cast to the type of the parameter at its
         * position, so a view of another type there throws ClassCastException at bind time.
         */
        @JvmStatic
        fun bind(root: View): FragmentMoviesAllBinding = FragmentMoviesAllBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.ivTrendingBack),
            root.findViewById(R.id.loader),
            root.findViewById(R.id.rvTrendingMovies),
            root.findViewById(R.id.tvTitleAllMovies),
        )
    }
}
