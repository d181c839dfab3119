package screens

import androidx.viewpager.widget.ViewPager
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** Page changes of the main pager: tab icons, progress updates and the header buttons follow the page. */
class TabPageChangeListener(private val fragment: MainFragment) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        fragment.selectTab(position, false)
        fragment.updateProIcon()
    }
}
