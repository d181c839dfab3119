/*
 * Watches the horizontal features strip and hides the activity's feature texts when the scroll
 * reaches the right end, and shows them elsewhere. It compares the distance from the last child's
 * right edge to the visible right edge with a window tied to the strip's right padding.
 */
package player.controls

import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import com.billing.videoplayer.VideoPlayerActivity

class ScrollChangeListener(val activity: VideoPlayerActivity)  : View.OnScrollChangeListener{
    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // The cast throws unless the listener is attached to a HorizontalScrollView, and
        // getChildAt returns null when the view has no children.
        val horizontalScrollView = v as HorizontalScrollView
        val child = horizontalScrollView.getChildAt(horizontalScrollView.childCount - 1)
        val currentScroll = horizontalScrollView.scrollX
        val childRightEdge = child.right
        val scrollViewRightEdge = horizontalScrollView.width + horizontalScrollView.scrollX
        val distanceToScrollRightEdge = childRightEdge - scrollViewRightEdge

        // Threshold for closeness to the right edge, in pixels
        val threshold = 10
        val paddingValue = activity.binding.featuresScrollView.paddingRight
        // With a right padding of 40 the window is 30 to 40. A distance of 35 hides the texts and
        // one of 50 shows them. A padding below 10 makes the start negative, which the absolute
        // distance can never reach.
        val rangeStart = paddingValue - threshold
        val rangeEnd = paddingValue

        // Function to calculate the absolute value
        fun absoluteValue(value: Int): Int {
            return if (value < 0) -value else value
        }

        val rangeResult = absoluteValue(distanceToScrollRightEdge)
        val isInRange = rangeResult in rangeStart..rangeEnd
        if (isInRange) {
            // The scroll position is close to the right edge
            activity.setFeatureTextsVisible(false)
        } else {
            activity.setFeatureTextsVisible(true)
            // Only logs at the left edge; the text visibility has already been set above.
            if (currentScroll <= 0) {
                Log.i("player", "onCreate:  at top")
            }
        }
    }
}
