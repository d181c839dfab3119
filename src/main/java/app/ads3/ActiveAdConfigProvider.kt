/*
 * Singleton supplier that wraps the shared store's ad config via HistoryEventTask.create, yielding
 * null when no store is set.
 */
package app.ads3

import app.media.MediaCache
import app.privacy.HistoryEventTask

internal class ActiveAdConfigProvider private constructor() : () -> Any? {

    override fun invoke(): Any? {
        return MediaCache.sharedStore?.let { HistoryEventTask.create(it.adConfig) }
    }

    companion object {
        val instance = ActiveAdConfigProvider()
    }
}
