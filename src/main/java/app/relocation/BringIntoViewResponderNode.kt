/*
 * Registers itself in its requester's responder vector while attached and removes itself on
 * detach. On reset it is taken out of that vector and appended to the same requester's vector
 * again.
 */
package app.relocation

import androidx.compose.ui.Modifier

internal class BringIntoViewResponderNode : Modifier.Node() {
	var requester: BringIntoViewRequesterImpl? = null
	override val shouldAutoInvalidate = false

	override fun onAttach() {
		requester?.responders?.add(this)
	}

	override fun onReset() {
		val current = requester
		// Re-register this node with its current requester.
		requester?.responders?.remove(this)
		current?.responders?.add(this)
		requester = current
	}

	override fun onDetach() {
		requester?.responders?.remove(this)
	}
}
