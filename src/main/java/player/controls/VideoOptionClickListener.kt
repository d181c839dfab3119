/*
 * Dispatches taps on the player's options sheet by an integer value fixed at construction. Values
 * 0 and 2 show the brightness or the volume overlay and hide the other one. Value 1 hides the
 * toolbar and controls and then shows an introduction dialog. Value 3 opens a speed picker and
 * gives each of its buttons a SheetClickListener; 4 shares the current video; 5 opens a details
 * sheet for it; 6 toggles the night-mode overlay; any other value asks for picture-in-picture.
 * Values 4 and 5 read VideoPlayerActivity's shared videoList at currentIndex, so that index must
 * be valid when either runs.
 */
package player.controls

import android.os.Build
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import free.best.downlaoder.alldownloader.fast.downloader.R
import java.text.DecimalFormat

import app.databinding.DetailsLayoutBinding
import app.databinding.SpeedSheetBinding
import app.ui.IntroductionDialog

class VideoOptionClickListener(val dialog: BottomSheetDialog, val activity: VideoPlayerActivity, val value: Int) :
    View.OnClickListener {

    /**
     * This takes the same fields with the activity first, so callers can pass the dialog and the
     * activity in either order.
     */
    constructor(activity: VideoPlayerActivity, dialog: BottomSheetDialog, value: Int) : this(dialog, activity, value)

    override fun onClick(view: View?) {
        when (this.value) {
            0 -> {
                activity.binding.brightnessLayout.let { AnimationHolder.show(it) }
                activity.binding.volumeLayout.let { AnimationHolder.hide(it) }
                activity.adjustBrightness(0.001f)
                dialog.dismiss()
            }

            1 -> {
                dialog.dismiss()
                // The player's toolbar and controller are hidden so they don't show over the
                // introduction dialog.
                activity.binding.toolBar.visibility = View.INVISIBLE
                activity.binding.playerView.hideController()

                // The introduction dialog reads this resource when it is shown
                IntroductionDialog.messageRes = R.style.PlayerIntroductionDialog
                IntroductionDialog().show(activity.supportFragmentManager, "introduction_fragment")
            }

            2 -> {
                activity.binding.brightnessLayout.let { AnimationHolder.hide(it) }
                activity.binding.volumeLayout.let { AnimationHolder.show(it) }
                activity.adjustVolume(0.001f)
                dialog.dismiss()
            }

            3 -> {

                // The options sheet closes first, and the speed sheet takes its place.
                dialog.dismiss()
                val speedSheetBinding =
                    SpeedSheetBinding.inflate(LayoutInflater.from(activity), null, false)
                val dialogSpeed = BottomSheetDialog(activity)
                dialogSpeed.apply {
                    // The sheet opens fully expanded, and its peek height is set to the root
                    // height, so it does not start half-collapsed.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.peekHeight = activity.binding.root.height
                    setContentView(speedSheetBinding.root)
                }
                // The button for the current speed is highlighted using exact float comparisons.
                // These literals are exactly representable, but any other speed, such as 1.75,
                // falls to the final branch and highlights the 1x button.
                if (activity.playbackSpeed == 1.0f) {
                    speedSheetBinding.sp1.setTextColor(activity.getColor(R.color.feedback_accent))
                } else if (activity.playbackSpeed == 1.25f) {
                    speedSheetBinding.sp125.setTextColor(activity.getColor(R.color.feedback_accent))
                } else if (activity.playbackSpeed == 1.5f) {
                    speedSheetBinding.sp15.setTextColor(activity.getColor(R.color.feedback_accent))
                } else if (activity.playbackSpeed == 2.0f) {
                    speedSheetBinding.sp2.setTextColor(activity.getColor(R.color.feedback_accent))
                } else if (activity.playbackSpeed == 3.0f) {
                    speedSheetBinding.sp3.setTextColor(activity.getColor(R.color.feedback_accent))
                } else if (activity.playbackSpeed == 4.0f) {
                    speedSheetBinding.sp4.setTextColor(activity.getColor(R.color.feedback_accent))
                } else if (activity.playbackSpeed == 0.75f) {
                    speedSheetBinding.sp075.setTextColor(activity.getColor(R.color.feedback_accent))
                } else if (activity.playbackSpeed == 0.5f) {
                    speedSheetBinding.sp05.setTextColor(activity.getColor(R.color.feedback_accent))
                } else {
                    speedSheetBinding.sp1.setTextColor(activity.getColor(R.color.feedback_accent))
                }
                // Each button gets its own index from 0 to 7, in this order of speeds: 1, 1.25,
                // 1.5, 2, 3, 4, 0.75, 0.5. This is not ascending order, so the indices must match
                // what SheetClickListener expects.
                speedSheetBinding.sp1.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 0
                    )
                )
                speedSheetBinding.sp125.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 1
                    )
                )
                speedSheetBinding.sp15.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 2
                    )
                )
                speedSheetBinding.sp2.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 3
                    )
                )
                speedSheetBinding.sp3.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 4
                    )
                )
                speedSheetBinding.sp4.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 5
                    )
                )
                speedSheetBinding.sp075.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 6
                    )
                )
                speedSheetBinding.sp05.setOnClickListener(
                    SheetClickListener(
                        speedSheetBinding, activity, dialogSpeed, 7
                    )
                )

                dialogSpeed.show()
            }

            4 -> {

                // This reads the shared list directly, so a currentIndex outside videoList throws
                // here.
                VideoPlayerActivity.shareVideo(
                    activity,
                    VideoPlayerActivity.videoList[VideoPlayerActivity.currentIndex]
                )
                dialog.dismiss()
            }

            5 -> {

                dialog.dismiss()
                val bottomSheetBinding =
                    DetailsLayoutBinding.inflate(LayoutInflater.from(activity), null, false)
                // This local shadows the constructor's dialog. From here on, dialog means the new
                // details sheet; the options sheet was already dismissed above.
                val dialog = BottomSheetDialog(activity)
                dialog.apply {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.peekHeight = activity.binding.root.height
                    setContentView(bottomSheetBinding.root)
                }
                // The current entry supplies the name, the absolute path, the last-modified time
                // and the length shown in the details sheet.
                VideoPlayerActivity.videoList[VideoPlayerActivity.currentIndex].also { mp3 ->
                    bottomSheetBinding.titleText.text = mp3.name
                    bottomSheetBinding.locationText.text = mp3.absolutePath
                    // The timestamp is formatted as the full month name, a two-digit day and a
                    // four-digit year.
                    bottomSheetBinding.updatedDateText.text =
                        DateFormat.format("MMMM dd, yyyy", mp3.lastModified())
                    // Human-readable size with 1024-based units
                    val length = mp3.length()
                    val size: String
                    // A length of zero or less shows just "0", with no unit.
                    if (length <= 0L) {
                        size = "0"
                    } else {
                        val units = arrayOf("B", "KB", "MB", "GB", "TB")
                        val bytes = length.toDouble()
                        // digitGroups is the whole-number part of log base 1024. For 1,500,000
                        // bytes, 6.176 / 3.010 = 2.05, which gives 2 and so MB. Then 1,500,000 /
                        // 1,048,576 = 1.43, which prints as "1.4 MB".
                        val digitGroups = (Math.log10(bytes) / Math.log10(1024.0)).toInt()
                        // The pattern keeps at most one decimal and groups thousands. For example,
                        // 1023 bytes stays in group 0 and shows as "1,023 B".
                        size = DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, digitGroups.toDouble())) +
                            " " + units[digitGroups]
                    }
                    bottomSheetBinding.sizeText.text = size
                    // When there is no current path, the duration row is hidden instead of filled
                    // in.
                    if (activity.currentPath.isNotEmpty()) {
                        bottomSheetBinding.infoPathText.text = activity.currentPath
                    } else {
                        bottomSheetBinding.featureDuration.let { AnimationHolder.hide(it) }
                    }
                }

                dialog.show()
            }

            6 -> {

                // The overlay's current visibility decides the action, so repeated taps alternate
                // between showing and hiding it.
                if (activity.binding.nightMode.visibility == View.VISIBLE) {
                    activity.binding.nightMode.let { AnimationHolder.hide(it) }
                } else {
                    activity.binding.nightMode.let { AnimationHolder.show(it) }
                }
                dialog.dismiss()
            }

            else -> {

                // Picture-in-picture needs Android O (API 26), so older devices get a toast
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.enterPictureInPicture()
                } else {
                    Toast.makeText(
                        activity, "This feature is not available in your device", Toast.LENGTH_SHORT
                    ).show()
                }
                // The options sheet is dismissed in both branches.
                dialog.dismiss()
            }
        }
    }
}
