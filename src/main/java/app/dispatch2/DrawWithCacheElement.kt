/*
 * Supplies a CachedDrawNode for a build block, with its own DrawCacheScope for each node; an
 * update swaps in the new block and clears the cache so the next draw rebuilds.
 */
package app.dispatch2

import modifier.NodeBase
import node.NodeElement

/**
 * Element that creates a [CachedDrawNode] and clears its cache on update.
 */
internal class DrawWithCacheElement(
    val drawBlock: (DrawCacheScope) -> Unit,
) : NodeElement() {
    override fun create(): NodeBase = CachedDrawNode(DrawCacheScope(), drawBlock)

    override fun update(node: NodeBase) {
        val cachedNode = node as CachedDrawNode
        cachedNode.onBuildCache = drawBlock
        cachedNode.cleanUpCache()
    }

    override fun hashCode(): Int = drawBlock.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawWithCacheElement) return false
        // Compares by identity, not structure: a new lambda instance counts as a change.
        return drawBlock === other.drawBlock
    }
}
