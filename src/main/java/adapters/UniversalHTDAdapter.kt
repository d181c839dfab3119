package adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * Pages of the how-to screen: one page per step (copy the link, paste it in the app).
 */
class UniversalHTDAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = STEPS.size

    override fun createFragment(position: Int): Fragment =
        HowToPageFragment().apply { arguments = Bundle().apply { putInt("step", STEPS[position]) } }

    companion object {
        val STEPS = intArrayOf(R.string.how_to_step_one, R.string.how_to_step_two)
    }
}

/** One how-to step: the step's text from the "step" argument. */
class HowToPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.how_to_page, container, false) as TextView
        view.setText(requireArguments().getInt("step"))
        return view
    }
}
