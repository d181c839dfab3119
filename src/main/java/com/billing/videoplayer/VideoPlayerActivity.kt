/*
 * Plays either local media files from a shared list or one network stream with ExoPlayer, and
 * turns touch gestures into seeking, volume, brightness, zoom and play/pause. onCreate restores or
 * receives the list and index, wires the controls, starts a once-per-second scheduler, then builds
 * the player through createPlayer for the file at currentIndex, or through createPlayerForFcm when
 * playableLink is set. The companion fields hold state shared with other screens that outlives
 * this instance, and onDestroy clears the stream fields and this instance's files-changed
 * callback. Each new track releases the previous player and rebinds the loudness enhancer and
 * scrub listener. An ENDED state moves to the next file or closes the screen.
 */
package com.billing.videoplayer

import android.Manifest
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.audiofx.LoudnessEnhancer
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

import androidx.appcompat.app.AlertDialog

import files.PathResolver

import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity

import gesture.GestureHelper

import handlers.UiHandler

import insets.Config

import java.io.File
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import playerui.IntentAction
import playerui.PlayerAction
import player.controls.ControlClickListener
import playerui.PlayerRunnable
import playerui.RippleCallback
import player.controls.ScrollChangeListener
import player.controls.VolumeBoostPipClickListener
import playerui.SeekScrubListener
import playerui.ToolbarVisibilityListener

import prefs.PreferenceStore

import app.gesture.GestureTouchListener

import v4.VideoResultReporter

import views.fadeIn
import views.fadeOut
import views.hide
import views.show

/**
 * The activity is its own player listener, gesture listener, double-tap listener and pinch
 * listener, so one instance receives player state changes, taps, scrolls and scale events;
 * onCreate builds both detectors with this as the listener.
 */
