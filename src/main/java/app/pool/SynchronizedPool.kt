/*
 * Wraps a SimplePool so acquire and release both run under one shared lock, letting several
 * threads use the pool.
 */
package app.pool

import androidx.core.util.Pools.SimplePool

class SynchronizedPool(maxPoolSize: Int) : SimplePool<Any>(maxPoolSize) {

    @JvmField
    val lock: Any = Any()

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
