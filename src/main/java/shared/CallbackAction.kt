/*
 * Performs one of five callback actions chosen by kind, with target as the object acted on. Each
 * branch casts both p1 and target to the type it needs, so a mismatched pairing throws
 * ClassCastException. The no-argument constructor selects kind 1 with a null target, so that
 * callback then does nothing.
 */
package shared

import graphics.FloatArrayHolder
import layout.RenderNode
import layout.RenderNodeRegistry
import network.HttpResponse
import tasks.CancelableTask
import toggle.SwitchState

class CallbackAction(@JvmField val kind: Int, @JvmField var target: Any?) : (Any?) -> Any? {

    constructor() : this(1, null)

    override fun invoke(p1: Any?): Any? {
        var bool: Boolean
        when (kind) {
            0 -> {
                val floatArrayHolder = p1 as FloatArrayHolder
                val renderNode = target as RenderNode
                // The node is updated only once ready; otherwise the values are dropped, not kept
                // for later.
                if (renderNode.isReady()) {
                    RenderNodeRegistry.lookup(renderNode).update(renderNode, floatArrayHolder.values)
                }
            }
            1 -> {
                bool = p1 as Boolean
                (target as SwitchState?)?.enabled = bool
            }
            2 -> {
                val throwable = p1 as Throwable
                throw IllegalStateException(
                    com.applovin.impl.U0_2.r(
                        StringBuilder("Unable to open database '"), target as String, "'. Was a proper path / name used in Room's database builder?"
                    ),
                    throwable
                )
            }
            3 -> {
                (target as CancelableTask).cancel()
            }
            else -> {
                (target as HttpResponse).close()
            }
        }
        return Unit
    }
}
