/*
 * Holds reusable drawing objects: callers fill in the bitmap, canvas and draw scope slots
 * themselves, while the path is created by obtainPath the first time it is asked for and reused
 * after that. Equality, hash and string form cover all four fields, so two caches are equal only
 * when every field compares equal.
 */
package app.coroutines

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

class BorderCache {
    var imageBitmap: ImageBitmap? = null
    var canvas: Canvas? = null
    var canvasDrawScope: CanvasDrawScope? = null

    private var borderPath: Path? = null

    /**
     * Creates the Path on the first call and returns that same instance on later calls, so every
     * caller shares it and sees whatever the previous caller left in it.
     */
    fun obtainPath(): Path {
        var path: Path? = borderPath
        if (path == null) {
            path = Path()
            borderPath = path
        }
        return path
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderCache) return false
        if (imageBitmap != other.imageBitmap) return false
        if (canvas != other.canvas) return false
        if (canvasDrawScope != other.canvasDrawScope) return false
        if (borderPath != other.borderPath) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imageBitmap?.hashCode() ?: 0
        result = 31 * result + (canvas?.hashCode() ?: 0)
        result = 31 * result + (canvasDrawScope?.hashCode() ?: 0)
        result = 31 * result + (borderPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Nullable fields print as "null" because Kotlin's toString on a nullable receiver handles
        // null.
        return "BorderCache(imageBitmap=" + imageBitmap.toString() + ", canvas=" + canvas.toString() + ", canvasDrawScope=" + canvasDrawScope.toString() + ", borderPath=" + borderPath.toString() + ")"
    }
}