class VideoPlayerActivity : AppCompatActivity(), Player.Listener, GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Inflated in onCreate before any view is touched; reading it earlier throws because it is
     * lateinit.
     */
    internal lateinit var binding: VideoResultReporter
    internal lateinit var sharedPref: PreferenceStore
    private lateinit var trackSelector: DefaultTrackSelector
    internal lateinit var loudnessEnhancer: LoudnessEnhancer
    /**
     * Null until the first createPlayer or createPlayerForFcm; each of those releases the previous
     * instance before replacing it, and onDestroy releases the last one.
     */
    internal var player: ExoPlayer? = null
    /**
     * Set only by pausePlayback and resumePlayback; the center double tap and onLongPress read it
     * to choose their action.
     */
    internal var isPaused = false
    /**
     * Applied to every newly built player, so a chosen speed carries over from one track to the
     * next.
     */
    internal var playbackSpeed = 1.0f
    /**
     * Fixed once per gesture on its first scroll event from the start x: true when the finger went
     * down on the right half, which then drives volume instead of brightness.
     */
    private var scrollOnRightSide = false
    /**
     * onScroll only ever sets this to false after taking the seek start position; it has to be
     * true again before the next horizontal swipe, otherwise that swipe measures from the old
     * start position.
     */
    internal var isFirstScroll = true
    private var seekStartPosition = 0L
    /**
     * -1 means not captured yet; adjustBrightness takes the window brightness on its first call
     * and reuses it as the base for the rest of the swipe.
     */
    internal var originalBrightness: Float = -1f
    /**
     * -1 means not captured yet; adjustVolume reads the music stream volume on its first call and
     * adds each swipe offset to that base.
     */
    internal var originalVolume = -1
    /**
     * Last target picked by a horizontal swipe, stored in whole seconds by showSeekOverlay; -1
     * until the first seek.
     */
    internal var seekPosition = -1L
    private var audioManager: AudioManager? = null
    internal val uiHandler = UiHandler(this, Looper.getMainLooper(), 9)
    /**
     * Period of the scheduled PlayerAction in onCreate: one run per second.
     */
    private val updateIntervalMs = 1000L
    /**
     * Direction of the current scroll, decided once per gesture; ties between the two axes count
     * as horizontal.
     */
    private var isHorizontalScroll = false
    /**
     * Set by onDown so that the first onScroll of a gesture re-decides the direction and the side.
     */
    private var isNewGesture = false
    internal var gestureHelper: GestureHelper? = null
    /**
     * Single-thread scheduled executor created in onCreate and shut down in onDestroy; its task
     * runs on that worker thread, not on the main thread.
     */
    private lateinit var scheduler: ScheduledExecutorService
    /**
     * Shared by the duration read in createPlayer and other callers; every use goes under
     * retrieverLock, and onDestroy releases it and sets it to null under the same lock.
     */
    internal var metadataRetriever: MediaMetadataRetriever? = null
    /**
     * Display width in pixels, read once in onCreate; onDoubleTap measures its three tap zones
     * from it.
     */
    internal var screenWidth = 0.0
    internal var isLongPressed = false
    internal var scaleDetector: ScaleGestureDetector? = null
    internal var isScaling = false
    internal var currentPath = ""
    /**
     * Registered in onCreate, which must happen before the activity is started; its result handler
     * runs the pending permissionCallback once and then clears it.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private var permissionCallback: (() -> Unit)? = null
    /**
     * Running product of pinch scale factors, kept between 0.5 and 2 and applied to both axes of
     * the video surface.
     */
    private var zoomScale = 1f
    /**
     * Kept so the previous track's listener can be removed from the time bar before a new one is
     * added; without this each new track would stack one more listener on the same bar.
     */
    private var scrubListener: SeekScrubListener? = null
    /**
     * The callback this instance puts into the companion; onDestroy compares by identity so it
     * clears only its own.
     */
    private var filesChangedCallback: () -> Unit = {}
    /**
     * Guards metadataRetriever between the IO coroutine and onDestroy, so the retriever is never
     * released while a read is in progress.
     */
    private val retrieverLock = Any()
    /**
     * Generation number for duration reads: each createPlayer call raises it, and an older read
     * compares its own copy against it before it touches the retriever or the label. It is
     * volatile because the IO thread reads it.
     */
    @Volatile private var durationReads = 0


    /**
     * Static state that outlives any one activity instance and is read and written by other
     * screens as well as by this one.
     */
    companion object {

        /**
         * A non-empty value switches the screen into stream mode: bars hidden, buffering overlay,
         * duration from the player and no previous or next controls. onDestroy clears it.
         */
        var playableLink = ""
        var streamTitle = ""


        /**
         * Index into videoList of the track being played; saved and restored across recreation,
         * and advanced on ENDED.
         */
        var currentIndex = 0

        /**
         * Set to true when a non-root instance closes itself through closeActivity, and to false
         * on the missing-file exits.
         */
        var returnToApp = false

        /**
         * Files that can be played; replaced by the saved paths on recreation, or by a single file
         * from a notification or a view intent.
         */
        var videoList: MutableList<File> = mutableListOf()

        /**
         * Hook for other screens to call; onCreate points it at this instance's PlayerAction(this,
         * 3).
         */
        var onFilesChanged: () -> Unit = {}

        var currentItemPath = ""


        /**
         * Whole seconds only, with partial seconds dropped: 3725000 ms gives 3725 s, which is 1 h
         * 2 min 5 s, shown as "01:02:05", while 65000 ms shows "01:05" because hours of zero are
         * omitted.
         */
        fun formatDuration(durationMs: Long): String {
            val totalSeconds = (durationMs / 1000).toInt()
            val seconds = totalSeconds % 60
            val minutes = (totalSeconds / 60) % 60
            val hours = totalSeconds / 3600

            return if (hours > 0) {
                "%02d:%02d:%02d".format(hours, minutes, seconds)
            } else {
                "%02d:%02d".format(minutes, seconds)
            }
        }

        /**
         * Same layout as formatDuration but computed in Long and with hours taken modulo 24;
         * 3725000 ms gives "01:02:05" and 90000000 ms (25 h) gives "01:00:00".
         */
        fun formatElapsedTime(millis: Long): String {
            var seconds = millis / 1000
            var minutes = seconds / 60
            var hours = minutes / 60
            seconds %= 60
            minutes %= 60
            hours %= 24

            return if (hours > 0) {
                String.format("%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }


        /**
         * Builds a content URI through FileProvider with a fixed authority, grants read access to
         * the receiver, takes the MIME type from the content resolver and opens a chooser. Any
         * exception is swallowed, so a file outside the provider's configured paths (which makes
         * getUriForFile throw) just shows nothing.
         */
        fun shareVideo(context: Context, item: File) {
            var uri: Uri? = null
            var shareIntent: Intent? = null
            try {
                uri = FileProvider.getUriForFile(
                    context,
                    "com.videodownloader.savevideo.storysaver.privatedownloader.browser.provider",
                    item
                )

                if (uri != null) {
                    shareIntent = Intent().setAction(Intent.ACTION_SEND).addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    ).setDataAndType(uri, context.contentResolver.getType(uri))
                        .putExtra(Intent.EXTRA_STREAM, uri)
                    // A recommendation text rides along with the stream, so targets that read
                    // EXTRA_TEXT show the message next to the file.
                    shareIntent?.putExtra(
                        Intent.EXTRA_TEXT,
                        "Let me recommend you this Video Downloader Application\nhttps://play.google.com/store/apps/details?id=${context.applicationContext.packageName}"
                    )
                    context.startActivity(Intent.createChooser(shareIntent, "Share to:"))
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Back goes through closeActivity rather than the default finish, so a root instance opens the
     * main screen before it finishes.
     */
    override fun onBackPressed() {
        closeActivity()
    }

    /**
     * Edge-to-edge immersive mode used only in stream mode; onResume and onWindowFocusChanged call
     * it again so the bars are hidden once more when the window comes back.
     */
    private fun hideSystemUi() {
        // Draw behind transparent system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor =
            android.graphics.Color.TRANSPARENT

        window.navigationBarColor = android.graphics.Color.TRANSPARENT

        // Let the layout and the player view cover the whole screen
        binding.mainContainer.fitsSystemWindows = false
        binding.mainContainer.setPadding(0, 0, 0, 0)
        binding.playerView.setPadding(0, 0, 0, 0)

        // Config(1) takes over insets handling for the container, and requestApplyInsets makes it
        // run now rather than at the next insets change.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainContainer, Config(1))
        binding.mainContainer.requestApplyInsets()

        // Hide the system bars; a swipe shows them again for a while
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * When visible is true the toolbar becomes INVISIBLE, keeping its space, the controller hides
     * and the fast-forward view shows; false reverses all three.
     */
    internal fun setControlsVisible(visible: Boolean) {
        if (visible) {
            binding.toolBar.visibility = View.INVISIBLE
            binding.playerView.hideController()
            binding.fastForwardView.show()
        } else {
            binding.toolBar.show()
            binding.playerView.showController()
            binding.fastForwardView.hide()
        }
    }

    /**
     * finish() inside closeActivity only schedules destruction, so the toast below still appears;
     * its text depends on whether this activity was the task root.
     */
    override fun onPlayerError(error: PlaybackException) {
        Log.d("ioquweouiqeuow", "onPlayerError: ")
        closeActivity()
        if (isTaskRoot) {
            Toast.makeText(
                this,
                "Kindly grant all videos permission...",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                this,
                "Error Playing Video...",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * A non-root instance returns to whoever started it and flags returnToApp. A root instance has
     * nothing beneath it, so it first starts MainActivity with byPassSplash; if that start throws,
     * it still finishes.
     */
    internal fun closeActivity() {
        Log.d("ajklsdkja", "closeActivity: ${isTaskRoot}")
        if (!isTaskRoot) {
            returnToApp = true
            finish()
        } else {
            try {
                startActivity(
                    Intent(
                        this,
                        MainActivity::class.java
                    ).apply { putExtra("byPassSplash", true) }
                )
            } catch (e: Exception) {
            }
            finish()
        }
    }


    /**
     * Builds a fresh player for videoList[pos]: tears down the old one, picks audio or video
     * controls, prepares and starts playback from 0, and reads the duration in the background. Any
     * exception in the setup is swallowed, so a failure leaves the screen without playback rather
     * than crashing.
     */
    internal fun createPlayer(pos: Int) {
        // finish() does not return, so an empty list still runs on; videoList[pos] below then
        // throws inside the try, and that exception is swallowed.
        if (videoList.isEmpty()) {
            finish()
        }
        Log.i("player", "createPlayer: videoList: $videoList, pos: $pos")
        // Releasing first frees the previous decoder and audio session;
        // attachAudioBoostAndScrubListener later binds to the new player's session.
        try {
            // Release any existing player
            player?.release()

            // Initialize track selector
            trackSelector = DefaultTrackSelector(this)

            // Create player with the track selector
            val builder = ExoPlayer.Builder(this)
            // A new DefaultTrackSelector is made for each player because it cannot be shared with
            // a released one.
            builder.setTrackSelector(trackSelector)
            player = builder.build()

            // Create media item from the current file
            val mediaItem =
                MediaItem.fromUri(videoList[pos].absolutePath)

            // Audio files hide the video-only controls
            if (videoList[pos].absolutePath.endsWith(".mp3")) {
                // The test above is a case-sensitive suffix match on the path, so only names
                // ending in lowercase ".mp3" hide the mute and rotate controls and show the audio
                // artwork.
                ivMute.visibility = View.GONE
                ivRotate.visibility = View.GONE
                binding.audioImage.visibility = View.VISIBLE
            } else {
                ivMute.visibility = View.VISIBLE
                ivRotate.visibility = View.VISIBLE
                binding.audioImage.visibility = View.GONE
            }

            // Set media item and prepare the player
            player?.setMediaItem(mediaItem)
            // The speed is set before prepare so the first frames already play at the kept speed.
            player?.setPlaybackSpeed(playbackSpeed)
            player?.prepare()
            // EXACT makes swipe seeks land on the requested position instead of the nearest sync
            // frame, at the cost of slower seeks.
            player?.setSeekParameters(SeekParameters.EXACT)
            // Reapplies the stored repeat mode to the new player, because a fresh ExoPlayer starts
            // with repeat off.
            applyRepeatMode(sharedPref.getRepeatMode())

            // Configure the player view
            binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)

            binding.RatioFeatureImageView.setImageDrawable(resources.getDrawable(R.drawable.ded_fullscreen_enter))

            // Must come after the player is built, because the loudness enhancer is created from
            // the new player's audio session id.
            attachAudioBoostAndScrubListener()

            // Set player to view
            binding.playerView.setPlayer(player)

            // Start playback
            resumePlayback()
            // Every track starts from the beginning, whatever position the previous player had.
            player?.seekTo(0L)

            // Update UI with file name
            binding.tvTitle.text = videoList[pos].name
            // A TextView only runs its marquee while selected, so this lets long file names
            // scroll.
            binding.tvTitle.isSelected = true


            // Placeholder until the background duration read posts a value; it stays if that read
            // fails.
            tvEndTime.text = "00:00"

            // The duration is read off the main thread and posted back to Main. The shared
            // retriever, which the frame capture reads too, is used under its lock, and a read
            // that a newer track has overtaken is skipped. If the read fails or the retriever is
            // gone, the label keeps "00:00".
            val durationPath = videoList[pos].absolutePath
            // Example: tracks A and B opened quickly get generations 1 and 2; A's job sees 1 ≠ 2
            // and returns before touching the retriever, and if A had already read, the check on
            // Main keeps it from overwriting B's label.
            val durationRead = ++durationReads
            // This scope is not tied to the activity, so the job can outlive it; once onDestroy
            // has nulled the retriever, the null-safe calls give null and the label is left alone.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val durationMs = synchronized(retrieverLock) {
                        // The generation is checked again under the lock because another
                        // createPlayer may have started while this job waited for it.
                        if (durationRead != durationReads) return@launch
                        metadataRetriever?.setDataSource(durationPath)
                        metadataRetriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    }?.toLongOrNull()
                    // A missing or non-numeric METADATA_KEY_DURATION becomes null through
                    // toLongOrNull, so nothing is posted.
                    if (durationMs != null) {
                        withContext(Dispatchers.Main) {
                            if (durationRead == durationReads) tvEndTime.text = formatDuration(durationMs)
                        }
                    }
                } catch (_: Exception) {
                }
            }

            // Update navigation button states based on list size and position
            if (videoList.size == 1) {
                // setForwardEnabled(true) and setPreviousEnabled(true) dim and disable their
                // button, while false enables it at full opacity; so one item disables both, the
                // last item disables forward, the first disables previous, and a middle item
                // enables both.
                setForwardEnabled(true)
                setPreviousEnabled(true)
            } else if (currentIndex == videoList.size - 1) {
                setForwardEnabled(true)
                setPreviousEnabled(false)
            } else if (currentIndex == 0) {
                setPreviousEnabled(true)
                setForwardEnabled(false)
            } else {
                setForwardEnabled(false)
                setPreviousEnabled(false)
            }


            // Register player listener
            player?.addListener(this)

        } catch (e: Exception) {
        }
    }

    /**
     * true disables the forward button at alpha 0.5, false enables it at alpha 1.0.
     */
    private fun setForwardEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            ivForward.isEnabled = false
            ivForward.alpha = 0.5f
        } else {
            ivForward.isEnabled = true
            ivForward.alpha = 1.0f
        }
    }

    /**
     * true disables the previous button at alpha 0.5, false enables it at alpha 1.0.
     */
    private fun setPreviousEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            ivPrevious.isEnabled = false
            ivPrevious.alpha = 0.5f
        } else {
            ivPrevious.isEnabled = true
            ivPrevious.alpha = 1.0f
        }
    }


    /**
     * Enters picture-in-picture if the app op allows it; otherwise it shows a dialog whose confirm
     * button is handled by VolumeBoostPipClickListener with code 3.
     */
    internal fun enterPictureInPicture() {
        val pipBuilder = PictureInPictureParams.Builder()
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns MODE_ALLOWED only when picture-in-picture is permitted for this
        // uid and package; any other mode takes the dialog branch.
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            android.os.Process.myUid(),
            packageName
        )
        if (mode != AppOpsManager.MODE_ALLOWED) {
            val surfaceView = binding.playerView.videoSurfaceView
            // Only a GLSurfaceView has onPause; other surface types keep rendering behind the
            // dialog.
            if (surfaceView is GLSurfaceView) {
                surfaceView.onPause()
            }
            val customDialogBuilder = AlertDialog.Builder(this@VideoPlayerActivity)
            val inflater = layoutInflater
            val alertDialog =
                inflater.inflate(R.layout.custom_alert_dialog_pip, null)
            customDialogBuilder.setView(alertDialog)

            val btnYes = alertDialog.findViewById<TextView>(R.id.btnYes)
            val btnCancel = alertDialog.findViewById<TextView>(R.id.btnCancel)
            val dialog = customDialogBuilder.create()
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.setGravity(Gravity.CENTER)

            btnYes.setOnClickListener(VolumeBoostPipClickListener(this, dialog, 3))
            btnCancel.setOnClickListener {
                dialog.dismiss()
            }

            // Not cancelable, so only the two buttons close the dialog.
            dialog.setCancelable(false)
            dialog.show()

        } else {
            // Start Picture-in-Picture mode
            binding.playerView.setControllerAutoShow(false)
            binding.playerView.hideController()
            // With the controller off, the small window shows only the video;
            // onPictureInPictureModeChanged turns it back on when the activity leaves
            // picture-in-picture in STARTED.
            binding.playerView.setUseController(false)

            // videoFormat is null before a video format is known or for audio-only media; then no
            // ratio is set and the system picks one.
            val format: Format? = player?.videoFormat
            if (format != null) {
                val height: Int = format.height
                val width: Int = format.width

                val videoSurfaceView = binding.playerView.videoSurfaceView
                // Fixing the surface buffer to the video's pixel size keeps the decoded frame size
                // stable while the window shrinks.
                if (videoSurfaceView is SurfaceView) {
                    videoSurfaceView.holder.setFixedSize(width, height)
                }

                // Set aspect ratio based on the video's dimensions, kept within the allowed range
                val aspectRatio: Rational =
                    if (format.rotationDegrees == 90 || format.rotationDegrees == 270) Rational(
                        height,
                        width
                    ) else Rational(width, height)
                // The platform rejects ratios outside 1:2.39 to 2.39:1 when entering
                // picture-in-picture. Examples: 1920x1080 rotated 90° becomes 1080/1920 = 0.5625,
                // which is inside the range and used as is; 3840x1080 is 3.56, so it is clamped to
                // 239/100.
                if (aspectRatio.toFloat() > maxAspectRatio.toFloat()) {
                    pipBuilder.setAspectRatio(maxAspectRatio)
                } else if (aspectRatio.toFloat() < minAspectRatio.toFloat()) {
                    pipBuilder.setAspectRatio(minAspectRatio)
                } else {
                    pipBuilder.setAspectRatio(aspectRatio)
                }
            }

            // Enter Picture-in-Picture mode using the PictureInPictureParams
            enterPictureInPictureMode(pipBuilder.build())
        }
    }


    /**
     * Bounds used by enterPictureInPicture: 239/100 ≈ 2.39 and its inverse 100/239 ≈ 0.418.
     */
    private val maxAspectRatio = Rational(239, 100)
    private val minAspectRatio = Rational(100, 239)


    /**
     * Binds the loudness enhancer (for the audio boost) to the new player's audio session and the
     * seek scrub listener to the progress bar, releasing or removing the previous track's ones.
     */
    private fun attachAudioBoostAndScrubListener() {
        player?.let {
            if (::loudnessEnhancer.isInitialized) {
                loudnessEnhancer.release()
            }
            // The effect is tied to one audio session and each new player has its own, so the
            // previous enhancer is released before a new one is made.
            loudnessEnhancer = LoudnessEnhancer(it.audioSessionId)
        }
        loudnessEnhancer.enabled = true

        // If the controller layout has no exo_progress bar, findViewById returns null and no scrub
        // listener is attached.
        findViewById<DefaultTimeBar>(R.id.exo_progress)?.let { bar ->
            scrubListener?.let { bar.removeListener(it) }
            scrubListener = SeekScrubListener(this).also { bar.addListener(it) }
        }
    }

    /**
     * speedIndex is a signed number of seconds, shown as minutes and seconds, so 5 shows
     * "[+00:05]" and -75 shows "[-01:15]". Zero leaves the overlay unchanged.
     */
    private fun showSeekOverlay(speedIndex: Int, seekPos: Long) {
        try {
            if (speedIndex != 0) {
                if (binding.appVideoFastForwardBox.visibility == View.GONE) {
                    binding.appVideoFastForwardBox.show()
                }

                // The sign is added by hand because formatDuration only formats magnitudes; abs
                // keeps the negative case positive before conversion.
                val i = if (speedIndex > 0) {
                    "+${formatDuration(speedIndex * 1000L)}"
                } else {
                    "-${formatDuration(abs(speedIndex) * 1000L)}"
                }
                // seekPosition is overwritten with the value passed in, which onScroll has already
                // cut to whole seconds, e.g. 575400 ms arrives as 575000.
                seekPosition = seekPos
                binding.appVideoFastForward.text = "[$i]"
                binding.appVideoFastForwardTime.text = formatDuration(seekPosition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private val streamTypeId: Int = 3

    /**
     * Public accessor for the binding; like the field, it throws before onCreate has inflated it.
     */
    fun getBinding(): VideoResultReporter {
        return binding
    }


    /**
     * Bound by findViewById in onCreate under IDs whose names differ from these fields;
     * createPlayer and the control listeners rely on them being set first.
     */
    private lateinit var ivPrevious: ImageView
    private lateinit var ivForward: ImageView
    private lateinit var ivPlay: ImageButton
    internal lateinit var tvStartTime: TextView
    internal lateinit var tvEndTime: TextView
    private lateinit var ivRotate: ImageView
    private lateinit var ivMute: ImageView

    /**
     * Order matters here: window setup, restore of the saved list, launcher registration, inflate
     * and content view, stream extras, view lookups, gesture and preference setup, listeners, the
     * scheduler, intent handling, then player creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The translucent status flag is cleared and system bar backgrounds enabled so the
        // statusBarColor and navigationBarColor set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // The layout extends under the status bar, which is transparent, while the navigation bar
        // stays black.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.BLACK

        // Light system bar icons are turned off
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        // false means light icons on the dark bars.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = false


        // After recreation the companion list may be empty, so it is rebuilt from the saved paths;
        // this has to come before createPlayer reads currentIndex.
        savedInstanceState?.let {
            val paths = it.getStringArrayList("videoListPaths") ?: arrayListOf()
            videoList = paths.map { File(it) }.toMutableList()
            currentIndex = it.getInt("currentPosition", 0)
            currentItemPath = it.getString("currentItemPath", "")
        }

        Log.i("player", "on create onPictureInPictureModeChanged: $isInPictureInPictureMode ")

        // The callback runs whether or not permission was granted, because the result flag is
        // ignored; clearing it makes it a one-shot.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
                permissionCallback?.invoke()
                permissionCallback = null // Reset the callback
            }

        binding = VideoResultReporter.inflate(layoutInflater)

        // PlayerRunnable(this, 4) runs on the main thread 10 ms later, after onCreate has
        // returned.
        binding.featureScrollView.postDelayed(PlayerRunnable(this, 4), 10)

        // setContentView must come before the findViewById calls below, which search this layout.
        setContentView(binding.root)

        // The stream launch path (ActivityActions) hands the link and title over as extras.
        intent?.getStringExtra("player_stream_url")?.takeIf { it.isNotEmpty() }?.let {
            // An extra overrides the companion link; without the extra, playableLink keeps
            // whatever another screen stored in it.
            playableLink = it
            streamTitle = intent.getStringExtra("player_stream_title") ?: ""
        }

        // Stream mode hides the bars at once; onResume and focus changes repeat it.
        if (playableLink.isNotEmpty()) {
            hideSystemUi()
        }

        // These lookups must come before createPlayer and createPlayerForFcm, which set the
        // visibility and text of these views.
        ivPrevious = findViewById(R.id.playSpeed)
        ivForward = findViewById(R.id.iv_refresh_video)
        ivPlay = findViewById(R.id.videoRepeat)
        tvStartTime = findViewById(R.id.rate2)
        tvEndTime = findViewById(R.id.rate1)
        ivRotate = findViewById(R.id.videoLock)
        ivMute = findViewById(R.id.iv_waterMask)


        // Initialize the AudioManager
        val am = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager = am
        // Because this activity also implements OnDoubleTapListener, GestureDetector takes it as
        // the double-tap listener too, so onDoubleTap and onSingleTapConfirmed are delivered.
        val gestureHelper = GestureHelper().apply {
            detector = GestureDetector(this@VideoPlayerActivity, this@VideoPlayerActivity)
        }
        this.gestureHelper = gestureHelper
        scaleDetector = ScaleGestureDetector(this, this)

        // Preferences are backed by the private "PlayerPrefs" file and must exist before
        // applyRepeatMode runs during player creation.
        val a = PreferenceStore()
        a.prefs = getSharedPreferences("PlayerPrefs", MODE_PRIVATE)

        sharedPref = a

        // Created before createPlayer, whose background duration read needs it.
        metadataRetriever = MediaMetadataRetriever()

        // The library's spinner is off; stream mode shows its own overlay from the playback state
        // instead.
        binding.playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)

        // Touches on the player go through GestureTouchListener with code 2 rather than straight
        // to the detectors.
        binding.playerView.setOnTouchListener(GestureTouchListener(2, this))

        // Every click listener in onCreate is a ControlClickListener on this activity with its own
        // code; across the screen the codes run from 0 to 14, each used once.
        ivRotate.setOnClickListener(
            ControlClickListener(
                this,
                7
            )
        )

        ivMute.setOnClickListener(
            ControlClickListener(
                this,
                8
            )
        )

        ivForward.setOnClickListener(
            ControlClickListener(
                this,
                9
            )
        )

        ivPrevious.setOnClickListener(
            ControlClickListener(
                this,
                10
            )
        )

        ivPlay.setOnClickListener(
            ControlClickListener(
                this,
                11
            )
        )

        binding.featureForwardArrow.setOnClickListener(
            ControlClickListener(
                this,
                12
            )
        )

        // Scroll changes of the feature strip go to ScrollChangeListener.
        binding.featureScrollView.setOnScrollChangeListener(ScrollChangeListener(this))

        binding.BrightnessFeature.setOnClickListener(
            ControlClickListener(
                this,
                13
            )
        )

        binding.SoundFeature.setOnClickListener(
            ControlClickListener(
                this,
                14
            )
        )


        // The toolbar listener is told whenever the player controller's visibility changes.
        binding.playerView.setControllerVisibilityListener(
            ToolbarVisibilityListener(
                this
            )
        )



        // Menu button listeners
        binding.rotateDeviceFeature.setOnClickListener(
            ControlClickListener(
                this,
                0
            ),
        )

        binding.RatioFeature.setOnClickListener(
            ControlClickListener(
                this,
                1
            ),
        )

        binding.RepeatFeature.setOnClickListener(
            ControlClickListener(
                this,
                2
            ),
        )


        binding.PIPFeature.setOnClickListener(
            ControlClickListener(
                this,
                3
            ),
        )

        binding.ivBack.setOnClickListener(
            ControlClickListener(
                this,
                4
            ),
        )

        binding.ivPath.setOnClickListener(
            ControlClickListener(
                this,
                5
            ),
        )

        binding.ivFullScreen.setOnClickListener(
            ControlClickListener(
                this,
                6
            ),
        )


        // Setup scheduled UI updates
        val validate = PlayerAction(this, 0)
        // A run that takes longer than the period delays the next one instead of overlapping it,
        // since there is one worker thread.
        scheduler = Executors.newSingleThreadScheduledExecutor()
        // The first run is immediate, then one every updateIntervalMs.
        scheduler.scheduleAtFixedRate(
            { validate() },
            0L,
            updateIntervalMs,
            TimeUnit.MILLISECONDS
        )


        // Intent handling: the permission step for root instances, then an optional notification
        // file that replaces the list.
        intent?.run {
            Log.d("sdgsgsgf", "onCreate action: $action")
            Log.d("sdgsgsgf", "onCreate data: $data")
            Log.d("sdgsgsgf", "onCreate extras: $extras")
            Log.d("sdgsgsgf", "onCreate isTaskRoot: ${this@VideoPlayerActivity.isTaskRoot}")
            // Only when this activity is the root of its task is the incoming intent handled
            // through the permission step. API 33 and above asks for READ_MEDIA_VIDEO and older
            // versions ask for WRITE_EXTERNAL_STORAGE. A runtime request is made from API 23;
            // otherwise the action runs at once.
            if (this@VideoPlayerActivity.isTaskRoot) {
                permissionCallback = IntentAction(this@VideoPlayerActivity, this, 0)
                // The code-1 action runs at once when permission is already held or below API 23;
                // otherwise it is stored and run after the request returns, whatever the answer.
                val permissionCall = IntentAction(this@VideoPlayerActivity, this, 1)

                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(
                            this@VideoPlayerActivity,
                            permission
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        permissionCall()
                    } else {
                        permissionCallback = permissionCall
                        permissionLauncher.launch(permission)
                    }
                } else {
                    permissionCall()
                }
            }
            // A notification names a file relative to a fixed folder in the public Downloads
            // directory; it becomes the only item, at index 0.
            extras?.run {
                getString("notificationFilePath")?.run {
                    Log.i("sdgsgsgf", "initEvent: $this")
                    val outputPath = ("" + Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ).absolutePath + "/2023 Video Downloader/")
                    // The list is cleared before the existence check, so a missing file also
                    // leaves it empty.
                    videoList.clear()
                    File(
                        outputPath + this
                    ).apply {
                        if (exists()) {
                            videoList.addAll(listOf(this))
                            currentIndex = 0
                        } else {
                            Toast.makeText(this@VideoPlayerActivity, "File not exist!", Toast.LENGTH_SHORT)
                                .show()
                            returnToApp = false
                            finish()
                            // Returning here skips player creation and the rest of setup; finish()
                            // then leads to onDestroy.
                            return
                        }
                    }
                }
            }

        }

        // A non-empty link selects stream playback; otherwise the file at currentIndex plays.
        if (playableLink.isNotEmpty()) {
            createPlayerForFcm()
        } else {
            createPlayer(currentIndex)
        }


        // Double-tap zones are measured from this width, taken once here.
        screenWidth = resources.displayMetrics.widthPixels.toDouble()

        // Actions run when each ripple animation completes, left and right respectively.
        binding.rippleViewLeft.setPerformAtEnd(
            PlayerAction(this, 1)
        )
        binding.rippleViewRight.setPerformAtEnd(
            PlayerAction(this, 2)
        )

        // The same object is kept in a field so onDestroy can tell whether the companion still
        // holds it.
        filesChangedCallback = PlayerAction(this, 3)
        onFilesChanged = filesChangedCallback

    }

    /**
     * Builds a player for the network link with a fixed referer header, zoom resize mode,
     * landscape lock and no previous, next or path controls. It shares teardown, repeat,
     * audio-boost and start steps with createPlayer; failures are logged rather than dropped
     * silently.
     */
    fun createPlayerForFcm() {
        Log.i("player", "createPlayerForFcm: playableLink: $playableLink")
        try {
            hideSystemUi()
            // The overlay stays until the READY state hides it.
            showBufferingOverlay()

            // Release any existing player
            player?.release()

            // Initialize track selector
            trackSelector = DefaultTrackSelector(this)

            // Create player with the track selector
            val builder = ExoPlayer.Builder(this)
            builder.setTrackSelector(trackSelector)
            player = builder.build()

            // Data source that sends a referer header with every request
            val dataSourceFactory = DefaultHttpDataSource.Factory()
            val headers = mapOf("referer" to "https://mzfi.me/spa/videoPlayPage/movies/")
            // The default request properties are replaced, so every request sends exactly these
            // headers.
            dataSourceFactory.setDefaultRequestProperties(headers)
            // Passing the custom data source factory is what makes the header apply; the default
            // extractors handle the container format.
            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory())

            // Create media item for the stream link
            val mediaItem = MediaItem.fromUri(Uri.parse(playableLink))
            // Building the media source explicitly lets this factory, and so its header, be used
            // instead of the player's default.
            val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)


            // Set media source and prepare the player
            player?.let {
                // setMediaSources with one source replaces any playlist the new player might hold.
                val sources = Collections.singletonList(mediaSource)
                it.setMediaSources(sources)
            }
            player?.setPlaybackSpeed(playbackSpeed)
            player?.prepare()
            player?.setSeekParameters(SeekParameters.EXACT)
            applyRepeatMode(sharedPref.getRepeatMode())

            // Configure the player view
            binding.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)

            // The stream view uses RESIZE_MODE_ZOOM, which fills the view and crops the video,
            // while files use RESIZE_MODE_FIT.
            binding.RatioFeatureImageView.setImageDrawable(resources.getDrawable(R.drawable.ded_fullscreen_enter))

            attachAudioBoostAndScrubListener()

            // Set player to view
            binding.playerView.setPlayer(player)

            // Start playback
            resumePlayback()
            player?.seekTo(0L)

            // Falls back to a fixed label when no title came with the stream.
            binding.tvTitle.text =
                streamTitle.takeIf { it.isNotEmpty() } ?: "Streaming Video"
            binding.tvTitle.isSelected = true
            tvEndTime.text = "00:00"

            // INVISIBLE rather than GONE keeps the controls' space so the layout does not shift.
            ivPrevious.visibility = View.INVISIBLE
            ivForward.visibility = View.INVISIBLE
            binding.ivPath.hide()
            // Streams are locked to landscape regardless of the video's own orientation.
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE


            // If this view is missing, layoutParams throws; the catch below logs it.
            val basicControls = binding.playerView.findViewById<LinearLayout>(R.id.exo_basic_controls)
            val params = basicControls.layoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            basicControls.layoutParams = params

            // Register player listener
            player?.addListener(this)

        } catch (e: Exception) {
            // Unlike createPlayer, a failure here is logged with its stack trace.
            Log.e("player", "Error creating player for FCM stream: ${e.message}", e)
        }
    }

    /**
     * Sets the repeat icon, the player's repeat mode and the stored preference together. Null or
     * unknown values take the else branch, so they are stored back as "REPEATNONE" and a bad
     * stored value heals on the next call.
     */
    internal fun applyRepeatMode(mode: String?) {
        when (mode) {
            "REPEATNONE" -> {
                binding.RepeatFeatureImageView.setImageDrawable(resources.getDrawable(R.drawable.looping_no_loop))
                player?.setRepeatMode(0)
                sharedPref.setRepeatMode("REPEATNONE")
            }

            "REPEATMODEONCE" -> {
                binding.RepeatFeatureImageView.setImageDrawable(resources.getDrawable(R.drawable.looping_loop_one))
                player?.setRepeatMode(1)
                sharedPref.setRepeatMode("REPEATMODEONCE")
            }

            else -> {
                // Any other value falls back to no repeat
                binding.RepeatFeatureImageView.setImageDrawable(resources.getDrawable(R.drawable.looping_no_loop))
                player?.setRepeatMode(0)
                sharedPref.setRepeatMode("REPEATNONE")
            }
        }
    }

    /**
     * Handles only ACTION_VIEW and returns true when the file exists. Missing data becomes an
     * empty URI, a SecurityException or NumberFormatException from PathResolver leaves the path
     * empty, and File("") never exists, so all of these end in the toast and finish. Other actions
     * return false and leave the list untouched.
     */
    fun loadFileFromIntent(newIntent: Intent): Boolean {
        if (newIntent.action == Intent.ACTION_VIEW) {
            val data = newIntent.data ?: Uri.parse("")
            var path: String? = ""

            try {
                path = PathResolver.getPath(this, data)
            } catch (_: SecurityException) {
            } catch (_: NumberFormatException) {
            }

            // Clearing happens before the existence check, so a failed load leaves videoList
            // empty.
            videoList.clear()
            val newFile = File(path ?: "")
            if (newFile.exists()) {
                Log.d("sdgsgsgf", "onCreate file exits")
                videoList.addAll(listOf(newFile))
                currentIndex = 0
                return true
            } else {
                Toast.makeText(this@VideoPlayerActivity, "File not exist!", Toast.LENGTH_SHORT)
                    .show()
                returnToApp = false
                finish()
            }
        }
        return false
    }


    /**
     * The activity is reused for a new intent, and a new player is built only when a file was
     * actually loaded.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        Log.d("sdgsgsgf", "onNewIntent action: ${newIntent.action}")
        Log.d("sdgsgsgf", "onNewIntent data: ${newIntent.data}")
        Log.d("sdgsgsgf", "onNewIntent extras: ${newIntent.extras}")
        if (loadFileFromIntent(newIntent)) {
            createPlayer(currentIndex)
        }
    }

    /**
     * Always runs, even outside stream mode; pausePlayback and onDestroy rely on it.
     */
    internal fun hideBufferingOverlay() {
        binding.fcmBufferingOverlay.hide()
        binding.fcmBufferingAnimation.cancelAnimation()
    }

    /**
     * A no-op outside stream mode, so file playback never shows this overlay.
     */
    private fun showBufferingOverlay() {
        if (playableLink.isEmpty()) {
            return
        }
        binding.fcmBufferingOverlay.show()
        binding.fcmBufferingAnimation.playAnimation()
    }


    /**
     * true fades in all six feature labels and fades out the forward arrow; false does the
     * reverse.
     */
    internal fun setFeatureTextsVisible(isVisible: Boolean) {
        if (isVisible) {
            // Show the feature labels, hide the forward arrow

            binding.RatioFeatureTextView.fadeIn()
            binding.SoundFeatureTextView.fadeIn()
            binding.rotateDeviceFeatureTextView.fadeIn()

            binding.BrightnessFeatureTextView.fadeIn()
            binding.RepeatFeatureTextView.fadeIn()
            binding.PIPFeatureTextView.fadeIn()

            binding.featureForwardArrow.fadeOut()


        } else {
            // Hide the feature labels, show the forward arrow

            binding.RatioFeatureTextView.fadeOut()
            binding.SoundFeatureTextView.fadeOut()
            binding.rotateDeviceFeatureTextView.fadeOut()

            binding.BrightnessFeatureTextView.fadeOut()
            binding.RepeatFeatureTextView.fadeOut()
            binding.PIPFeatureTextView.fadeOut()


            binding.featureForwardArrow.fadeIn()

        }
    }

    /**
     * The action depends on the lifecycle state at the time of the change: in RESUMED or any other
     * state, neither branch runs and only the super call happens.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        Log.i("player", "onPictureInPictureModeChanged: $isInPictureInPictureMode ")
        val state = lifecycle.currentState
        // A change that arrives while the activity is only CREATED, as when the picture-in-picture
        // window is closed instead of expanded, ends the whole task.
        if (state == Lifecycle.State.CREATED) {
            finishAndRemoveTask()
        } else if (state == Lifecycle.State.STARTED) {
            if (isInPictureInPictureMode) {
                binding.featureScrollView.visibility = View.GONE
                binding.playerView.hideController()
                binding.toolBar.visibility = View.GONE
            } else {
                // The feature strip stays hidden when leaving picture-in-picture as well, while
                // the controller, turned off in enterPictureInPicture, is turned back on and
                // shown.
                binding.featureScrollView.visibility = View.GONE
                binding.playerView.setUseController(true)
                binding.playerView.showController()
                binding.toolBar.visibility = View.VISIBLE
            }
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
    }

    // Player state listener
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.i("player", "onPlayerStateChanged: ")
        // The numbers match the states named in the logs: 1 IDLE, 2 BUFFERING, 3 READY, 4 ENDED.
        when (playbackState) {
            1 -> {
                Log.i("player", "onPlayerStateChanged: IDLE ")
                // Player is idle
            }

            3 -> {
                Log.i("player", "onPlayerStateChanged: READY")
                // Player is ready for playback
                if (playableLink.isNotEmpty()) {
                    hideBufferingOverlay()
                }
                // For streams the duration comes from the player, because the retriever read in
                // createPlayer is used only for files.
                if (playableLink.isNotEmpty()) {
                    val realDurationMillis = player?.duration ?: 0L
                    // Unknown durations, such as a live stream's, are negative, so the label keeps
                    // its placeholder.
                    if (realDurationMillis > 0L) {
                        tvEndTime.text = formatElapsedTime(realDurationMillis)
                        tvEndTime.show()
                    }
                }
            }

            2 -> {
                Log.i("player", "onPlayerStateChanged: BUFFERING")
                // Player is buffering
                if (playableLink.isNotEmpty()) {
                    // Buffering while paused hides the overlay, so it only shows while the user
                    // expects playback.
                    if (playWhenReady) {
                        showBufferingOverlay()
                    } else {
                        hideBufferingOverlay()
                    }
                }
            }

            4 -> {
                Log.i("player", "onPlayerStateChanged: ENDED")
                Log.i("player", "videoEnd: ")
                // Player has finished playing
                if (currentIndex < videoList.size - 1) {
                    // Example: with three files, ENDED at index 1 plays index 2, and ENDED at
                    // index 2 closes the screen; with repeat-one set, the player loops and does
                    // not reach ENDED.
                    createPlayer(++currentIndex)
                } else {
                    closeActivity()
                }
            }

            else -> Log.i("player", "onPlayerStateChanged:  ELSE")
        }
    }


    /**
     * currentY is the vertical swipe as a fraction of half the player height. Example: maximum 15,
     * start volume 5, currentY 0.2 gives (0.3)·15 + 5 = 9.5, so the stream is set to 9 and the
     * label shows 63 (9.5/15). Because of the +0.1 term, a swipe of zero already gives 6.5.
     */
    internal fun adjustVolume(currentY: Float) {
        try {
            // The base volume is read once per swipe; resetting originalVolume to -1 makes the
            // next swipe read it again.
            if (originalVolume == -1) {
                originalVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
                if (originalVolume < 0) {
                    originalVolume = 0
                }
            }

            val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            if (maxVolume != null) {
                // The result is clamped to 0..max before use, so a long swipe cannot pass the
                // stream limits.
                var newVolume = (currentY + 0.1f) * maxVolume + originalVolume
                if (newVolume > maxVolume) {
                    newVolume = maxVolume.toFloat()
                } else if (newVolume < 0) {
                    newVolume = 0f
                }

                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume.toInt(), 0)
                val percent = 1.0f * newVolume / maxVolume * 100
                val wholePercent = percent.toInt()
                var volumeText = wholePercent.toString()
                // Only an exact zero after clamping shows "Off"; anything above shows a whole
                // percent.
                if (newVolume == 0f) {
                    volumeText = "Off"
                }

                Log.e(
                    "onVolumeSlide",
                    "onVolumeSlide: i $percent vol $newVolume s $volumeText "
                )

                binding.progressVolume.progress = wholePercent
                binding.volumeValue.text = volumeText
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Changes only this window's brightness, not the system setting. Example: a base of 0.5 and
     * currentY 0.3 give 0.8, shown as 80; results are clamped to 0.01..1.0.
     */
    internal fun adjustBrightness(currentY: Float) {
        try {
            // The window value is negative when it follows the system setting; that and zero both
            // start from 0.5.
            if (originalBrightness < 0) {
                originalBrightness = window.attributes.screenBrightness
                if (originalBrightness <= 0f) {
                    originalBrightness = 0.5f
                } else if (originalBrightness < 0.01f) {
                    originalBrightness = 0.01f
                }
            }

            binding.llBrightness.show()
            val layoutParams = window.attributes

            layoutParams.screenBrightness = originalBrightness + currentY
            if (layoutParams.screenBrightness > 1.0f) {
                layoutParams.screenBrightness = 1.0f
            } else if (layoutParams.screenBrightness < 0.01f) {
                layoutParams.screenBrightness = 0.01f
            }

            binding.brightnessValue.text = (layoutParams.screenBrightness * 100).toInt().toString()
            binding.progressBrightness.progress = (layoutParams.screenBrightness * 100).toInt()
            // The attributes must be assigned back for the window to apply the new brightness.
            window.attributes = layoutParams
        } catch (_: Exception) {
        }
    }

    /**
     * Focus returning after a dialog or the notification shade can bring the bars back, so stream
     * mode hides them again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && playableLink.isNotEmpty()) {
            hideSystemUi()
        }
    }

    /**
     * onPause also runs when entering picture-in-picture, so both hooks skip that case and
     * playback goes on in the small window.
     */
    override fun onResume() {
        super.onResume()
        if (playableLink.isNotEmpty()) {
            hideSystemUi()
        }
        if (!isInPictureInPictureMode) {
            resumePlayback()
        }
    }

    override fun onPause() {
        super.onPause()

        if (!isInPictureInPictureMode) {
            pausePlayback()
        }
    }

    /**
     * Saves the list as paths plus the index and item path; onCreate restores the same three keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val paths = videoList.map { it.absolutePath }
        outState.putStringArrayList("videoListPaths", ArrayList(paths))
        outState.putInt("currentPosition", currentIndex)
        outState.putString("currentItemPath", currentItemPath)
    }

    /**
     * Sets the paused flag and play icon, stops playback, and hides any buffering overlay so it
     * does not sit over a paused frame.
     */
    internal fun pausePlayback() {
        try {
            isPaused = true
            ivPlay.setImageResource(R.drawable.play_pouse)
            player?.setPlayWhenReady(false)
            hideBufferingOverlay()
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the paused flag, switches the icon and sets playWhenReady; a player that is still
     * buffering starts as soon as it is ready.
     */
    internal fun resumePlayback() {
        try {
            isPaused = false
            ivPlay.setImageResource(R.drawable.play_play)

            player?.let { player ->
                player.setPlayWhenReady(true)

                if (player.currentPosition > 0L && 0L != 0L) {
                    player.seekTo(player.currentPosition)
                }
            }
        } catch (_: Exception) {
        }
    }


    /**
     * Teardown: stream fields, retriever, scheduler, the shared callback, the effect and the
     * player.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideBufferingOverlay()
        // Clearing the static link keeps a later instance opened for files from starting in stream
        // mode.
        playableLink = ""
        streamTitle = ""
        // Taken under the lock so an IO duration read cannot use the retriever mid-release; later
        // reads see null.
        synchronized(retrieverLock) {
            metadataRetriever?.release()
            metadataRetriever = null
        }
        scheduler.shutdown()
        // Another instance may already have installed its own callback, and in that case it is
        // left in place.
        if (onFilesChanged === filesChangedCallback) {
            onFilesChanged = {}
        }
        if (::loudnessEnhancer.isInitialized) {
            loudnessEnhancer.release()
        }
        player?.release()
    }

    /**
     * Marks a new gesture so the next onScroll decides direction and side again.
     */
    override fun onDown(e: MotionEvent): Boolean {
        isNewGesture = true
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    /**
     * A horizontal swipe seeks, a vertical swipe on the right half changes volume, and on the left
     * half brightness. Both are measured from the gesture's start point, not from the previous
     * event. Any exception returns false.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        try {
            // While a pinch is in progress, moves belong to the scale detector.
            if (isScaling) return false
            // Start x minus current x: positive for a leftward swipe, null when the start event is
            // missing.
            val diff = e1?.x?.minus(e2.x)
            val screenWidth = this.resources.displayMetrics.widthPixels

            if (isNewGesture) {
                isHorizontalScroll = abs(distanceX) >= abs(distanceY)
                // A missing start event counts as x = 0, which picks the left side.
                scrollOnRightSide = (e1?.x ?: 0F) > 0.5f * screenWidth
                isNewGesture = false
            }

            // Handle horizontal scrolling for seeking
            if (isHorizontalScroll) {
                val videoPlayer = player
                if (videoPlayer != null) {
                    // Rightward swipes give positive values; example: 540 px right on a 1080 px
                    // player gives 0.5, and a missing start event gives 0, so no movement.
                    val delta = -(diff ?: 0F) / binding.playerView.width
                    // Playback is paused while scrubbing and is not resumed here.
                    videoPlayer.setPlayWhenReady(false)

                    // The start position is captured once, so every move in the swipe is measured
                    // from the same point.
                    if (isFirstScroll) {
                        seekStartPosition = videoPlayer.currentPosition
                        isFirstScroll = false
                    }

                    val seekTimeInMs = videoPlayer.duration
                    // A swipe across the full player width seeks at most 100 s, and a forward
                    // swipe never more than the time left after the start position. For example,
                    // with a 600000 ms duration and a start of 550000 ms, the limit is 50000 ms,
                    // so a half-width swipe (delta 0.5) aims at 575000 ms.
                    val maxSeekAmount = if (delta < 0) 100000L else minOf(100000L, seekTimeInMs - seekStartPosition)
                    // Example backward swipe: start 30000 ms, delta -0.5 gives -50000 and a target
                    // of -20000, which the branch below clamps to 0 and -30000, so the overlay
                    // shows "-00:30".
                    var seekResult = (maxSeekAmount * delta).toLong()
                    val targetPosition = seekResult + seekStartPosition

                    seekPosition = targetPosition
                    // Past the end the target is clamped but seekResult is not, so the overlay
                    // offset can read beyond the time actually left.
                    if (targetPosition > seekTimeInMs) {
                        seekPosition = seekTimeInMs
                    } else if (targetPosition <= 0) {
                        seekPosition = 0L
                        seekResult = -seekStartPosition
                    }

                    // Integer division truncates toward zero, so -1999 ms shows as -1 s.
                    val seekSeconds = seekResult.toInt() / 1000
                    // The overlay time is cut down to a whole second, e.g. 575400 ms becomes
                    // 575000.
                    val floatToRound = (seekPosition / 1000).toInt()
                    val seekStringMs = (floatToRound * 1000).toLong()

                    // A seek is issued on every move event, using the exact seek parameters set
                    // when the player was built.
                    videoPlayer.seekTo(seekPosition)

                    showSeekOverlay(seekSeconds, seekStringMs)
                    return true
                }
            }
            // Handle vertical scrolling for volume/brightness
            else {
                Log.e("onScroll", "onScroll: else  condition")
                // Example: a height of 1000 gives a divisor of 500, so an upward swipe of 100 px
                // gives +0.2 and a downward one gives -0.2.
                val height = binding.playerView.height
                var result: Float? = null

                if (scrollOnRightSide) {
                    // Right side of screen - volume

                    binding.llBrightness.hide()
                    binding.llVolume.show()

                    val diffY = e1?.y?.minus(e2.y)
                    if (diffY != null) {
                        // height / 2 is integer division before the float division.
                        result = diffY / (height / 2)
                    }
                    if (result != null) {
                        adjustVolume(result)
                        return true
                    }
                } else {
                    // Left side of screen - brightness


                    binding.llBrightness.show()
                    binding.llVolume.hide()

                    val diffY = e1?.y?.minus(e2.y)
                    if (diffY != null) {
                        result = diffY / (height / 2)
                    }
                    if (result != null) {
                        adjustBrightness(result)
                    }
                }
            }
            // Every handled path other than the two early returns ends here with true.
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Flagged only while playing; this method never clears it.
     */
    override fun onLongPress(e: MotionEvent) {
        if (!isPaused) {
            isLongPressed = true
        }
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    /**
     * The toolbar's visibility decides the toggle; false is returned so the tap is not marked
     * consumed.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (binding.toolBar.visibility == View.VISIBLE) {
            binding.playerView.hideController()
        } else {
            binding.playerView.showController()
        }
        return false
    }

    /**
     * Example with a 1080 px width: x > 740 seeks +10 s, x < 340 seeks -10 s, and the 400 px band
     * between them toggles play and pause.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        // Double tap to seek
        when {
            // Right zone: the right ripple shows and its callback gets code 0.
            e.x > (screenWidth / 2) + 200 -> {
                // Right side - seek forward 10 seconds
                binding.rightRippleMainView.show()
                binding.leftRippleMainView.hide()
                binding.rippleViewRight.startRipple(RippleCallback(
                    this,
                    e,
                    0
                ))
                player?.seekTo(player?.currentPosition!! + 10000)
            }

            // Left zone: the left ripple shows and its callback gets code 1.
            e.x < (screenWidth / 2) - 200 -> {
                // Left side - seek backward 10 seconds
                binding.leftRippleMainView.show()
                binding.rightRippleMainView.hide()
                binding.rippleViewLeft.startRipple(RippleCallback(
                    this,
                    e,
                    1
                ))
                player?.seekTo(player?.currentPosition!! - 10000)
            }

            else -> {
                // Center - play/pause toggle
                if (!isPaused) {


                    pausePlayback()

                } else {


                    resumePlayback()
                }
            }
        }


        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * The factor multiplies onto the running scale: 1.5 then 1.5 gives 2.25, clamped to 2;
     * anything at or below 0.5 becomes 0.5.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        zoomScale *= detector.scaleFactor

        zoomScale = when {
            zoomScale > 2f -> 2f  // Max zoom 2x
            zoomScale > 0.5f -> zoomScale
            else -> 0.5f   // Min zoom 0.5x
        }

        // Scaling the surface view leaves the layout unchanged, and the view's default pivot at
        // its center makes it grow around the middle.
        binding.playerView.videoSurfaceView?.scaleX = zoomScale
        binding.playerView.videoSurfaceView?.scaleY = zoomScale

        // Update zoom indicator
        val zoomPercentage = 100 * zoomScale / 1f
        // Shown as a whole percent, so a scale of 1.5 reads "150%".
        binding.tvPinchZoom.text = String.format("%.0f%%", zoomPercentage)

        return true
    }

    /**
     * Shows the zoom indicator and sets isScaling so onScroll ignores moves during the pinch.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        binding.pinchLayout.show()
        isScaling = true
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Hide indicator after a delay
        Handler(mainLooper).postDelayed({
            // Hidden 20 ms after the pinch ends, posted on the main looper.
            binding.pinchLayout.hide()
        }, 20)
    }
}
