/*
 * Grabs the video frame closest to the given position and shows it scaled to screen width in the
 * supplied view while the animation runs. It then saves the bitmap, waits, hides the progress card
 * and enables the sheet container again. Any exception thrown inside the block goes to the same
 * cleanup on the main thread, so a failure does not leave the container disabled.
 */
package player.controls

import android.media.MediaMetadataRetriever
import android.view.ViewPropertyAnimator
import android.widget.ImageView

import com.billing.videoplayer.VideoPlayerActivity
import com.bumptech.glide.Glide

import databinding.BottomSheetBinding

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun VideoPlayerActivity.thumbnailCoroutine(
    currentDuration: Long,
    imageView: ImageView,
    scaleXAnimation: ViewPropertyAnimator,
    bottomSheetBinding: BottomSheetBinding
) = runCatching {
    metadataRetriever?.let {
        var bitmap =
            it.getFrameAtTime(
                currentDuration * 1000,
                MediaMetadataRetriever.OPTION_CLOSEST
            )
        withContext(Dispatchers.Main) {
            val fixed = bitmap?.let {
                AnimationHolder.scaleBitmap(
                    it, resources.displayMetrics.widthPixels
                )
            }
            Glide.with(this@thumbnailCoroutine).load(fixed).into(imageView)
            scaleXAnimation.start()
        }
        AnimationHolder.saveBitmap(this@thumbnailCoroutine, bitmap)
        // This waits longer than the 800 ms animation set by the caller, so the sheet is restored
        // only after the animation has finished.
        delay(900)
        withContext(Dispatchers.Main) {
            bottomSheetBinding.thumbnailProgressCard.let { AnimationHolder.hide(it) }
            bottomSheetBinding.container.let { it.isEnabled = true }
        }
    }
}.getOrElse {
    withContext(Dispatchers.Main) {
        bottomSheetBinding.thumbnailProgressCard.let { AnimationHolder.hide(it) }
        bottomSheetBinding.container.let { it.isEnabled = true }
    }
}
