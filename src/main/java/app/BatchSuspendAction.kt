package app

class BatchSuspendAction(
    private val manager: DownloadController,
    private val items: List<Long>,
    private val kind: Int
) {
    suspend fun run() {
        val m = manager
        m.mutex.lock()
        try {
            for (i in items) {
                // kind 0 pauses each id; any other value cancels it.
                if (kind == 0) m.pauseTask(i) else m.cancelTask(i)
            }
        } finally {
            m.mutex.unlock()
        }
        m.scheduleNext()
    }
}
