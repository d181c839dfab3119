/*
 * Type 0 shows the activity's current path in the end-time label, or hides the label when that
 * path is empty; every other type hides it.
 */
package player.controls

import com.billing.videoplayer.VideoPlayerActivity

internal suspend fun VideoPlayerActivity.endTimeUpdate(type: Int) {
    when(type){
        0 -> {
            if (currentPath.isNotEmpty()) {
                tvEndTime.text = currentPath
            } else {
                tvEndTime.let { AnimationHolder.hide(it) }
            }
        }
        else -> {
            tvEndTime.let { AnimationHolder.hide(it) }
        }
    }
}
