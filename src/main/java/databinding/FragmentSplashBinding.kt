/*
 * Binds fragment_splash: the splash image, a loading bar and a start button layout with its label,
 * found once by id on a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_splash.
 */
class FragmentSplashBinding private constructor(
    val root: LinearLayout,
    val ivSplash: ImageView,
    val loadingProgressBar: ProgressBar,
    val startButtonLayout: FrameLayout,
    val tvLetsStart: TextView,
) {
    companion object {
        /**
         * Inflates with no parent and no attaching, then binds.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSplashBinding =
            bind(inflater.inflate(R.layout.fragment_splash, null, false))

        /**
         * The root must be a LinearLayout or the cast throws; startButtonLayout is the FrameLayout
         * around tvLetsStart.
         */
        @JvmStatic
        fun bind(root: View): FragmentSplashBinding = FragmentSplashBinding(
            root as LinearLayout,
            root.findViewById(R.id.ivSplash),
            root.findViewById(R.id.loadingProgressBar),
            root.findViewById(R.id.startButtonLayout),
            root.findViewById(R.id.tvLetsStart),
        )
    }
}
