/*
 * Robolectric tests of the inactivity check and of picking a favourite platform from download
 * history. The first goes through the launcher to MainActivity, then finds the alarm aimed at
 * InactivityBroadcastReceiver and resolves its intent against the manifest. The second fills the
 * download database and runs FavoritePlatformTask directly.
 */
package free.best.downlaoder.alldownloader.fast.downloader.receiver

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import favorites.FavoritePlatformTask
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import kotlinx.coroutines.runBlocking
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.LauncherActivity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class InactivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun startSchedulesTheCheckThreeDaysAhead() {
        val app = context as Application
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Only alarms whose PendingIntent targets the receiver count, so other alarms the app sets
        // do not break the check.
        val checks = shadowOf(main.getSystemService(AlarmManager::class.java)).scheduledAlarms.filter {
            shadowOf(it.operation).savedIntent.component?.className == InactivityBroadcastReceiver::class.java.name
        }
        assertEquals(1, checks.size)
        assertEquals(AlarmManager.RTC_WAKEUP, checks[0].type)
        // Three days is 3 * 86,400,000 = 259,200,000 ms from now; the 60-second margin covers time
        // passed between scheduling and this line.
        assertTrue(Math.abs(checks[0].triggerAtMs - (System.currentTimeMillis() + 3 * 86_400_000L)) < 60_000)
        // The manifest declares the receiver the alarm wakes.
        val receivers = app.packageManager.queryBroadcastReceivers(shadowOf(checks[0].operation).savedIntent, 0)
        assertEquals(listOf(InactivityBroadcastReceiver::class.java.name), receivers.map { it.activityInfo.name })
    }

    @Test
    fun favoritePlatformFromHistory() = runBlocking {
        val dao = DownloadDatabase.getDatabase(context).downloadDao()
        fun task(url: String) = DownloadTaskEntity(url = url, filePath = "/f", tempFilePath = "/t", fileName = "a.mp4", picUrl = "", uid = null)
        dao.insertAll(arrayOf(task("https://www.tiktok.com/@a/video/1"), task("https://www.tiktok.com/@b/video/2"), task("https://vimeo.com/3")))
        // The task writes its answer into this box and also passes it to the callback, so both are
        // checked.
        val ref = Ref.ObjectRef<String>()
        var told = ""
        FavoritePlatformTask(context, ref, { told = it }, null).invoke(this)
        assertEquals("tiktok.com", ref.element)
        assertEquals("tiktok.com", told)
    }
}
