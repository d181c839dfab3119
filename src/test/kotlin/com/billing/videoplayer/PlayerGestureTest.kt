package com.billing.videoplayer

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.source.SilenceMediaSource
import com.billing.videoplayer.VideoPlayerActivity
import free.best.downlaoder.alldownloader.fast.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerGestureTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun pipAndGestures() {
        val controller = startOnDownloadedClip(context)
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // double tap on the right side: seek forward shows the right ripple
        activity.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000f, 100f, 0))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rightRippleMainView).visibility)
        // brightness button shows the brightness panel
        activity.findViewById<View>(R.id.BrightnessFeature).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llBrightness).visibility)
        // picture in picture
        activity.findViewById<View>(R.id.PIPFeature).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isInPictureInPictureMode)
        controller.pause().stop().destroy()
    }

    @Test
    fun touchSetsTheLongPressSpeedByZoneAndEndsASeek() {
        val controller = startOnDownloadedClip(context)
        val activity = controller.get()
        val view = activity.findViewById<View>(R.id.playerView)
        val width = activity.resources.displayMetrics.widthPixels.toFloat()
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) = view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 100f, 0))
        // Held down, the finger's zone picks the speed: the right third plays at 4x.
        activity.onLongPress(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width * 0.8f, 100f, 0))
        touch(MotionEvent.ACTION_MOVE, width * 0.8f)
        assertEquals(4f, activity.player!!.playbackParameters.speed)
        assertEquals("4.0x", activity.findViewById<TextView>(R.id.tvSpeed).text.toString())
        touch(MotionEvent.ACTION_UP, width * 0.8f)
        assertEquals(1f, activity.player!!.playbackParameters.speed)
        // A seek swipe pauses playback; lifting the finger hides its overlay and plays on.
        touch(MotionEvent.ACTION_DOWN, 100f)
        touch(MotionEvent.ACTION_MOVE, 400f)
        assertFalse(activity.player!!.playWhenReady)
        // This stand-in file has no duration, so the swipe's target is set as a playable video's would be.
        activity.seekPosition = 5000L
        touch(MotionEvent.ACTION_UP, 400f)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.player!!.playWhenReady)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.appVideoFastForwardBox).visibility)
        controller.pause().stop().destroy()
    }

    @Test
    fun swipeSeekCountsMinutesAndRewindsNearTheEnd() {
        val controller = startOnDownloadedClip(context)
        val activity = controller.get()
        // Two minutes of silence give the swipe a duration to seek in.
        val player = activity.player!!
        player.setMediaSource(SilenceMediaSource(120_000_000L))
        player.prepare()
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (player.duration > 0) break
            Thread.sleep(10)
        }
        val width = activity.binding.playerView.width.toFloat()
        val overlay = activity.findViewById<TextView>(R.id.appVideoFastForward)
        fun swipe(from: Float, to: Float) {
            val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from * width, 100f, 0)
            activity.onDown(down)
            activity.isFirstScroll = true
            activity.onScroll(down, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to * width, 100f, 0), 10f, 0f)
        }
        // Three quarters of the width forward from the start is 75 s.
        swipe(0.1f, 0.85f)
        assertEquals("[+01:15]", overlay.text.toString())
        // Half the width back from 10 s before the end rewinds 50 s.
        player.seekTo(110_000L)
        swipe(0.75f, 0.25f)
        assertEquals("[-00:50]", overlay.text.toString())
        controller.pause().stop().destroy()
    }
}
