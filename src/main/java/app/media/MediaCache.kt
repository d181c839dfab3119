/*
 * Keeps process-wide slots for a shared store, a cache and a cache store, alongside an initialized
 * flag, and creates new cache objects from a file cache manager.
 */
package app.media

import De.G_2
import Fd.o_2
import Gd.q_2
import Gd.t_2
import Nb.i_2
import Qb.h_2
import Vc.E_2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.e_2
import od.l

object MediaCache {
    @JvmField
    val initialized = AtomicBoolean(false)

    @Volatile
    @JvmField
    var sharedStore: Bd.b_2? = null

    @JvmField
    var cache: h_2? = null

    @JvmField
    var cacheStore: i_2? = null

    @JvmStatic
    fun createCache(
        mediaFileCacheManager: t_2
    ): l {
        // Each call builds a new instance and assigns it to none of the fields here.
        val mediaCache = l(q_2(mediaFileCacheManager, 3), G_2.b(e_2.c(G_2.d(), o_2.f.b())), E_2.i)
        return mediaCache
    }

    @JvmStatic
    fun setCache(cache: h_2) {
        this.cache = cache
    }
}
