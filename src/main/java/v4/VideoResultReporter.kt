/*
 * Wraps the inflated player-screen layout and looks up each of its views once, in declaration
 * order, when the object is built, so callers read typed fields instead of calling findViewById
 * themselves. The only way to get an instance is the companion's inflate, which inflates the
 * layout without a parent and hands its root to the private constructor. A missing id or a view of
 * another type makes construction fail, because every field is typed non-null. The three getters
 * at the end give some of the same views under a second name.
 */
package v4

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.PlayerView
import free.best.downlaoder.alldownloader.fast.downloader.R
import playerui.RippleView

/**
 * View binding of the video player screen (layout activity_video_player): one field per view that
 * the player and its listeners use.
 */
class VideoResultReporter private constructor(val root: FrameLayout) {
    /**
     * The same object as root, exposed under a second name; no lookup is made for it.
     */
    val mainContainer: FrameLayout = root
    /**
     * Each lookup below searches the tree under root, so an id that the layout does not contain
     * ends construction with an exception instead of leaving a null field.
     */
    val playerView: PlayerView = root.findViewById(R.id.playerView)
    val toolBar: LinearLayout = root.findViewById(R.id.toolBar)
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val ivPath: ImageView = root.findViewById(R.id.ivPath)
    val ivFullScreen: ImageView = root.findViewById(R.id.ivFullScreen)
    val ivResizeMode: ImageView = root.findViewById(R.id.ivResizeMode)
    val audioImage: ImageView = root.findViewById(R.id.audioImage)
    /**
     * Typed as plain View, so callers can only use members common to all views.
     */
    val nightMode: View = root.findViewById(R.id.nightMode)
    val fastForwardView: View = root.findViewById(R.id.fastForwardView)
    val tvSpeed: TextView = root.findViewById(R.id.tvSpeed)
    /**
     * The box and its two text views are three separate lookups; the texts are found from root,
     * not from inside the box.
     */
    val appVideoFastForwardBox: LinearLayout = root.findViewById(R.id.appVideoFastForwardBox)
    val appVideoFastForward: TextView = root.findViewById(R.id.appVideoFastForward)
    val appVideoFastForwardTime: TextView = root.findViewById(R.id.appVideoFastForwardTime)
    /**
     * Each overlay group is a container, a ProgressBar and a TextView, looked up independently of
     * one another.
     */
    val llBrightness: LinearLayout = root.findViewById(R.id.llBrightness)
    val progressBrightness: ProgressBar = root.findViewById(R.id.progressBrightness)
    val brightnessValue: TextView = root.findViewById(R.id.brightnessValue)
    val llVolume: LinearLayout = root.findViewById(R.id.llVolume)
    val progressVolume: ProgressBar = root.findViewById(R.id.progressVolume)
    val volumeValue: TextView = root.findViewById(R.id.volumeValue)
    val pinchLayout: LinearLayout = root.findViewById(R.id.pinchLayout)
    val tvPinchZoom: TextView = root.findViewById(R.id.tvPinchZoom)
    /**
     * Each side has a FrameLayout holder and a RippleView found separately; the RippleView type
     * comes from the playerui package.
     */
    val leftRippleMainView: FrameLayout = root.findViewById(R.id.leftRippleMainView)
    val rippleViewLeft: RippleView = root.findViewById(R.id.rippleViewLeft)
    val rightRippleMainView: FrameLayout = root.findViewById(R.id.rightRippleMainView)
    val rippleViewRight: RippleView = root.findViewById(R.id.rippleViewRight)
    /**
     * The buffering overlay and its LottieAnimationView are separate fields, so showing the
     * overlay and running the animation are separate calls for callers.
     */
    val fcmBufferingOverlay: FrameLayout = root.findViewById(R.id.fcmBufferingOverlay)
    val fcmBufferingAnimation: LottieAnimationView = root.findViewById(R.id.fcmBufferingAnimation)
    /**
     * This group of fields, down to the last one, are the horizontal strip and its items; several
     * items have only a TextView, and some also have an ImageView.
     */
    val featureScrollView: HorizontalScrollView = root.findViewById(R.id.featureScrollView)
    val featureForwardArrow: ImageView = root.findViewById(R.id.featureForwardArrow)
    val rotateDeviceFeature: LinearLayout = root.findViewById(R.id.rotateDeviceFeature)
    val rotateDeviceFeatureTextView: TextView = root.findViewById(R.id.rotateDeviceFeatureTextView)
    val RatioFeature: LinearLayout = root.findViewById(R.id.RatioFeature)
    val RatioFeatureImageView: ImageView = root.findViewById(R.id.RatioFeatureImageView)
    val RatioFeatureTextView: TextView = root.findViewById(R.id.RatioFeatureTextView)
    val RepeatFeature: LinearLayout = root.findViewById(R.id.RepeatFeature)
    val RepeatFeatureImageView: ImageView = root.findViewById(R.id.RepeatFeatureImageView)
    val RepeatFeatureTextView: TextView = root.findViewById(R.id.RepeatFeatureTextView)
    val PIPFeature: LinearLayout = root.findViewById(R.id.PIPFeature)
    val PIPFeatureTextView: TextView = root.findViewById(R.id.PIPFeatureTextView)
    val BrightnessFeature: LinearLayout = root.findViewById(R.id.BrightnessFeature)
    val BrightnessFeatureTextView: TextView = root.findViewById(R.id.BrightnessFeatureTextView)
    val SoundFeature: LinearLayout = root.findViewById(R.id.SoundFeature)
    val SoundFeatureTextView: TextView = root.findViewById(R.id.SoundFeatureTextView)

    /** The listeners of the older options-sheet player name these views differently. */
    val featuresScrollView: HorizontalScrollView get() = featureScrollView
    /**
     * Returns the same instance as llBrightness, so changes through either name act on one view.
     */
    val brightnessLayout: LinearLayout get() = llBrightness
    val volumeLayout: LinearLayout get() = llVolume

    /**
     * Holds the only factory, since the constructor is private.
     */
    companion object {
        /**
         * Lets Java callers write VideoResultReporter.inflate(...) without going through
         * Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): VideoResultReporter =
            VideoResultReporter(inflater.inflate(R.layout.activity_video_player, null, false) as FrameLayout)
    }
}
