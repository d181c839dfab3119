/*
 * Owns the playback lifecycle for a local-file playlist. `playFileAt` tears down any previous
 * player, builds a new one for `files[index]`, registers this controller as its listener,
 * publishes it through `playerHolder` and starts playback. The listener callbacks feed buffering
 * state and playlist advance back in. Gesture code changes speed and schedules seeks here, and
 * `resetGestureState` undoes or commits them when a gesture ends.
 */
package app.anim

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.util.Rational

import androidx.activity.ComponentActivity

import files.UriPaths

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.VideoPlayerActivity

import g0.i0_2
import g0.l0_2

import java.io.File
import java.util.Collections

import media.MediaFiles

import z5.O_2
import z5.e0_2
import z5.g0_2
import z5.j0_2
import z5.s0_2

/**
 * Manages the ExoPlayer instance and all player-facing state.
 */
class VideoPlayerController(val activity: ComponentActivity) :
    PlayerGestureHost,
    PlayerControlsHost,
    j0_2 {
    val uiState = PlayerUiState()
    /**
     * Every other method reads the current player only from here, so clearing it makes `getPlayer`
     * return null.
     */
    val playerHolder: l0_2 = g0.h_2.x(null)
    val currentIndexState = i0_2(0)

    var metadata: y6.G_2? = null
    var speedBoosted = false

    // Current playlist (local files)
    var files: List<File> = emptyList()

    // ── File-list helpers ─────────────────────────────────────────────────

    fun playFileAt(index: Int) {
        // An out-of-range index, including any index into an empty list, closes the activity
        // instead of playing.
        val file = files.getOrNull(index) ?: run { activity.finish(); return }
        currentIndexState.j(index)
        uiState.title.value = file.name
        uiState.ready.value = false
        uiState.audioFile.value = MediaFiles.isAudioFile(file.absolutePath)
        uiState.selectedIndex.j(0)
        uiState.hasPrevious.value = index > 0
        // For example, with 3 files and index 2, lastIndex is 2, so `hasNext` is false.
        uiState.hasNext.value = index < files.lastIndex
        val extractorFactory = F5.j_2()
        synchronized(extractorFactory) { extractorFactory.a = true }
        synchronized(extractorFactory) { extractorFactory.b = true }
        val mediaSource = c6.l(activity, extractorFactory)
            .a(O_2.a(Uri.fromFile(file)))
        // The previous player is torn down before the new one is built and registered.
        releasePlayer()
        val newPlayer = z5.k(activity).a()
        newPlayer.m.a(this)
        newPlayer.D0()
        val sources = Collections.singletonList(mediaSource)
        newPlayer.D0(); newPlayer.n0(sources)
        newPlayer.i0(); newPlayer.s0(s0_2.c)
        playerHolder.value = newPlayer
        uiState.position.j(0L)
        uiState.duration.j(0L)
        uiState.scale.j(1f)
        resumePlayback()
    }

    fun releasePlayer() {
        getPlayer()?.let { (it as z5.t_2).k0(this); it.j0() }; playerHolder.value = null
    }

    // ── Player listener callbacks ─────────────────────────────────────────

    override fun b(i: Int) {
        when (i) {
            2 -> setPlaybackState(true)
            3 -> setPlaybackState(false)
            // Code 4 advances to the next file while one remains. After the last file it leaves
            // the player.
            4 -> if (currentIndexState.g() < files.lastIndex) {
                playFileAt(currentIndexState.g() + 1)
            } else {
                finishOrReturnToMain()
            }
        }
    }

    override fun g(i: Int, z: Boolean) {
        val player = getPlayer()
        setPlaybackState(player != null && (player as z5.t_2).b0() == 2)
    }

    fun setPlaybackState(v: Boolean) {
        // This does nothing until `ready` is true. `playFileAt` sets `ready` to false, so
        // buffering updates are ignored for a freshly loaded file until `ready` is raised again.
        if (!uiState.ready.value) return
        val player = getPlayer()
        uiState.buffering.value = v && player != null && (player as z5.t_2).a0()
    }

    // ── Helpers used by this file ─────────────────────────────────────────
    
    var lastSeekTime = -1L
    /**
     * -1 means no seek is pending. Any value of 0 or more is applied when the gesture ends.
     */
    var scheduledSeekPosition = -1L
    
    /**
     * Called when a player error occurs: leaves the player and shows a message.
     */
    override fun A(error: e0_2) {
        finishOrReturnToMain()
        // The message depends on `isTaskRoot`, the same check that `finishOrReturnToMain` uses.
        val msg = if (activity.isTaskRoot) "Kindly grant all videos permission..." else "Error Playing Video..."
        android.widget.Toast.makeText(activity, msg, android.widget.Toast.LENGTH_SHORT).show()
    }
    
    fun finishOrReturnToMain() {
        // When this activity is the task root, it opens MainActivity with `byPassSplash` set to
        // true. Otherwise it sets the static flag `VideoPlayerActivity.B` to true. The activity
        // finishes in both cases.
        if (activity.isTaskRoot) {
            activity.startActivity(
                Intent(activity, MainActivity::class.java)
                    .putExtra("byPassSplash", true)
            )
        } else {
            VideoPlayerActivity.B = true
        }
        activity.finish()
    }

    fun getPlayer(): z5.l? = playerHolder.value as z5.l?
    
    // Gesture state for brightness/volume
    var gestureStartValue = -1f
    /**
     * -1 marks "no gesture in progress". `resetGestureState` restores this sentinel, along with
     * `gestureStartValue`.
     */
    var gestureMode = -1
    val audioManager: AudioManager? = activity.getSystemService(AudioManager::class.java)

    fun resetGestureState() {
        uiState.volumeIndicator.value = null
        uiState.brightnessIndicator.value = null
        uiState.gestureIndicator.value = null
        // Restores the speed to 1.0 while keeping the second parameter, `params.b`, of the current
        // parameters. The controls are shown again only if a boost was active.
        if (speedBoosted) {
            speedBoosted = false
            getPlayer()?.let {
                val player = it as z5.t_2
                player.D0()
                val params = player.i0.n
                player.q0(g0_2(1.0f, params.b))
            }
            uiState.speedText.value = null
            uiState.setControlsVisible(true)
        }
        gestureMode = -1
        gestureStartValue = -1f
        lastSeekTime = -1L
        if (scheduledSeekPosition >= 0L) {
            getPlayer()?.let { (it as Ab.g_2).D(5, scheduledSeekPosition) }
            scheduledSeekPosition = -1L
            uiState.seekPreview.value = null
            // The pending seek is applied, and playback resumes unless the user had paused.
            if (!uiState.isPaused()) {
                resumePlayback()
            }
        }
    }

    fun updateFastForwardSpeed(position: Long, duration: Long) {
        if (speedBoosted) {
            // The width is the integer in the upper 32 bits, and x is the float in the upper 32
            // bits of `position`. For example, with a width of 1000 and x = 450, 450 is not below
            // 300 but is below 600, so the speed is 3 and "3.0x" is shown.
            val width = (duration shr 32).toInt().toFloat()
            val speed = when {
                Float.fromBits((position shr 32).toInt()) < 0.3f * width -> 2f
                Float.fromBits((position shr 32).toInt()) < width * 0.6f -> 3f
                else -> 4f
            }
            uiState.speedText.value = "${speed}x"
            getPlayer()?.let {
                val player = it as z5.t_2
                player.D0()
                val params = player.i0.n
                player.q0(g0_2(speed, params.b))
            }
        }
    }

    fun openUri(uri: Uri) {
        // A SecurityException or NumberFormatException becomes an empty path instead of
        // propagating.
        val path: String? = try { UriPaths.getPath(activity, uri) } catch (e: SecurityException) { "" } catch (e: NumberFormatException) { "" }
        val file = if (path != null) File(path) else null
        if (file != null && file.exists()) {
            files = listOf(file); playFileAt(0)
        } else {
            android.widget.Toast.makeText(activity, "File not exist!", android.widget.Toast.LENGTH_SHORT).show()
            // The flag is set to false here, while `finishOrReturnToMain` sets it to true when the
            // activity is not the task root.
            VideoPlayerActivity.B = false; activity.finish()
        }
    }

    fun resumePlayback() {
        uiState.paused.value = false
        getPlayer()?.let { (it as z5.t_2).p0(true) }
    }

    companion object {
        /**
         * The two ratios are reciprocals: 2.39 and its inverse, about 0.418.
         */
        @JvmField
        val wideAspectRatio: Rational = Rational(239, 100)

        @JvmField
        val narrowAspectRatio: Rational = Rational(100, 239)
    }
}
