package com.billing.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.billing.videoplayer.VideoPlayerActivity
import free.best.downlaoder.alldownloader.fast.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayerGestureTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun pipAndGestures() {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "2023 Video Downloader")
        dir.mkdirs()
        File(dir, "clip.mp4").writeBytes(ByteArray(64))
        val intent = Intent(context, VideoPlayerActivity::class.java).putExtra("notificationFilePath", "clip.mp4")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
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
}
