/*
 * Robolectric tests of VideoPlayerActivity when it is started with the "notificationFilePath"
 * extra. startOnDownloadedClip writes a small clip.mp4 into the Downloads folder's "2023 Video
 * Downloader" directory and fully starts the activity on it; the gesture tests in this package
 * reuse it. One test checks the title, the one-entry video list and the stored repeat mode; the
 * other passes a name with no file behind it and expects the activity to finish with a toast.
 */
package com.billing.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.billing.videoplayer.VideoPlayerActivity
import free.best.downlaoder.alldownloader.fast.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The player started on a downloaded clip, as a download notification's tap starts it. */
internal fun startOnDownloadedClip(context: Context): ActivityController<VideoPlayerActivity> {
    // The extra holds only a file name, so the file has to be in this directory;
    // missingFileFinishes depends on nope.mp4 not being written here.
    val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "2023 Video Downloader")
    dir.mkdirs()
    // Sixty-four zero bytes only make the file exist; they give the player no duration, so the
    // swipe-seek test loads silence instead.
    File(dir, "clip.mp4").writeBytes(ByteArray(64))
    val intent = Intent(context, VideoPlayerActivity::class.java).putExtra("notificationFilePath", "clip.mp4")
    // setup() takes the activity through create, start and resume before the test touches it.
    return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
}

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun playsDownloadedFile() {
        val controller = startOnDownloadedClip(context)
        val activity = controller.get()
        // Runs the tasks queued on the main thread so the views show the loaded file before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("clip.mp4", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Only the one downloaded file should be in the static list.
        assertEquals(1, VideoPlayerActivity.videoList.size)
        // repeat toggle through the feature bar
        activity.findViewById<View>(R.id.RepeatFeature).performClick()
        // One tap on a fresh preferences file stores REPEATMODEONCE, so the tap both changes the
        // mode and persists it.
        assertEquals("REPEATMODEONCE", context.getSharedPreferences("PlayerPrefs", 0).getString("repeatMode", null))
        // options sheet opens
        activity.findViewById<View>(R.id.ivFullScreen).performClick()
        // Nothing is asserted here; the sheet only has to open and idle without throwing.
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the activity through the rest of its lifecycle so no live activity carries into
        // the next test.
        controller.pause().stop().destroy()
    }

    @Test
    fun missingFileFinishes() {
        val intent = Intent(context, VideoPlayerActivity::class.java).putExtra("notificationFilePath", "nope.mp4")
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
        // The missing file makes the activity finish during setup(), before any view is used.
        assertTrue(activity.isFinishing)
        assertEquals("File not exist!", ShadowToast.getTextOfLatestToast())
    }
}
