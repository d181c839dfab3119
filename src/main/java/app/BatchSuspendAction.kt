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
        val m = manager
        m.mutex.lock()
        try {
            for (i in items) {
                // kind 0 pauses each id; any other value resumes it (the Wi-Fi rule resumes with 1).
                if (kind == 0) m.pauseTask(i) else m.resumeTask(i)
            }
        } finally {
            m.mutex.unlock()
        }
        m.scheduleNext()
    }
}
