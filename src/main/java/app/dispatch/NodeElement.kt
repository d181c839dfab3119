/*
 * Builds and refreshes a LoadState whose resource comes from resolver.loadTarget(key): create
 * attaches a new target to a new state, update swaps it on an existing one. Equality and hashing
 * combine key and resolver.
 */
package app.dispatch

import app.events.SourceHandle
import app.node.ElementBase

internal class NodeElement(val key: SourceHandle, val resolver: ResourceTransform) :
    ElementBase<LoadState>() {
    override fun create(): LoadState {
        val tob = resolver.loadTarget(key)
        return LoadState().apply {
            resource = tob
            attach(tob)
        }
    }

    override fun update(node: LoadState) {
        val n = resolver.loadTarget(key)
        // The old resource must be detached before the field is overwritten, because afterwards it
        // can no longer be reached.
        node.detach(node.resource)
        node.resource = n
        node.attach(n)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeElement) return false

        if (key != other.key) return false
        if (resolver != other.resolver) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + resolver.hashCode()
        return result
    }
}
