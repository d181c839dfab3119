/*
 * Creates a ValueNode that holds a SharedValue and passes a new value to an existing node on
 * update. Equality and the hash depend only on that value, and null hashes to 0.
 */
package app.coroutines

import modifier.BaseNode
import node.NodeElement
import shared.SharedValue

internal class ValueNodeElement(val value: SharedValue?) : NodeElement() {
    override fun createNode(): BaseNode =
        ValueNode(
            value,
        )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueNodeElement) return false
        return value == other.value
    }

    override fun updateNode(node: BaseNode) {
        (node as ValueNode).update(value)
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0
}
