/*
 * Supplies a ContentDrawNode and keeps its block set to this element's onDraw, both when creating
 * the node and when updating an existing one.
 */
package app.dispatch2

import modifier.NodeBase
import node.NodeElement

/**
 * Element that creates a [ContentDrawNode] running [onDraw].
 */
internal class DrawWithContentElement(
    val onDraw: (Any?) -> Unit,
) : NodeElement() {
    override fun create(): NodeBase = ContentDrawNode().apply { block = onDraw }

    override fun update(node: NodeBase) {
        (node as ContentDrawNode).block = onDraw
    }

    override fun hashCode(): Int = onDraw.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawWithContentElement) return false
        // Elements match only when they hold the same lambda instance.
        return onDraw === other.onDraw
    }
}
