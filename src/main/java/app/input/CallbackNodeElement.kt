/*
 * Creates and updates a CallbackNode that carries two optional key-event callbacks. e builds a new
 * node holding both callbacks, and h copies them onto an existing node. equals compares the
 * callbacks by reference, so new lambda instances count as a change even when they behave the
 * same. hashCode combines the two callbacks with null counted as 0.
 */
package app.input

import W0.f0_2

internal class CallbackNodeElement(
    val callbackOne: ((KeyEventWrapper) -> Boolean)?,
    val callbackTwo: ((KeyEventWrapper) -> Boolean)?
) : f0_2<CallbackNode>() {

    override fun e() = CallbackNode().apply {
        callbackOne = this@CallbackNodeElement.callbackOne
        callbackTwo = this@CallbackNodeElement.callbackTwo
    }

    override fun h(node: CallbackNode) {
        node.callbackOne = callbackOne
        node.callbackTwo = callbackTwo
    }

    override fun hashCode(): Int {
        var result = callbackOne?.hashCode() ?: 0
        result = 31 * result + (callbackTwo?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallbackNodeElement) return false
        if (callbackOne !== other.callbackOne) return false
        if (callbackTwo !== other.callbackTwo) return false
        return true
    }
}
