/*
 * Binds fragment_main in three parts: the DrawerLayout root, a Content holder for the page and a
 * Navigation holder for the drawer panel. bind first finds the content and navigation subviews by
 * id, then each holder looks up its own views only inside that subview, so a view is found only if
 * it sits under the right one. @JvmField lets Java callers read every property as a plain field.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_main: the drawer, its page content and its navigation panel.
 */
class FragmentMainBinding private constructor(
    @JvmField val root: DrawerLayout,
    @JvmField val content: Content,
    @JvmField val navigation: Navigation,
) {
    /** The page content: header, search field, tabs and pager. */
    class Content(root: View) {
        /**
         * The root given to Content is the content subview, not the drawer, so these ids are
         * searched only within it.
         */
        @JvmField val menuButton: ImageView = root.findViewById(R.id.menuButton)
        @JvmField val titleView: TextView = root.findViewById(R.id.titleView)
        @JvmField val searchInput: EditText = root.findViewById(R.id.searchInput)
        @JvmField val searchButton: ImageView = root.findViewById(R.id.searchButton)
        @JvmField val sortButton: ImageView = root.findViewById(R.id.sortButton)
        @JvmField val proIcon: ImageView = root.findViewById(R.id.proIcon)
        @JvmField val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
        @JvmField val viewPager: ViewPager = root.findViewById(R.id.viewPager)
    }

    /** The drawer's panel. */
    class Navigation(root: View) {
        /**
         * These ids are searched only under the navigation subview; a switch or label moved out of
         * it is not found by this holder.
         */
        @JvmField val darkModeSwitch: SwitchCompat = root.findViewById(R.id.darkModeSwitch)
        @JvmField val moreAppsButton: TextView = root.findViewById(R.id.moreAppsButton)
        @JvmField val privacyPolicyButton: TextView = root.findViewById(R.id.privacyPolicyButton)
        @JvmField val rateAppButton: TextView = root.findViewById(R.id.rateAppButton)
        @JvmField val shareAppButton: TextView = root.findViewById(R.id.shareAppButton)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding {
            // The parent supplies layout params only; attaching is done by hand below, and not at
            // all when parent is null.
            val root = inflater.inflate(R.layout.fragment_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The DrawerLayout cast runs first, then Content and Navigation are built in that order,
         * each from the subview found by its id.
         */
        @JvmStatic
        fun bind(root: View): FragmentMainBinding = FragmentMainBinding(
            root as DrawerLayout,
            Content(root.findViewById(R.id.content)),
            Navigation(root.findViewById(R.id.navigation)),
        )
    }
}
