/*
 * Wraps an inflated activity_main tree: both inflate forms create the tree and pass it to bind,
 * which casts the root to ConstraintLayout and keeps it as the only field, so callers look up any
 * child views themselves.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout activity_main (the older main activity: a nav host fragment).
 */
class ActivityMainBinding private constructor(
    val root: ConstraintLayout,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        /**
         * The parent is passed to the inflater only to build the root's layout params; attaching
         * is done by hand on the next lines, so attachToParent true with a null parent adds
         * nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): ActivityMainBinding = ActivityMainBinding(root as ConstraintLayout)
    }
}
