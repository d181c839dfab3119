/*
 * Records a download task in the local database, starts the file transfer with Aria, then
 * schedules a DownloadWorker. The worker's input carries the new row ID, the Aria task ID and the
 * format's details. The database is built lazily on first use and kept in
 * DownloadDatabase.instance for later calls. The Aria task ID also tags the work request and, with
 * the target path, goes to onCompleted on the main dispatcher once the work is enqueued.
 */
package download.enqueue

import android.util.Log
import app.callbacks.DownloadCompleteAction
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.download.m3u8.M3U8VodOption
import coroutine.CoroutineBuilders
import database.DatabaseHandle
import dbutil.DatabaseExtensions
import dispatching.MainDispatcher
import free.best.downlaoder.alldownloader.fast.downloader.core.downloadingUtils.DownloadWorker
import free.best.downlaoder.alldownloader.fast.downloader.core.m3u8.VideoFormat
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.data.local.DownloadDatabase
import kotlin.jvm.internal.Ref
import kotlin.text.StringsKt
import lambdas.CompletionCall
import lambdas.DaoCall
import workdata.DataBuilder
import workimpl.WorkScheduler
import workqueue.EnqueuePolicy
import workrequest.BottomSheetBinding
import workspec.WorkDescription
import java.util.LinkedHashSet

suspend fun enqueueDownload(
    holder: ContextBox,
    entity: DownloadTaskEntity,
    path: String,
    format: VideoFormat,
    title: Ref.ObjectRef<String?>,
    onCompleted: DownloadCompleteAction
) {
    val context = holder.context
    // budowa bazy (jeśli null)
    if (DownloadDatabase.instance == null) {
        val applicationContext = context.applicationContext
        val dbBuilder = com.bumptech.glide.c_2.l(
            applicationContext,
            DownloadDatabase::class.java,
            "bestvideodownlaoderdatabasenew"
        )
        // Both flags are set on the builder before build(), so the stored instance is created with
        // them.
        dbBuilder.requireMigration = false
        dbBuilder.allowDestructiveMigration = true
        DownloadDatabase.instance = dbBuilder.build() as DownloadDatabase
    }

    val dao = DownloadDatabase.instance!!.dao()
    val entities = arrayOf(entity)
    val rowIds = DatabaseExtensions.performSuspending(
        dao.database as DatabaseHandle,
        false,
        true,
        DaoCall(27, dao, entities)
    )
    // The insert returns row IDs, and the last one becomes the worker's ID; an empty result makes
    // last() throw NoSuchElementException.
    val downloadId = ((rowIds as List<*>).last() as Number).toLong()

    Log.d("VIDEO_DOWNLOADER", "enqueueDownload: new downloadId = $downloadId")

    // Both branches start the same Aria download to path. Only the branch picked by StringsKt.B on
    // the URL and "m3u8" adds an option that merges the segments. The Long task ID is then
    // narrowed to Int.
    val id: Int = if (StringsKt.B(format.downloadUrl, "m3u8", false)) {
        Aria.download(context)
            .load(format.downloadUrl)
            .setFilePath(path)
            .ignoreCheckPermissions()
            .ignoreFilePathOccupy()
            .m3u8VodOption(M3U8VodOption().merge(true) as M3U8VodOption)
            .create()
            .toInt()
    } else {
        Aria.download(context)
            .load(format.downloadUrl)
            .setFilePath(path)
            .ignoreCheckPermissions()
            .ignoreFilePathOccupy()
            .create()
            .toInt()
    }

    // The same StringsKt.B test on the URL sets WORKER_IS_M3U8, so the flag matches the branch
    // taken above.
    val pairs = arrayOf(
        "WORKER_ID" to downloadId,
        "WORKER_VIDEO_ID" to id,
        "WORKER_PATH" to path,
        "WORKER_URL" to format.downloadUrl,
        "WORKER_TITLE" to title.element,
        "WORKER_THUMBNAIL" to format.thumbnail,
        "WORKER_TAG" to format.tag,
        "WORKER_WEB_URL" to format.webUrl,
        "WORKER_COOKIES" to "",
        "WORKER_IS_M3U8" to StringsKt.B(format.downloadUrl, "m3u8", false),
        "WORKER_QUALITY" to format.quality
    )
    val dataBuilder = DataBuilder(27)
    for (pair in pairs) {
        dataBuilder.putValue(pair.second, pair.first)
    }
    val data = dataBuilder.build()

    val work = BottomSheetBinding(DownloadWorker::class.java)
    (work.spec as WorkDescription).input = data
    (work.tags as LinkedHashSet<String>).add(id.toString() + "")
    val request = work.build()

    val wm = WorkScheduler.getInstance(context)
    // The file path serves as the unique work name, so requests for the same path are grouped
    // under that name with the APPEND policy.
    wm.enqueueUnique(path, EnqueuePolicy.APPEND, request)

    // dispatch onCompleted w Main
    CoroutineBuilders.switchTo(MainDispatcher.dispatcher, CompletionCall(onCompleted, id, path, null))
}
