/*
 * Forwards an untyped value to a callback, cast by kind to Category, String or LanguagesModel, and
 * returns Unit for those kinds. Any other kind treats the value as a u0.j_2. It takes a new id
 * from the shared counter u0.k.e and returns a u0.e_2 built from that id, the value and the
 * callback.
 */
package app.ui3

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel

public class ForwardingFunction(
    val callback: Function1<Any?, Unit>,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                callback.invoke(p1 as Category)
                return Unit
            }
            1 -> {
                callback.invoke(p1 as String)
                return Unit
            }
            2 -> {
                callback.invoke(p1 as LanguagesModel)
                return Unit
            }
            else -> {
                val request = p1 as u0.j_2
                // Takes the next id under the shared lock.
                val requestId: Long = synchronized(u0.k.c) {
                    val next = u0.k.e
                    u0.k.e = next + 1
                    next
                }
                return u0.e_2(requestId, request, callback)
            }
        }
    }
}
