/*
 * Modifier element that carries a fixed width and height into a LottieAnimationSizeNode: create
 * builds a node holding both values, update copies them onto an existing node.
 */
package app.lottie

import androidx.compose.ui.node.ModifierNodeElement

class LottieAnimationSizeElement(
    val width: Int,
    val height: Int,
) : ModifierNodeElement<LottieAnimationSizeNode>() {
    override fun create() = LottieAnimationSizeNode().apply {
        this.width = this@LottieAnimationSizeElement.width
        this.height = this@LottieAnimationSizeElement.height
    }

    override fun update(node: LottieAnimationSizeNode) {
        node.width = width
        node.height = height
    }

    /**
     * Equality and the 31-based hash use only width and height, so elements built from the same
     * pair are interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is LottieAnimationSizeElement) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String =
        "LottieAnimationSizeElement(width=$width, height=$height)"
}
