package app.jobs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Starts two child coroutines side by side and returns the job of the second one
class ParallelStart(
    private val state: M.g_2,
    private val owner: W0.p0_2,
    private val spec: A0.c_2,
    private val source: C.i_2,
) {
    /**
     * Only the second job is returned. Cancelling it leaves the first coroutine running, while
     * cancelling scope stops both.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun start(scope: CoroutineScope): Job {
        scope.launch(block = A.g_2(state, owner, spec, null, 13) as suspend CoroutineScope.() -> Unit)
        return scope.launch(block = A.c_2(state, source, null, 17) as suspend CoroutineScope.() -> Unit)
    }
}
