/*
 * Returns the AtomicReference's current value cast to String; both kind branches read alike.
 */
package app.browser

import java.util.concurrent.atomic.AtomicReference

class StringReferenceSupplier(val reference: AtomicReference<*>, val kind: Int) : Function0<String> {
    override fun invoke(): String =
        if (kind == 0) reference.get() as String else reference.get() as String
}
