package com.billing.videoplayer

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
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
}
