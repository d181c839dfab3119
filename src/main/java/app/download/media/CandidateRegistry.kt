package app.download.media

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Process-wide store of discovered [MediaCandidate]s, keyed by their dedupe key.
 *
 * Generation invalidation: [reset] bumps [generation]; [add] and [addAll] take
 * the generation their caller captured and ignore the call when it no longer
 * matches, so late results from a previous page never reach the current list.
 */
object CandidateRegistry {
    /**
     * This is volatile so callers capturing a generation outside the lock see the latest bump.
     */
    @Volatile
    var generation: Int = 0
        private set

    private val candidates = ConcurrentHashMap<String, MediaCandidate>()
    private val candidateFlow = MutableStateFlow<List<MediaCandidate>>(emptyList())
    val sortedCandidates: StateFlow<List<MediaCandidate>> = candidateFlow.asStateFlow()

    /**
     * Each change republishes a full sorted snapshot. add, addAll and reset call this while
     * holding the lock, so snapshots go out in change order.
     */
    fun publishSorted() {
        val list = candidates.values.sortedWith(CandidateComparator(0))
        candidateFlow.value = list
    }

    fun add(candidate: MediaCandidate, capturedGeneration: Int) {
        synchronized(this) {
            if (capturedGeneration != generation) return
            // The first candidate stored for a key wins, and later duplicates are dropped.
            candidates.putIfAbsent(candidate.dedupeKey(), candidate)
            candidate.dedupeKey()
            publishSorted()
        }
    }

    fun addAll(capturedGeneration: Int, items: List<MediaCandidate>) {
        synchronized(this) {
            if (capturedGeneration != generation) return
            for (candidate in items) {
                candidates.putIfAbsent(candidate.dedupeKey(), candidate)
                candidate.dedupeKey()
            }
            publishSorted()
        }
    }

    fun reset() {
        synchronized(this) {
            // The bump happens under the same lock as add and addAll. A call that captured the old
            // generation and is waiting for the lock is therefore rejected, not added to the fresh
            // list.
            generation++
            candidates.clear()
            publishSorted()
        }
        // Cancel work still running for the previous page.
        for (job in MediaClassifier.parentJob.children) {
            job.cancel()
        }
        val cache = MediaClassifier.cache
        synchronized(cache) {
            cache.clear()
        }
    }
}
