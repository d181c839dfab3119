/*
 * Singleton node element: each create returns a PlaceholderNode(0, null, 15), update does nothing,
 * and equality is identity with a constant hash.
 */
package app.dispatch3

import node.NodeElement
import ui.UiNode

public object PlaceholderSaver : NodeElement() {
    override fun create(): UiNode {
        return PlaceholderNode(0, null, 15)
    }

    override
 fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun update(node: UiNode) {
    }

    override
 fun hashCode(): Int {
        return 1739042953
    }
}
