/*
 * Supplies a CallbackNode whose callback is this element's onLayout, replacing it on update;
 * equality and hash follow the lambda, so an element holding the same instance is treated as
 * unchanged.
 */
package app.dispatch2

import modifier.NodeBase
import node.NodeElement

/**
 * Element that creates a [CallbackNode] holding [onLayout].
 */
internal class FunctionNodeElement(
    val onLayout: (Any?) -> Unit,
) : NodeElement() {
    override fun create(): NodeBase =
        CallbackNode()
            .also { node ->
                node.callback = onLayout
            }

    override fun update(node: NodeBase) {
        (node as CallbackNode).callback = onLayout
    }

    override fun hashCode(): Int {
        return onLayout.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is FunctionNodeElement) {
            return false
        }

        // Uses reference equality, which matches hashing the same lambda.
        return onLayout === other.onLayout
    }
}
