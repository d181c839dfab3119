/*
 * Binds fragment_how_to_download: a back icon, a ViewPager2 of pages and a TabLayout used as the
 * pager's dot indicator, all found once by id on a LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_how_to_download.
 */
class FragmentHowToDownloadBinding private constructor(
    val root: LinearLayout,
    val _backButton: ImageView,
    val dotsIndicator: TabLayout,
    val viewPager: ViewPager2,
) {
    companion object {
        /**
         * The only inflate form: it inflates without a parent and never attaches, so the caller
         * must add the returned root to a container itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHowToDownloadBinding {
            val root = inflater.inflate(R.layout.fragment_how_to_download, null, false)
            return bind(root)
        }

        /**
         * Here the property and the id share the name _backButton.
         */
        @JvmStatic
        fun bind(root: View): FragmentHowToDownloadBinding = FragmentHowToDownloadBinding(
            root as LinearLayout,
            root.findViewById(R.id._backButton),
            root.findViewById(R.id.dotsIndicator),
            root.findViewById(R.id.viewPager),
        )
    }
}
