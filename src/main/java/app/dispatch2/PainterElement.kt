/*
 * Describes how a painter should be drawn and carries that onto a PainterNode. create copies every
 * setting onto a new node with sizeToIntrinsics fixed to true. update does the same on an existing
 * node, requests re-measurement only when intrinsic sizing may have changed, and always requests a
 * redraw. equals and hashCode compare all settings by value.
 */
package app.dispatch2

import geometry.SizeOps
import graphics.TintFilter
import layout.ScaleMode
import modifier.AlignmentRule
import modifier.NodeBase
import node.NodeElement
import node.NodeUtils
import painting.ImagePainter
import support.Helpers

/**
 * Element that creates and updates a [PainterNode].
 */
internal class PainterElement(
    val painter: ImagePainter,
    val alignment: AlignmentRule,
    val contentScale: ScaleMode,
    val alpha: Float,
    val colorFilter: TintFilter?,
) : NodeElement() {
    override fun create(): NodeBase =
        PainterNode().also {
            it.painter = painter
            it.sizeToIntrinsics = true
            it.alignment = alignment
            it.contentScale = contentScale
            it.alpha = alpha
            it.colorFilter = colorFilter
        }

    override fun update(node: NodeBase) {
        val painterNode = node as PainterNode
        val sizeToIntrinsics = painterNode.sizeToIntrinsics
        val newPainter = painter
        // Computed before the painter is replaced because it reads the old painter. For example,
        // going from 100x100 to 100x100 only redraws, while going from 100x100 to 50x50, or
        // updating a node not sized to intrinsics, also re-measures.
        val intrinsicsChanged =
            !(sizeToIntrinsics && SizeOps.sameSize(painterNode.painter.intrinsicSize(), newPainter.intrinsicSize()))
        painterNode.painter = newPainter
        painterNode.sizeToIntrinsics = true
        painterNode.alignment = alignment
        painterNode.contentScale = contentScale
        painterNode.alpha = alpha
        painterNode.colorFilter = colorFilter
        if (intrinsicsChanged) {
            NodeUtils.invalidateMeasurement(painterNode)
        }
        NodeUtils.invalidateDraw(painterNode)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PainterElement) return false
        return painter == other.painter &&
            alignment == other.alignment &&
            contentScale == other.contentScale &&
            alpha.compareTo(other.alpha) == 0 &&
            colorFilter == other.colorFilter
    }

    override fun hashCode(): Int {
        // Folds the fixed true sizeToIntrinsics flag into the hash, matching create and toString.
        var result = Helpers.hashBoolean(painter.hashCode() * 31, 31, true)
        result = (alignment.hashCode() + result) * 31
        result = (contentScale.hashCode() + result) * 31
        result = Helpers.hashFloat(alpha, result, 31)
        result = result + (colorFilter?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PainterElement(painter=$painter, sizeToIntrinsics=true, alignment=$alignment, " +
            "contentScale=$contentScale, alpha=$alpha, colorFilter=$colorFilter)"
}
