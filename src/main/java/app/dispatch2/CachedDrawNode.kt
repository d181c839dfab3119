/*
 * Caches what a build block produces and replays it on every draw until an input changes. draw
 * runs onBuildCache under read observation, which must leave a drawResult in the scope; observed
 * state changes, measurement, layout direction and density changes, and resets all call
 * cleanUpCache, which drops the result and requests a redraw so the next draw rebuilds.
 */
package app.dispatch2

import modifier.NodeBase
import node.DrawContentScope
import node.DrawNode
import node.NodeLookup
import node.NodeUtils
import node.ObserverNode
import support.Helpers
import units.Direction
import units.PixelDensity

/**
 * Caches drawing operations for nodes.
 */
class CachedDrawNode(
    val cacheScope: DrawCacheScope,
    var onBuildCache: (DrawCacheScope) -> Unit,
) : NodeBase(),
    ObserverNode,
    CacheParams,
    DrawNode {
    /**
     * False forces the next draw to rebuild; it is set true only after a build has left a
     * drawResult.
     */
    var isCacheValid: Boolean = false
    var graphicsLayer: LayerHandle? = null
    override val drawContext: PixelDensity
        get() = NodeLookup.requireLayoutNode(this).density

    init {
        cacheScope.owner = this
        NodeLambda(0, this)
    }

    override fun onObservedReadsChanged() {
        cleanUpCache()
    }

    override fun onDetach() {
        graphicsLayer?.release()
    }

    override fun onReset() {
        cleanUpCache()
    }

    fun cleanUpCache() {
        graphicsLayer?.release()
        isCacheValid = false
        cacheScope.drawResult = null
        NodeUtils.invalidateDraw(this)
    }

    override val layoutDirection: Direction
        get() = NodeLookup.requireLayoutNode(this).layoutDirection

    override val size: Long
        get() = com.bumptech.glide.e_2.w(NodeLookup.requireCoordinator(this, 4).measuredSize)

    override fun draw(scope: DrawContentScope) {
        if (!isCacheValid) {
            // Cleared first so the null check below catches a block that never set a result.
            cacheScope.drawResult = null
            // State read while building is observed, so a later change calls
            // onObservedReadsChanged and invalidates the cache.
            NodeUtils.observeReads(this, MultiLambda(0, this, cacheScope))
            if (cacheScope.drawResult == null) {
                throw Helpers.illegalState("DrawResult not defined, did you forget to call onDraw?")
            }
            isCacheValid = true
        }
        val result = cacheScope.drawResult
        result!!.block.invoke(scope)
    }

    override fun onMeasureResultChanged() {
        cleanUpCache()
    }

    override fun onLayoutDirectionChange() {
        cleanUpCache()
    }

    override fun onDensityChange() {
        cleanUpCache()
    }
}
