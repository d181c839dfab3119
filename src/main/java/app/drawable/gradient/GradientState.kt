/*
 * Holds the shareable settings of a gradient drawable so that several drawables can draw from one
 * state and new ones can be created from it. The int-color constructor wraps each color in a
 * single-color list and derives the solid and translucent flags. The copying constructor takes
 * every field from an existing state. Apart from direct assignment, only refreshFlags and the
 * copying constructor write those two flags, so refreshFlags must run again after colors,
 * solidColor, radius or cornerRadii change. newDrawable hands this same instance to a new
 * GradientDrawable.
 */
package app.drawable.gradient

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build

class GradientState : Drawable.ConstantState {

    /**
     * This state's own configuration mask; getChangingConfigurations ORs the masks of tint,
     * solidColor and overlay into it.
     */
    @JvmField var changingConfigurations: Int = 0
    @JvmField var flags: Int = 0
    @JvmField var solidColor: ColorStateList? = null
    /**
     * Entries may be null, and refreshFlags skips null entries when it checks alpha.
     */
    @JvmField var colors: Array<ColorStateList?>? = null
    @JvmField var positions: FloatArray? = null

    /**
     * This is the only val here, so each constructor must assign it and it cannot change after
     * construction.
     */
    @JvmField val orientation: GradientOrientation
    @JvmField var tint: ColorStateList? = null
    @JvmField var blendMode: BlendMode? = null
    @JvmField var gradientIndex: Int = -1

    @JvmField var startX: Int = -1

    @JvmField var startY: Int = -1

    @JvmField var innerRadius: Float = 3f

    @JvmField var outerRadius: Float = 9f

    @JvmField var centerXIndex: Int = -1

    @JvmField var centerYIndex: Int = -1

    @JvmField var dithered: Boolean = false
    @JvmField var centerXFraction: Float = 0.5f
    @JvmField var centerYFraction: Float = 0.5f
    @JvmField var radiusFraction: Float = 0.5f
    @JvmField var alpha: Int = 0
    @JvmField var solid: Boolean = false
    @JvmField var translucent: Boolean = false
    @JvmField var overlay: ColorStateList? = null
    @JvmField var radius: Float = 0.0f
    @JvmField var cornerRadii: FloatArray? = null
    @JvmField var bounds: Rect? = null

    constructor(
        orientation: GradientOrientation, colors: IntArray?
    ) : super() {
        // SRC_IN is set only on API 29 (Q) and later, where BlendMode exists; older versions keep
        // null.
        this.blendMode = if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) BlendMode.SRC_IN else null
        this.orientation = orientation
        this.solidColor = null
        // A null array keeps colors null. An empty array gives an empty colors array, which
        // refreshFlags treats as having no transparency.
        if (colors != null) {
            val N: Int = colors.size
            this.colors = arrayOfNulls<ColorStateList>(N)
            for (i in 0..<N) {
                this.colors!![i] = ColorStateList.valueOf(colors[i])
            }
        } else {
            this.colors = null
        }
        // This runs after the field initializers, so radius is 0 and cornerRadii is null here, and
        // solid ends up equal to translucent.
        this.refreshFlags()
    }

    /**
     * The arrays and bounds are copied, so edits to one state's arrays or Rect do not reach the
     * other. The clones are shallow, so the ColorStateList entries, solidColor, tint and overlay
     * stay shared.
     */
    constructor(originalGradientState: GradientState) : super() {
        this.changingConfigurations = originalGradientState.changingConfigurations
        this.flags = originalGradientState.flags
        this.solidColor = originalGradientState.solidColor
        this.tint = originalGradientState.tint
        this.colors = originalGradientState.colors?.clone()
        this.positions = originalGradientState.positions?.clone()
        this.gradientIndex = originalGradientState.gradientIndex
        this.radius = originalGradientState.radius
        this.cornerRadii = originalGradientState.cornerRadii?.clone()
        this.bounds = originalGradientState.bounds?.let { Rect(it) }
        this.orientation = originalGradientState.orientation
        this.startX = originalGradientState.startX
        this.startY = originalGradientState.startY
        this.innerRadius = originalGradientState.innerRadius
        this.outerRadius = originalGradientState.outerRadius
        this.centerXIndex = originalGradientState.centerXIndex
        this.centerYIndex = originalGradientState.centerYIndex
        this.dithered = originalGradientState.dithered
        this.centerXFraction = originalGradientState.centerXFraction
        this.centerYFraction = originalGradientState.centerYFraction
        this.radiusFraction = originalGradientState.radiusFraction
        this.alpha = originalGradientState.alpha
        this.solid = originalGradientState.solid
        this.translucent = originalGradientState.translucent
        this.overlay = originalGradientState.overlay
        this.blendMode = originalGradientState.blendMode
    }

    /**
     * Recomputes the "solid" and "translucent" flags from the colors,
     * the radius and the corner radii.
     */
    fun refreshFlags() {
        // Both flags start false, so they stay false when neither colors nor solidColor is set.
        this.solid = false
        this.translucent = false
        val colorLists = this.colors
        if (colorLists != null || this.solidColor != null) {
            // Alpha is the top byte of the default color: 0x80FF0000 shr 24 and 0xff gives 128,
            // not 255, so hasTransparency becomes true. A null colors array with solidColor set
            // leaves this null.
            val hasTransparency =
                colorLists?.any { it != null && (it.defaultColor shr 24 and 0xff) != 255 }
            // This holds when every non-null entry is fully opaque or when colors is null. Only
            // then are the flags set, and solid also needs a radius of 0 or less and no corner
            // radii.
            if (hasTransparency != true) {
                this.translucent = true
                this.solid = radius <= 0f && cornerRadii == null
            }
        }
    }

    /**
     * Combining the masks means a configuration change that affects any of these lists is reported
     * for the whole state.
     */
    override fun getChangingConfigurations(): Int {
        return (changingConfigurations or
                (tint?.changingConfigurations ?: 0) or
                (solidColor?.changingConfigurations ?: 0) or
                (overlay?.changingConfigurations ?: 0))
    }

    override fun newDrawable(): Drawable {
        return GradientDrawable(this)
    }
}
