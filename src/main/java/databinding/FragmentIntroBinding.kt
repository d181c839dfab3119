/*
 * Binds fragment_intro, the onboarding pager with skip and next labels and a TabLayout indicator,
 * found once by id on a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_intro.
 */
class FragmentIntroBinding private constructor(
    val root: LinearLayout,
    val dotsIndicator: TabLayout,
    val nextText: TextView,
    val skipText: TextView,
    val viewPagerHelp: ViewPager2,
) {
    companion object {
        /**
         * Inflates with no parent and no attaching, then binds; the caller adds the returned root
         * to its own container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentIntroBinding =
            bind(inflater.inflate(R.layout.fragment_intro, null, false))

        /**
         * The root must be a LinearLayout or the cast throws; views replaced later are not
         * tracked.
         */
        @JvmStatic
        fun bind(root: View): FragmentIntroBinding = FragmentIntroBinding(
            root as LinearLayout,
            root.findViewById(R.id.dotsIndicator),
            root.findViewById(R.id.nextText),
            root.findViewById(R.id.skipText),
            root.findViewById(R.id.viewPagerHelp),
        )
    }
}
