/*
 * Holds an action code and one stored value, and its invoke casts p1 and param to the types that
 * code expects. It then runs one of many unrelated bodies: tracking an ad show once, closing a
 * data store connection, building a FileStore, formatting collection elements, comparing values,
 * packing a colour, mapping a packed size to an offset, updating a node's scale, requesting a
 * region, flagging disk errors, visiting pending nodes, or cancelling a future. A code paired with
 * a param of the wrong type fails with ClassCastException. Branches without a result return Unit.
 */
package io.bidmachine

import animation.Vector4
import bytes.ByteUtils
import colorspace.ColorSpaceModel
import colorspace.ColorSpaceRegistry
import com.google.common.util.concurrent.ListenableFuture
import datastore.DataStoreHolder
import datastore.DataStoreOk
import datastore.FileStore
import datastore.StoreConnection
import disk.DiskStore
import geometry.Region
import app.graphics.ColorFactory
import graphics.PackedColor
import interop.InteropNode
import kotlinx.coroutines.launch
import nodes.NodeElement
import nodes.NodeTraversal
import nodes.TraversalAction
import scope.StoreScope
import state.StateList
import state.StateMap
import state.StateSet
import target.PendingNode
import units.PackedOffset
import units.PackedSize
import units.UnitScale
import visit.VisitToken
import java.io.File
import java.io.IOException

// One function body shared by several callers; [action] selects the behaviour.
class DispatchLambda(
    val action: Int,
    val param: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Printed instead of an element that is the collection itself
        val selfText = "(this)"

        when (action) {
            0 -> {
                val response = p1 as AdResponse
                val trackedEvents = (param as AdResponseAdProcessCallback).trackedEvents
                val type = TrackEventType.Show
                // add returns false when Show is already in the set, so eventFinish runs only for
                // the first show reported through this callback.
                if (trackedEvents.add(type)) {
                    response.eventFinish(type, true)
                }
                return Unit
            }

            1 -> {
                val e = p1 as Throwable?
                val holder = param as DataStoreHolder

                val tofuStoreCurrent = holder.storeConnection

                // A non-null error is queued on events before the connection is closed, while a
                // null only closes the connection.
                if (e != null) {
                    holder.events.put(DataStoreOk(e))
                }

                // Only a connection already created is closed, and nothing is closed when
                // isInitialized is false.
                if (tofuStoreCurrent.isInitialized()) {
                    val t = tofuStoreCurrent.value as StoreConnection
                    t.close()
                }

                return Unit
            }

            2 -> {
                val mutable = p1 as File
                val storeScope = param as StoreScope

                val latestOkResult = FileStore(
                    storeScope.context,
                    mutable,
                )

                return latestOkResult
            }

            // The identity check prints an element that is the list itself as "(this)" instead of
            // formatting the list through its own toString.
            3 -> return if (p1 !== param as StateList) p1.toString() else selfText

            4 -> return if (p1 !== param as StateMap) p1.toString() else selfText

            5 -> return if (p1 !== param as StateSet) p1.toString() else selfText

            // Uses equals, not identity, and returns the Boolean.
            6 -> return p1 == param

            7 -> {
                val vector = p1 as Vector4
                // Components are clamped before building the colour: v1 and v2 to 0..1, and v3 and
                // v4 to -0.5..0.5. They are then passed in the order v2, v3, v4, v1. For example,
                // v3 = 0.8 becomes 0.5.
                val v2 = vector.v2.coerceIn(0.0f, 1.0f)
                val v3 = vector.v3.coerceIn(-0.5f, 0.5f)
                val v4 = vector.v4.coerceIn(-0.5f, 0.5f)
                val v1 = vector.v1.coerceIn(0.0f, 1.0f)
                val packed = PackedColor.convert(
                    ColorFactory.fromComponents(v2, v3, v4, v1, ColorSpaceRegistry.vectorSpace),
                    param as ColorSpaceModel,
                )
                return PackedColor(packed)
            }

            8 -> {
                val packedSize = (p1 as PackedSize).packed
                // Only the low 32 bits of the packed size reach the mapper.
                val mapped = ((param as IntMapper).invoke((packedSize and 0xffffffffL).toInt()) as Number).toInt()
                // The mapped value fills the low 32 bits and the high 32 bits stay zero. For
                // example, mapped = -1 gives 0x00000000FFFFFFFF, because the mask stops sign
                // extension.
                val offset = (0L shl 32) or (mapped.toLong() and 0xffffffffL)
                return PackedOffset(offset)
            }

            9 -> {
                val packedSize = (p1 as PackedSize).packed
                val mapped = ((param as IntMapper).invoke((packedSize and 0xffffffffL).toInt()) as Number).toInt()
                val offset = (0L shl 32) or (mapped.toLong() and 0xffffffffL)
                return PackedOffset(offset)
            }

            10 -> {
                val scale = p1 as UnitScale
                (param as NodeElement).updateScale(scale)
                return Unit
            }

            11 -> {
                val region = p1 as Region
                val node = param as InteropNode
                // When the node is detached, the region request is dropped and no coroutine is
                // launched.
                if (node.isAttached) {
                    node.coroutineScope().launch {
                        node.requestRegion(region)
                    }
                }
                return Unit
            }

            12 -> {
                p1 as IOException
                val diskStore = param as DiskStore
                val bytes = ByteUtils.sharedBytes
                // The IOException is not rethrown; the store is only marked as having errors.
                diskStore.hasErrors = true
                return Unit
            }

            13 -> {
                val pendingNode = p1 as PendingNode
                val result: TraversalAction
                // A detached node has its subtree skipped and keeps its pending fields.
                if (!pendingNode.node.isAttached) {
                    result = TraversalAction.SkipSubtreeAndContinueTraversal
                } else {
                    val pending = pendingNode.pendingTarget
                    if (pending != null) {
                        val token = param as VisitToken
                        val child = pending as PendingNode
                        // Same action applied to the pending child and, if it continues, its subtree
                        val visitor = DispatchLambda(13, token)
                        if (visitor.invoke(child) == TraversalAction.ContinueTraversal) {
                            NodeTraversal.visitChildren(child, visitor)
                        }
                    }
                    // The pending fields are cleared after the pending child has been visited, and
                    // only on attached nodes.
                    pendingNode.pendingTarget = null
                    pendingNode.pendingState = null
                    result = TraversalAction.ContinueTraversal
                }
                return result
            }

            else -> {
                // Any code other than 0 to 13 lands here. cancel(false) cancels the future without
                // interrupting a running task.
                val cause = p1 as Throwable?
                (param as ListenableFuture<*>).cancel(false)
                return Unit
            }
        }
    }
}
