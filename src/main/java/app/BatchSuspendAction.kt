package app

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class BatchSuspendAction(
    private val manager: DownloadController,
    private val items: List<Long>,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        manager.mutex.lock()
        try {
            for (id in items) {
                // kind 0 pauses each id; any other value resumes it (the Wi-Fi rule resumes with 1).
                if (kind == 0) manager.pauseTask(id) else manager.resumeTask(id)
            }
        } finally {
            manager.mutex.unlock()
        }
        manager.scheduleNext()
    }
}
