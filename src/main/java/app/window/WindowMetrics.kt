/*
 * Pairs window bounds with a display density as a value type. Equality and hash combine both
 * fields, while the Rect constructor and toRect convert between Bounds and an Android Rect.
 */
package app.window

import android.graphics.Rect
import app.window.core.Bounds

public class WindowMetrics(
    public val _bounds: Bounds,
    public val density: Float,
) {
    /**
     * Takes density before the Rect, the reverse of the primary constructor's order.
     */
    constructor(density: Float, bounds: Rect) :
        this(Bounds(bounds), density)

    fun toRect() = Rect(_bounds.left, _bounds.top, _bounds.right, _bounds.bottom)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WindowMetrics
        if (_bounds != other._bounds) return false
        return density == other.density
    }

    override fun hashCode(): Int = _bounds.hashCode() * 31 + density.hashCode()

    override fun toString(): String = "WindowMetrics(_bounds=$_bounds, density=$density)"
}
