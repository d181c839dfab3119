/*
 * Packs several callbacks into one function object chosen by kind, with four untyped captured
 * values whose meaning depends on that kind. Kind 0 passes a bucket list to
 * WebEventDispatcher.scheduleEvents. Kind 1 cancels a download task and then hands the entity to a
 * follow-up function. Any other kind resumes the task when the network is available. For kinds
 * other than 0, a Boolean input chooses between the Aria downloader and DownloadViewModel.
 */
package app.webbridge

import android.content.Context
import android.widget.Toast
import app.config.MediaUtils
import app.viewmodel.DownloadViewModel
import com.arialyy.aria.core.Aria
import download.enqueue.ContextHolder
import eventmodel.EventTaskBucketParams
import eventmodel.EventType
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity

class DownloadCallback(
    val kind: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
) : (Any?) -> Any? {

    /**
     * Builds the kind 0 form: the event type is stored first, the fallback bucket list second, the
     * extras third and the dispatcher last.
     */
    constructor(
        dispatcher: WebEventDispatcher,
        eventType: EventType,
        baseEventTaskBucketParamsList: List<EventTaskBucketParams>,
        extras: List<Any?>?,
    ) : this(0, eventType, baseEventTaskBucketParamsList, extras, dispatcher)

    override operator fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val list = input as List<EventTaskBucketParams>?
                val dispatcher = fourthCapture as WebEventDispatcher
                // A null input falls back to the list captured at construction, so callers can
                // pass null to reuse it.
                val bucketParamsList = list ?: secondCapture as List<EventTaskBucketParams>
                WebEventDispatcher.scheduleEvents(
                    dispatcher,
                    firstCapture as EventType,
                    bucketParamsList,
                    thirdCapture as List<Any?>?,
                )
                return Unit
            }
            1 -> {
                // For kinds 1 and above the input must be a non-null Boolean, or the cast throws.
                val booleanValue = input as Boolean
                val entity = secondCapture as DownloadTaskEntity
                // True cancels through Aria using the holder's context, passing true to cancel;
                // false cancels through the view model by the entity's id.
                if (booleanValue) {
                    val holder = firstCapture as ContextHolder
                    val taskId = entity.id.toInt()
                    Aria.download(holder.context).load(taskId.toLong()).cancel(true)
                } else {
                    val viewModel = thirdCapture as DownloadViewModel
                    val id = entity.id
                    viewModel.cancelDownload(id)
                }
                (fourthCapture as (DownloadTaskEntity) -> Any?).invoke(entity)
                return Unit
            }
            else -> {
                val booleanValue = input as Boolean
                val entity = thirdCapture as DownloadTaskEntity
                val context = firstCapture as Context
                // The captured context is used both for the network check and for the toast, so it
                // must stay valid while this callback is pending.
                if (MediaUtils.isNetworkAvailable(context)) {
                    if (booleanValue) {
                        val holder = secondCapture as ContextHolder
                        val taskId = entity.id.toInt()
                        Aria.download(holder.context).load(taskId.toLong()).resume()
                    } else {
                        val viewModel = fourthCapture as DownloadViewModel
                        val id = entity.id
                        viewModel.resumeDownload(id)
                    }
                } else {
                    // With no network, neither resume path runs and the user only sees a short
                    // toast.
                    Toast.makeText(context, context.getString(2131952212), Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
        }
    }
}
