/*
 * Sizes a weakly held child view from the observed view's layout: each time the size changes, the
 * child gets the observed width and the observed height times aspectRatio.
 */
package app.privacy

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * Resizes the referenced child view whenever the observed view's size changes.
 */
class AspectRatioLayoutListener(
    childView: View,
    val aspectRatio: Float,
) : View.OnLayoutChangeListener {
    val childViewRef = WeakReference(childView)
    var anchorRef: WeakReference<*>? = null
    var lastWidth = 0
    var lastHeight = 0

    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        if (view == null) return
        val width = right - left
        val height = bottom - top
        // Sizes start at 0, so a first layout of 0x0 is ignored; if the child is gone, the new
        // size is not recorded.
        if (width == lastWidth && height == lastHeight) return
        val childView = childViewRef.get() ?: return
        lastWidth = width
        lastHeight = height

        val newWidth = width
        // Works out to height * aspectRatio: 1080x600 at 1.5 gives 1080*600*1.5/1080 = 900; a zero
        // width gives NaN, which toInt turns into 0.
        val newHeight = (newWidth * height * aspectRatio / newWidth).toInt()

        val layoutParams = childView.layoutParams
        // Assigning new params triggers a layout by itself, but editing existing params does not,
        // hence the explicit requestLayout.
        if (layoutParams == null) {
            childView.layoutParams = ViewGroup.LayoutParams(newWidth, newHeight)
        } else {
            layoutParams.width = newWidth
            layoutParams.height = newHeight
            childView.requestLayout()
        }
    }
}
