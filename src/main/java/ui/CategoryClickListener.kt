package ui

import android.view.View
import androidx.fragment.app.Fragment

/** A category of the older category screen: a tap selects it, a second tap clears it ([index] 0..6). */
class CategoryClickListener(private val fragment: Fragment, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isSelected = !v.isSelected
    }
}
