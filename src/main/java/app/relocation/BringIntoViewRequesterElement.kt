/*
 * Links a responder node to a requester: create sets the requester on a new node, and update moves
 * an existing node from its old requester's responder vector into the new one's.
 */
package app.relocation

import androidx.compose.ui.node.ModifierNodeElement

internal class BringIntoViewRequesterElement(
	private val requester: BringIntoViewRequesterImpl
) : ModifierNodeElement<BringIntoViewResponderNode>() {

	override fun create() = BringIntoViewResponderNode().apply { requester = this@BringIntoViewRequesterElement.requester }

	override fun update(node: BringIntoViewResponderNode) {
		val newRequester = requester
		node.requester?.responders?.remove(node)
		requester.responders.add(node)
		node.requester = newRequester
	}

	override fun hashCode(): Int = requester.hashCode()

	/**
	 * Equality and hash depend only on the requester, so an update is only needed when the
	 * requester instance changes.
	 */
	override fun equals(other: Any?): Boolean {
		return (this === other) || (other is BringIntoViewRequesterElement && requester == other.requester)
	}
}
