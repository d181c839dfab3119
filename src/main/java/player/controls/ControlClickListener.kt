/*
 * Dispatches a click on a video player control to one action on the given VideoPlayerActivity,
 * chosen by the integer action code fixed at construction, so a single class can serve many
 * buttons. Most codes act directly on the activity's view binding, its sharedPref repeat setting
 * or its playback methods. Several read or change shared state on VideoPlayerActivity's companion
 * (videoList, currentIndex, playableLink). Code 6 builds an options bottom sheet and hands that
 * dialog and its binding to other listener classes, which then handle the sheet's buttons.
 */
package player.controls

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.billing.videoplayer.VideoPlayerActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.BottomSheetBinding
import free.best.downlaoder.alldownloader.fast.downloader.R
import playerui.PlayerRunnable
import views.hide
import views.show

/**
 * The action code is never re-read after construction, so a listener bound to a view always
 * performs the same branch; codes 0 to 13 are handled and any other value falls into the volume
 * branch.
 */
public class ControlClickListener(val activity: VideoPlayerActivity, val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0->{
                // Flips between portrait and landscape from the current configuration, so a device
                // in any orientation other than portrait is switched to portrait.
                if (activity.resources?.configuration?.orientation== Configuration.ORIENTATION_PORTRAIT){
                    activity.requestedOrientation=SCREEN_ORIENTATION_LANDSCAPE
                }else{
                    activity.requestedOrientation=SCREEN_ORIENTATION_PORTRAIT
                }

            }
            1->{
                // Resize modes: 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom
                when(activity.binding.playerView.resizeMode)
                {
                    // Each tap advances one step around a fixed cycle, fit 0 to zoom 4 to fill 3
                    // to fixed height 2 to fixed width 1, then back to fit. The icon and toast
                    // name the mode just applied.
                    0-> {
                        activity.binding.ivResizeMode.setImageDrawable(activity.resources.getDrawable(R.drawable.player_resize_zoom, null))
                        activity.binding.playerView.resizeMode = 4
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.player_mode_zoom),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    4-> {
                        activity.binding.ivResizeMode.setImageDrawable(activity.resources.getDrawable(R.drawable.player_resize_fill, null))
                        activity.binding.playerView.resizeMode = 3
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.player_mode_fill),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    3-> {
                        activity.binding.ivResizeMode.setImageDrawable(activity.resources.getDrawable(R.drawable.player_resize_fixed_height, null))
                        activity.binding.playerView.resizeMode = 2
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.player_mode_fixed_height),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                    2-> {
                        activity.binding.ivResizeMode.setImageDrawable(activity.resources.getDrawable(R.drawable.player_resize_fixed_width, null))
                        activity.binding.playerView.resizeMode = 1
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.player_mode_fixed_width),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                    else->{
                        // Mode 1, and any value outside the listed ones, resets to fit, which
                        // closes the cycle.
                        activity.binding.playerView.resizeMode = 0
                        activity.binding.ivResizeMode.setImageDrawable(activity.resources.getDrawable(R.drawable.player_resize_fit, null))
                        Toast.makeText(
                            activity,
                            activity.resources.getString(R.string.player_mode_fit),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            2->{
                // Toggles between the two stored repeat strings; any stored value other than
                // "REPEATMODEONCE" is treated as off and switches to repeat once.
                if (activity.sharedPref.getRepeatMode() == "REPEATMODEONCE") {
                    activity.applyRepeatMode("REPEATNONE")
                } else {
                    activity.applyRepeatMode("REPEATMODEONCE")
                }

            }
            3->{
                // Below API 26 this tap does nothing, while code 8 shows a toast in the same case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.enterPictureInPicture()
                }

            }
            4->{
                activity.closeActivity()
            }
            5->{
                // Indexes videoList directly, so currentIndex must lie within the list's bounds
                // when this runs.
                VideoPlayerActivity.shareVideo(activity,VideoPlayerActivity.videoList[VideoPlayerActivity.currentIndex])
            }
            6->{
                // The sheet layout is inflated without a parent and bound separately, so the
                // binding and the dialog can both be passed to the listeners wired below.
                val bottomSheetView: View = LayoutInflater.from(activity)
                    .inflate(R.layout.player_options_sheet, null, false)

                val bottomSheetBinding = BottomSheetBinding.bind(bottomSheetView)
                val bottomSheetDialog = BottomSheetDialog(activity)

                bottomSheetDialog.behavior.state = 3

                // Sets the peek height to the player root's current height; if the layout has not
                // been measured yet, this is 0.
                bottomSheetDialog.behavior.peekHeight = activity.binding.root.height
                bottomSheetDialog.setContentView(bottomSheetView)

                // A non-empty playableLink hides the other-player, exit and equalizer buttons in
                // the sheet; their listeners are still attached below.
                if (VideoPlayerActivity.playableLink.length>0){
                    bottomSheetBinding.btnPlayByOther.visibility = View.GONE
                    bottomSheetBinding.btnExit.visibility = View.GONE
                    bottomSheetBinding.btnEq.visibility = View.GONE

                }


                // The stored repeat mode is applied again each time the sheet opens, before the
                // icon is chosen from that same value.
                activity.applyRepeatMode(activity.sharedPref.getRepeatMode())

                // Any value other than "REPEATMODEONCE" shows the no-repeat icon, matching how
                // code 2 treats unknown values as off.
                when (activity.sharedPref.getRepeatMode()) {
                    "REPEATMODEONCE" -> {
                        bottomSheetBinding.ivRepeatViewActionB.setImageDrawable(
                            activity.resources.getDrawable(
                                R.drawable.player_repeat_one,null)
                        )
                    }

                    "REPEATNONE" -> {
                        bottomSheetBinding.ivRepeatViewActionB.setImageDrawable(
                            activity.resources.getDrawable(
                                R.drawable.player_repeat_none,null)
                        )
                    }

                    else -> {
                        bottomSheetBinding.ivRepeatViewActionB.setImageDrawable(
                            activity.resources.getDrawable(
                                R.drawable.player_repeat_none,null)
                        )
                    }
                }

                // The karaoke button is tinted as active only while the activity's nightMode view
                // is visible; otherwise its tint is cleared to transparent.
                if (activity.binding.nightMode.visibility == View.VISIBLE) {

                    bottomSheetBinding.ivKaraoke.backgroundTintList = ColorStateList.valueOf(
                        activity.resources.getColor(
                            R.color.player_option_active,

                            null
                        )
                    )
                } else {
                    bottomSheetBinding.ivKaraoke.backgroundTintList =
                        ColorStateList.valueOf(
                            activity.resources.getColor(
                                android.R.color.transparent,
                                null
                            )
                        )
                }


                // Some calls pass the activity first and others pass the dialog first. Each order
                // resolves to a separate VideoOptionClickListener constructor, so keep the order when
                // editing.
                bottomSheetBinding.btnMinimizeBg.setOnClickListener(VideoOptionClickListener(activity,bottomSheetDialog,0))
                // Both this and the minimize button pass the same dialog, so any option listener
                // can dismiss or reuse the sheet that opened it.
                bottomSheetBinding.btnRepeatViewActionB.setOnClickListener(VideoOptionClickListener(activity,bottomSheetDialog,2))
                bottomSheetBinding.btnRepeatA.setOnClickListener(PlayerActionClickListener(activity, bottomSheetBinding,bottomSheetDialog))
                bottomSheetBinding.btnRepeatViewActionA.setOnClickListener(VolumeBoostPipClickListener(activity, bottomSheetBinding, 2))
                bottomSheetBinding.llCropBottomSheet.setOnClickListener(VideoOptionClickListener(bottomSheetDialog,activity,3))
                bottomSheetBinding.btnExit.setOnClickListener(VideoOptionClickListener(activity,bottomSheetDialog,4))
                bottomSheetBinding.btnPlayByOther.setOnClickListener(PlayerActionClickListener(bottomSheetBinding,activity,bottomSheetDialog))
                bottomSheetBinding.btnEq.setOnClickListener(VideoOptionClickListener(bottomSheetDialog,activity,5))
                bottomSheetBinding.btnExitWo2.setOnClickListener(VideoOptionClickListener(activity,bottomSheetDialog,6))
                bottomSheetBinding.btnAudioTrack.setOnClickListener(VideoOptionClickListener(activity,bottomSheetDialog,7))
                bottomSheetBinding.btnKaraoke.setOnClickListener(VideoOptionClickListener(bottomSheetDialog,activity,1))
                // The dialog is shown only after every listener is attached, so no button in the
                // sheet is live without a handler.
                bottomSheetDialog.show()




            }
            7->{
                if (activity.resources?.configuration?.orientation== Configuration.ORIENTATION_PORTRAIT){
                    activity.requestedOrientation=SCREEN_ORIENTATION_LANDSCAPE
                }else{
                    activity.requestedOrientation=SCREEN_ORIENTATION_PORTRAIT
                }

            }
            8->{
                // API 26 is the first level with picture-in-picture, so older devices only get a
                // toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.enterPictureInPicture()
                } else {
                    Toast.makeText(
                        activity,
                        "This feature is not available in your device",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
            9->{
                // Moves forward only when a later item exists: with three videos and currentIndex
                // 2, the tap does nothing. The index is changed before createPlayer so the new
                // player reads the updated position.
                if (VideoPlayerActivity.currentIndex < VideoPlayerActivity.videoList.size - 1) {
                    VideoPlayerActivity.currentIndex++
                    activity.createPlayer(VideoPlayerActivity.currentIndex)
                }

            }
            10->{
                // Going back stops at index 0, so a tap on the first video is ignored.
                if (VideoPlayerActivity.currentIndex > 0) {
                    VideoPlayerActivity.currentIndex--
                    activity.createPlayer(VideoPlayerActivity.currentIndex)
                }

            }
            11->{
                // The isPaused flag decides the direction, so the label shown for this control
                // must follow that same flag.
                if (!activity.isPaused) {
                    activity.pausePlayback()
                } else {
                    activity.resumePlayback()
                }

            }
            12->{
                // Scrolls the features strip back to its start.
                activity.binding.featuresScrollView.fullScroll(View.FOCUS_LEFT);

            }

            13->{
                //brightness
                activity.binding.featuresScrollView.postDelayed(PlayerRunnable(activity,3), 10)
                activity.binding.llBrightness.show()
                activity.binding.llVolume.hide()
                // Passes a very small brightness delta; code 13 and the default branch mirror each
                // other for brightness and volume.
                activity.adjustBrightness(0.001f)

            }
            else->{
                //volume
                activity.binding.featuresScrollView.postDelayed(PlayerRunnable(activity,2), 10)
                activity.binding.llBrightness.hide()
                activity.binding.llVolume.show()
                activity.adjustVolume(0.001f)

            }
        }
    }
}
