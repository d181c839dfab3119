/*
 * Binds fragment_video_player: a VideoView with its progress bar, an ImageView for still images, a
 * skip label and a toolbar title, each found once by id on a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_video_player.
 */
class FragmentVideoPlayerBinding private constructor(
    val root: LinearLayout,
    val ivImageViewer: ImageView,
    val pbVideoPlayer: ProgressBar,
    val tvSkip: TextView,
    val tvTitleToolbar: TextView,
    val videoView: VideoView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentVideoPlayerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentVideoPlayerBinding {
            // attachToParent is applied by hand after inflating, so a null parent leaves the root
            // unattached.
            val root = inflater.inflate(R.layout.fragment_video_player, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Arguments are positional; each id's view is cast to the type at its position, so a
         * layout change that alters a view's type throws here at bind time.
         */
        @JvmStatic
        fun bind(root: View): FragmentVideoPlayerBinding = FragmentVideoPlayerBinding(
            root as LinearLayout,
            root.findViewById(R.id.ivImageViewer),
            root.findViewById(R.id.pbVideoPlayer),
            root.findViewById(R.id.tvSkip),
            root.findViewById(R.id.tvTitleToolbar),
            root.findViewById(R.id.videoView),
        )
    }
}
