package free.best.downlaoder.alldownloader.fast.downloader.receiver

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import favorites.FavoritePlatformTask
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class InactivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun favoritePlatformFromHistory() = runBlocking {
        val dao = DownloadDatabase.getDatabase(context).downloadDao()
        fun task(url: String) = DownloadTaskEntity(url = url, filePath = "/f", tempFilePath = "/t", fileName = "a.mp4", picUrl = "", uid = null)
        dao.insertAll(arrayOf(task("https://www.tiktok.com/@a/video/1"), task("https://www.tiktok.com/@b/video/2"), task("https://vimeo.com/3")))
        val ref = Ref.ObjectRef<String>()
        var told = ""
        FavoritePlatformTask(context, ref, { told = it }, null).invoke(this)
        assertEquals("tiktok.com", ref.element)
        assertEquals("tiktok.com", told)
    }
}
