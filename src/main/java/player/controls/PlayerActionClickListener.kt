/*
 * Handles taps from a player bottom sheet in one of two modes, and which secondary constructor is
 * called decides the mode. Mode 0 switches the repeat mode between REPEATMODEONCE and REPEATNONE
 * and sets the repeat button's icon to match. Mode 1 disables the sheet container and records the
 * player's position. It then builds a full-size ImageView with a shrink-and-fade animation and
 * passes them to thumbnailCoroutine on an IO coroutine, which hides the progress card and enables
 * the container again. The bottom sheet dialog is dismissed in both modes.
 */
package player.controls

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import databinding.BottomSheetBinding

import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerActionClickListener private constructor(
    val type: Int,
    val bottomSheetBinding: BottomSheetBinding,
    val activity: VideoPlayerActivity,
    val bottomSheetDialog: BottomSheetDialog
) :
    View.OnClickListener {

    /**
     * Both secondary constructors take the same three types in different orders, so the argument
     * order alone selects the mode; activity first gives mode 0.
     */
    constructor(
        activity: VideoPlayerActivity,
        bottomSheetBinding: BottomSheetBinding,
        bottomSheetDialog: BottomSheetDialog
    ) : this(0, bottomSheetBinding, activity, bottomSheetDialog)

    /**
     * Putting the binding before the activity selects mode 1.
     */
    constructor(
        bottomSheetBinding: BottomSheetBinding,
        activity: VideoPlayerActivity,
        bottomSheetDialog: BottomSheetDialog
    ) : this(1, bottomSheetBinding, activity, bottomSheetDialog)

    override fun onClick(btn: View?) {

        when (type) {
            0 -> {
                (bottomSheetBinding.repeatButton as ImageView).apply {
                    // Any stored value other than REPEATMODEONCE switches to REPEATMODEONCE, so
                    // the button only ever moves between these two states.
                    if (activity.sharedPref.getString() == "REPEATMODEONCE") {
                        setImageDrawable(activity.resources.getDrawable(R.drawable.player_repeat_none, null))
                        activity.applyRepeatMode("REPEATNONE")
                    } else {
                        setImageDrawable(activity.resources.getDrawable(R.drawable.player_repeat_one, null))
                        activity.applyRepeatMode("REPEATMODEONCE")
                    }
                    bottomSheetDialog.dismiss()
                }

            }

            else -> {

                //disable clickListener on the layout till the coroutine finish retrieving the image thumbnail
                bottomSheetBinding.container.let { it.isEnabled = false }
                // This is the player position in milliseconds, or 0 when there is no player;
                // thumbnailCoroutine multiplies it by 1000 to get the retriever's microseconds.
                var currentDuration = activity.binding.playerView.player?.currentPosition ?: 0L
                val imageView = ImageView(activity);
                imageView.layoutParams = (ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
                ))
                // The animation is only prepared here; the coroutine starts it on the main thread
                // after the frame is loaded. It moves the view down by the root height divided by
                // 2.5, so a 1000 px root gives 400 px.
                val scaleXAnimation = imageView.animate().alpha(0.0f)
                    .translationYBy(activity.binding.root.height / 2.5f).scaleX(0f)
                    .scaleY(0f).setDuration(800)
                CoroutineScope(Dispatchers.IO).launch {
                    activity.thumbnailCoroutine(currentDuration, imageView, scaleXAnimation, bottomSheetBinding)
                }
                bottomSheetDialog.dismiss()
            }
        }
    }
}
