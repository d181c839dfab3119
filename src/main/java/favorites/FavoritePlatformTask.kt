package favorites

import android.content.Context
import android.net.Uri
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * The inactivity check's background step: reads the download history, stores the platform the
 * user downloaded from most often in [result] (the task's source, else the page's host) and
 * hands it to [onDone]; an empty history or a failure hands on "".
 */
class FavoritePlatformTask(
    private val context: Context,
    private val result: Ref.ObjectRef<String>,
    private val onDone: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val platform = try {
            DownloadDatabase.getDatabase(context).downloadDao().readAll()
                .mapNotNull { task ->
                    task.source?.takeIf { it.isNotBlank() }
                        ?: Uri.parse(task.postUrl ?: task.url).host?.removePrefix("www.")
                }
                .groupingBy { it }
                .eachCount()
                .maxByOrNull { it.value }
                ?.key ?: ""
        } catch (e: Exception) {
            ""
        }
        result.element = platform
        onDone(platform)
    }
}
