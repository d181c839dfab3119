/*
 * Runs one of five suspend jobs picked by kind: forwarding a drag-start offset to a node's
 * callback, recording an engagement event after a delay, emitting a timestamped copy of a download
 * entity, calling a repository client with a timeout, or animating an item placement to an offset.
 * Each secondary constructor fixes the kind and places its arguments into the shared subject,
 * target, value and timeout fields, while the four-argument one lets the caller pick the kind.
 * Only the repository job returns a value from the call; the others return Unit.
 */
package app.animation

import android.os.SystemClock
import app.download.task2.DownloadDispatcher
import app.engagement.EngagementTracker
import app.geometry.ColorValue
import app.interaction.ClickTarget
import app.interaction.EngagementEvent
import app.lazy.ItemAnimator
import app.lazy.ItemPlacement
import app.logging.AppLog
import app.remote.RemoteRepository
import app.units.PackedOffset
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** Coroutine body shared by several callers; [kind] selects the work done. */
class DragCoroutine private constructor(
    private val kind: Int,
    private val subject: Any?,
    private val target: Any?,
    private val value: Long,
    private val timeout: Duration,
) : suspend (CoroutineScope) -> Any? {

    constructor(node: DraggableNode, offset: Long) : this(0, null, node, offset, Duration.ZERO)

    /**
     * Takes kind as given, so any number other than 0 to 3 falls into the placement-animation
     * branch.
     */
    constructor(subject: Any?, target: Any?, value: Long, kind: Int) :
        this(kind, subject, target, value, Duration.ZERO)

    constructor(repository: RemoteRepository, url: String, timeout: Duration) :
        this(3, repository, url, 0L, timeout)

    constructor(placement: ItemPlacement, offset: Long, animator: ItemAnimator) :
        this(4, placement, animator, offset, Duration.ZERO)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                val node = target as DraggableNode
                node.onDragStart.invoke(scope, ColorValue(value))
                return Unit
            }

            1 -> {
                val clickTarget = target as ClickTarget
                val tracker = subject as EngagementTracker
                // The event is recorded only after the tracker's window elapses; value must be an
                // elapsedRealtime start time, so a start of 10000 read at 12500 records 2500 ms.
                delay(tracker.windowMillis.toDuration(DurationUnit.MILLISECONDS))
                val session = tracker.session
                tracker.record(
                    EngagementEvent(
                        clickTarget,
                        session.primary,
                        session.secondary,
                        null,
                        null,
                        SystemClock.elapsedRealtime() - value
                    )
                )
                AppLog.log("EngagedClick", "endInteractionWindow: " + clickTarget.id, false)
                return Unit
            }

            2 -> {
                val updates = (subject as DownloadDispatcher).updates
                // The entity goes through copy with updatedAt set to value before it is emitted,
                // rather than being emitted as received.
                val entity = (target as DownloadTaskEntity).copy(updatedAt = value)
                updates.emit(entity)
                return Unit
            }

            3 -> {
                val client = (subject as RemoteRepository).client
                return client.a(target as String, timeout)
            }

            else -> {
                val animator = target as ItemAnimator
                val placement = subject as ItemPlacement
                placement.animatable.animateTo(PackedOffset(value), animator.spec)
                return Unit
            }
        }
    }
}
