package app.download.media

import android.content.Context
import free.best.downlaoder.alldownloader.fast.downloader.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean

object AdBlockRegistry {
    /**
     * Written by the IO coroutine and read from any thread. It stays null until both lists have
     * loaded.
     */
    @Volatile
    private var cachedHostLists: Pair<Set<String>, Set<String>>? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val initStarted = AtomicBoolean(false)

    /**
     * Entries are trimmed, and blank lines and "#" lines are dropped. An unreadable resource
     * yields an empty set instead of throwing.
     */
    private fun readHostsFromRaw(context: Context, @androidx.annotation.RawRes resId: Int): Set<String> =
        runCatching {
            context.resources.openRawResource(resId)
                .bufferedReader()
                .useLines { seq ->
                    seq.map { it.trim() }
                        .filter { it.isNotEmpty() && !it.startsWith("#") }
                        .toHashSet()
                }
        }.getOrDefault(emptySet())

    /**
     * Idempotent: only the first call starts loading.
     * Uses [AtomicBoolean] so no locks are held on the main thread.
     * File I/O happens on [Dispatchers.IO];
     * the Pair result is stored in [cachedHostLists] for subsequent [isAdHost] calls.
     */
    fun initAdBlockLists(context: Context) {
        // Only the first caller passes, so a slow load is never started twice.
        if (!initStarted.compareAndSet(false, true)) return
        val appCtx = context.applicationContext
        scope.launch {
            cachedHostLists = Pair(
                readHostsFromRaw(appCtx, R.raw.host_pro),
                readHostsFromRaw(appCtx, R.raw.host_noad)
            )
        }
    }

    fun isAdHost(context: Context, url: String): Boolean {
        val lists = cachedHostLists
        if (lists == null) {
            initAdBlockLists(context)
            // Lists not yet ready — do not block the request
            return false
        }
        val prefixEnd = url.indexOf('/', startIndex = 8) // skip "https://"
        val hostPart = if (prefixEnd != -1) url.substring(0, prefixEnd) else url
        val host = runCatching { URI(hostPart).host }.getOrNull()?.removePrefix("www.") ?: return false
        return host in lists.first || host in lists.second
    }
}
