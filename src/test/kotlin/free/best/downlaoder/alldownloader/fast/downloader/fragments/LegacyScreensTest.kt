/*
 * Robolectric tests that host older fragment screens in a plain FragmentActivity and check the
 * text they show, the URL their WebView loads, the activity a button starts, or the rows a list
 * fills. Most tests go through host(), which drains the main looper before any assertion reads the
 * view. The dialog test keeps its activity controller instead, so it can recreate the activity.
 * progressList clears the shared DownloadDatabase.INSTANCE field before and after its run.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.fragments.DailyMotionPlayerFragment
import free.best.downlaoder.alldownloader.fast.downloader.fragments.GeneralWebsitesFragment
import free.best.downlaoder.alldownloader.fast.downloader.fragments.VideoPlayerFragment
import free.best.downlaoder.alldownloader.fast.downloader.fragments.WebViewNotFoundFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags.ProgressFragment
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, sdk = [35])
class LegacyScreensTest {

    /**
     * commitNow adds the fragment before returning, so requireView works at once; idling the main
     * looper afterwards runs whatever the fragment posted while starting, which the assertions
     * depend on.
     */
    private fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun webViewNotFound() {
        val f = WebViewNotFoundFragment()
        val a = host(f)
        assertEquals("It is not installed on your device", f.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        // The click should start the system WebView settings screen; the shadow records that
        // intent instead of launching it, and nextStartedActivity hands it back.
        f.requireView().findViewById<TextView>(R.id.btnYes).performClick()
        assertEquals(Settings.ACTION_WEBVIEW_SETTINGS, shadowOf(a).nextStartedActivity.action)
    }

    @Test
    fun settingsDialogsAreShownAgainAfterRecreate() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        RateUsDialogFragment().show(controller.get().supportFragmentManager, "rateUsDialog")
        BillingDialog().show(controller.get().supportFragmentManager, "removeAdsDialog")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity, so the dialogs come back only if the
        // fragment manager restores them under the same tags; a missing tag fails the cast, and a
        // fragment with no Dialog fails requireDialog.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        for (tag in listOf("rateUsDialog", "removeAdsDialog")) {
            val dialog = controller.get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment
            assertTrue(dialog.requireDialog().isShowing)
        }
    }

    @Test
    fun imageViewer() {
        // mediaFile is set on the class before the fragment exists; the title is expected to be
        // the file's last path segment.
        VideoPlayerFragment.mediaFile = File("/tmp/pic.jpg")
        val f = VideoPlayerFragment()
        host(f)
        assertEquals("pic.jpg", f.requireView().findViewById<TextView>(R.id.tvTitleToolbar).text.toString())
    }

    @Test
    fun generalWebsites() {
        // A query that is not a URL, such as cats, is expected to become a Google search URL with
        // it as q.
        val f = GeneralWebsitesFragment().apply { arguments = bundleOf("websiteUrl" to "cats") }
        host(f)
        val web = f.requireView().findViewById<WebView>(R.id.webView)
        assertEquals("https://www.google.com/search?q=cats", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun dailymotion() {
        val f = DailyMotionPlayerFragment().apply { arguments = bundleOf("videoId" to "x8abc", "videoName" to "clip") }
        host(f)
        // The name clip is expected back with its first letter upper-cased, and the embed URL to
        // carry the id before its query string.
        assertEquals("Clip", f.requireView().findViewById<TextView>(R.id.title).text.toString())
        val web = f.requireView().findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("http://www.dailymotion.com/embed/video/x8abc?"))
    }

    @Test
    fun progressList() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        DownloadDatabase.INSTANCE = null
        // One running download at 40 percent is stored before the fragment opens, so the list
        // should show exactly that row.
        runBlocking {
            DownloadDatabase.getDatabase(ctx).downloadDao().insertAll(arrayOf(DownloadTaskEntity(url = "http://h/a.mp4", filePath = "/x/a.mp4",
                tempFilePath = "/x/a.mp4.temp", fileName = "a.mp4", picUrl = "", uid = "u1", status = DownloadStatus.RUNNING, progress = 40)))
        }
        val f = ProgressFragment()
        host(f)
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills off the main thread, so this polls up to 50 times at 50 ms, about 2.5
        // seconds, idling the looper each time so posted results reach the adapter.
        for (i in 0 until 50) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            if (rv.adapter?.itemCount == 1) break
        }
        assertEquals(1, rv.adapter?.itemCount)
        assertEquals(View.VISIBLE, rv.visibility)
        DownloadDatabase.INSTANCE = null
    }
}
