/*
 * Binds fragment_select_category: seven category labels, a next button and a native ad slot made
 * of a ConstraintLayout parent and a FrameLayout container, each resolved once by id on a
 * LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout fragment_select_category.
 */
class FragmentSelectCategoryBinding private constructor(
    val root: LinearLayout,
    val admobNativeContainer: FrameLayout,
    val fifthCategory: TextView,
    val firstCategory: TextView,
    val fourthCategory: TextView,
    val nextButton: Button,
    val parentNativeContainer: ConstraintLayout,
    val secondCategory: TextView,
    val seventhCategory: TextView,
    val sixthCategory: TextView,
    val thirdCategory: TextView,
) {
    companion object {
        /**
         * Inflates with no parent and never attaches; the caller places the root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSelectCategoryBinding =
            bind(inflater.inflate(R.layout.fragment_select_category, null, false))

        /**
         * Arguments are positional and mostly TextViews, listed alphabetically rather than first
         * to seventh, so they must line up with the constructor's parameters name by name;
         * swapping two of them still compiles and silently mislabels categories.
         */
        @JvmStatic
        fun bind(root: View): FragmentSelectCategoryBinding = FragmentSelectCategoryBinding(
            root as LinearLayout,
            root.findViewById(R.id.admobNativeContainer),
            root.findViewById(R.id.fifthCategory),
            root.findViewById(R.id.firstCategory),
            root.findViewById(R.id.fourthCategory),
            root.findViewById(R.id.nextButton),
            root.findViewById(R.id.parentNativeContainer),
            root.findViewById(R.id.secondCategory),
            root.findViewById(R.id.seventhCategory),
            root.findViewById(R.id.sixthCategory),
            root.findViewById(R.id.thirdCategory),
        )
    }
}
