package player.controls

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.billing.videoplayer.VideoPlayerActivity

/**
 * Two click actions of the player, chosen by [kind]:
 * 2 toggles the loudness boost, 3 ("Yes" of the picture-in-picture dialog) closes the dialog and
 * opens the app's picture-in-picture setting.
 */
class VolumeBoostPipClickListener(private val activity: VideoPlayerActivity, private val target: Any?, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                // 1000 mB (+10 dB) when boosting, 0 when not.
                val enhancer = activity.loudnessEnhancer
                val boosted = enhancer.targetGain > 0f
                enhancer.setTargetGain(if (boosted) 0 else 1000)
                Toast.makeText(activity, if (boosted) "Volume boost off" else "Volume boost on", Toast.LENGTH_SHORT).show()
            }
            else -> {
                (target as? DialogInterface)?.dismiss()
                try {
                    activity.startActivity(
                        Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:" + activity.packageName))
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, "This feature is not available in your device", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
