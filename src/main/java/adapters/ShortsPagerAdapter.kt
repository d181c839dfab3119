package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Pages of the hot-videos pager, one fragment per video; the list is replaced as new videos arrive. */
class ShortsPagerAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val fragments = ArrayList<Fragment>()

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /** Every page is looked up again after notifyDataSetChanged, as the list may have been replaced. */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
