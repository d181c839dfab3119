/*
 * Binds fragment_hot_videos: a shimmer placeholder, a ViewPager of shorts, a no-internet panel
 * with a retry button, title and subtitle texts, and back and close icons. inflate builds the tree
 * and bind looks each view up once by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.facebook.shimmer.ShimmerFrameLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_hot_videos.
 */
class FragmentHotVideosBinding private constructor(
    val root: ConstraintLayout,
    val _backButton: ImageView,
    val _closeButton: ImageView,
    val noInternet: LinearLayout,
    val retry_button: Button,
    val shortsShimmer: ShimmerFrameLayout,
    val shortsViewPager: ViewPager,
    val subtitleText: TextView,
    val titleText: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHotVideosBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHotVideosBinding {
            // attachToParent is applied by hand after inflating, so with a null parent the root is
            // built but attached nowhere.
            val root = inflater.inflate(R.layout.fragment_hot_videos, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Property names do not all match their ids: _backButton and _closeButton come from
         * back_button and close_button, while retry_button keeps its id's name. Arguments are
         * positional, so renaming an id in the layout means editing this list at the matching
         * position.
         */
        @JvmStatic
        fun bind(root: View): FragmentHotVideosBinding = FragmentHotVideosBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.back_button),
            root.findViewById(R.id.close_button),
            root.findViewById(R.id.noInternet),
            root.findViewById(R.id.retry_button),
            root.findViewById(R.id.shortsShimmer),
            root.findViewById(R.id.shortsViewPager),
            root.findViewById(R.id.subtitleText),
            root.findViewById(R.id.titleText),
        )
    }
}
