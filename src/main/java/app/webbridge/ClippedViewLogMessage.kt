/*
 * Lazy log message from a shared reference: kind 0 returns the held value as a String, any other
 * kind a clipping-failure text.
 */
package app.webbridge

import kotlin.jvm.internal.Ref

class ClippedViewLogMessage(
    private val viewRef: Ref.ObjectRef<*>,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> viewRef.element as String?
            else -> "Check failed: view is completely clipped - ${viewRef.element}"
        }
    }
}
