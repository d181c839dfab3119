/*
 * Keeps the responder nodes registered for one requester and, on bringIntoView, hands the rect to
 * each responder in turn.
 */
package app.relocation

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.geometry.Rect
import app.dispatch.ResultUnwrapper

internal class BringIntoViewRequesterImpl {
	internal val responders = mutableVectorOf<BringIntoViewResponderNode>()

	suspend fun bringIntoView(rect: Rect?) {
		responders.forEach { responder ->
			responder.bringChildIntoView(ResultUnwrapper(11, rect))
		}
	}

}
