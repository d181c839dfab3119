/*
 * Binds legacy_video_player: a VideoView and play/pause, back and rotate icons on a
 * ConstraintLayout root. @JvmField exposes the views as plain fields to Java callers.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout legacy_video_player (the older full-screen video player).
 */
class VideoPlayerBinding private constructor(
    @JvmField val root: ConstraintLayout,
    @JvmField val playPauseButton: ImageView,
    @JvmField val backButton: ImageView,
    @JvmField val rotateButton: ImageView,
    @JvmField val videoView: VideoView,
) {
    companion object {
        /**
         * The only inflate form, so callers always pass parent and attachToParent; attaching is
         * done by hand after inflating.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoPlayerBinding {
            val root = inflater.inflate(R.layout.legacy_video_player, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The ids carry a player prefix the property names drop, e.g. playerPlayPause becomes
         * playPauseButton; the three ImageViews are positional and must keep this order.
         */
        @JvmStatic
        fun bind(root: View): VideoPlayerBinding = VideoPlayerBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.playerPlayPause),
            root.findViewById(R.id.playerBackButton),
            root.findViewById(R.id.playerRotateButton),
            root.findViewById(R.id.playerVideoView),
        )
    }
}
