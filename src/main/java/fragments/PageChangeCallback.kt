package fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import databinding.FragmentHowToDownloadBinding

/**
 * Page changes of the older pager screens; kind 1 (how-to): the dot of the shown page is selected.
 */
class PageChangeCallback(
    private val kind: Int,
    private val binding: FragmentHowToDownloadBinding,
    private val fragment: Fragment,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val tab = binding.dotsIndicator.getTabAt(position)
        if (tab != null && !tab.isSelected) tab.select()
    }
}
