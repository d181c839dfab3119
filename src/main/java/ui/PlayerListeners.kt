package ui

import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.view.View
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.VideoPlayerFragment

/** The older video player's listeners. Prepared: the file can play. */
class PlayerPreparedListener(private val fragment: VideoPlayerFragment) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        fragment.isPrepared = true
    }
}

/** Playback reached the end: the button shows play again, and the next start begins from the start. */
class PlayerCompletionListener(private val fragment: VideoPlayerFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        VideoPlayerFragment.lastPosition = 0
        fragment.binding.playPauseButton.setImageResource(R.drawable.play_pouse)
    }
}

/** The play/pause button: pauses a playing video, else starts it, and shows the other action. */
class PlayPauseClickListener(private val fragment: VideoPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val video = fragment.binding.videoView
        if (video.isPlaying) {
            video.pause()
            fragment.binding.playPauseButton.setImageResource(R.drawable.play_pouse)
        } else {
            video.start()
            fragment.binding.playPauseButton.setImageResource(R.drawable.play_play)
        }
    }
}

/** A tap on the video shows or hides the controls. */
class PlayerControlsClickListener(private val fragment: VideoPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = fragment.binding
        val visibility = if (binding.playPauseButton.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        binding.playPauseButton.visibility = visibility
        binding.backButton.visibility = visibility
        binding.rotateButton.visibility = visibility
    }
}

/** The rotate button: turns the screen to landscape, or back to portrait. */
class PlayerRotateClickListener(private val fragment: VideoPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.activity ?: return
        activity.requestedOrientation =
            if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}

/** The back button: leaves the player. */
class PlayerBackClickListener(private val fragment: VideoPlayerFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.exitPlayer()
    }
}
