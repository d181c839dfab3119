/*
 * Robolectric tests of the start path and of how App sets up DownloaderSingleton from the
 * vidmyVideoDownloaderPreference preferences. The launcher test checks the intent LauncherActivity
 * starts, then builds MainActivity from that same intent. Two tests change process-wide state: one
 * sets the default time zone and restores it in finally, the other clears
 * DownloaderSingleton.instance and calls app.onCreate again.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.activity

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import downloader.DownloaderSingleton
import free.best.downlaoder.alldownloader.fast.downloader.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

/** The program's start: App -> LauncherActivity -> MainActivity, and a link shared from another app. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    @Test fun launcherHandsOverToMainActivity() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // Robolectric has already run App.onCreate, so with no queue preferences the config allows
        // five downloads at once.
        assertEquals(5, DownloaderSingleton.config!!.maxConcurrentDownloads)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(launcher.isFinishing)
        assertNotNull(app.getSharedPreferences("vidmyVideoDownloaderPreference", 0).getString("notif_topic", null))
        // Passing the launcher's own intent carries over any extras it set.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(main.window.decorView.findViewById(android.R.id.content))
    }

    @Test fun topicFollowsTheTimeZoneCountry() {
        val tz = TimeZone.getDefault()
        // Asia/Kolkata should give the topic notif_hindi; the finally block puts the old zone back
        // so later tests see their own.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            val app = ApplicationProvider.getApplicationContext<App>()
            Robolectric.buildActivity(LauncherActivity::class.java).setup()
            assertEquals("notif_hindi", app.getSharedPreferences("vidmyVideoDownloaderPreference", 0).getString("notif_topic", null))
        } finally { TimeZone.setDefault(tz) }
    }

    @Test fun sharedLinkReachesMainActivity() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "https://vm.tiktok.com/ZMabc/").setType("text/plain")
        Robolectric.buildActivity(ShareReceiverActivity::class.java, share).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals("https://vm.tiktok.com/ZMabc/", next.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun queueSizeAndWifiOnlyFromPrefs() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // commit writes at once, before onCreate reads the values; a queue size of 0 is expected
        // to come out as 1 concurrent download, and downloadOverWifi as wifiOnly.
        app.getSharedPreferences("vidmyVideoDownloaderPreference", 0).edit()
            .putBoolean("queueEnabled", true).putInt("queueSize", 0).putBoolean("downloadOverWifi", true).commit()
        // Clearing the instance makes onCreate build the downloader again from the new
        // preferences.
        DownloaderSingleton.instance = null
        app.onCreate()
        assertEquals(1, DownloaderSingleton.config!!.maxConcurrentDownloads)
        assertTrue(DownloaderSingleton.config!!.wifiOnly)
    }
}
