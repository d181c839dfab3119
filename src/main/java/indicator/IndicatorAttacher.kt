package indicator

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * Links a dots indicator to a pager: one dot per page; a tapped dot shows its page, and the shown
 * page's dot is selected.
 */
class IndicatorAttacher(private val kind: Int) {

    fun setup(dots: TabLayout, pager: ViewPager2) {
        dots.removeAllTabs()
        repeat(pager.adapter?.itemCount ?: 0) { dots.addTab(dots.newTab()) }
        dots.getTabAt(pager.currentItem)?.select()
        dots.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (pager.currentItem != tab.position) pager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val tab = dots.getTabAt(position)
                if (tab != null && !tab.isSelected) tab.select()
            }
        })
    }
}
