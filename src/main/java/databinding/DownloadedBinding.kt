/*
 * Binds layout downloaded, a FrameLayout that holds a list together with an empty-state label and
 * a progress bar; callers inflate or bind, then read the three child views directly.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * View binding of layout downloaded.
 */
class DownloadedBinding private constructor(
    val root: FrameLayout,
    val emptyView: TextView,
    val progressBar: ProgressBar,
    val recyclerView: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DownloadedBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DownloadedBinding {
            // The parent only supplies layout params here; adding to it happens on the next line,
            // and only when attachToParent is true and parent is non-null.
            val root = inflater.inflate(R.layout.downloaded, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a FrameLayout or the cast throws; each child is looked up once, so
         * views swapped in later are not tracked.
         */
        @JvmStatic
        fun bind(root: View): DownloadedBinding = DownloadedBinding(
            root as FrameLayout,
            root.findViewById(R.id.emptyView),
            root.findViewById(R.id.progressBar),
            root.findViewById(R.id.recyclerView),
        )
    }
}
