/*
 * Runs block against a reset, reused scope object to get a layer and a clip flag for semantics, or
 * takes the node's stored E and F when G is set; layout places the measured child through
 * SwitchLambda tag 0.
 */
package app.graphics

import W0.I0_2

import kotlin.Unit
import kotlin.jvm.functions.Function1

class BlockGraphicsLayerModifier(var block: Function1<T_2, Unit>) : w0.p_2(), W0.A_2, I0_2 {

  // Adds the layer's value to the semantics when the layer clips.
  override fun A0(properties: e1.A_2) {
    val node = W0.l.e(this, 2)
    val layer: W_2
    val clip: Boolean
    if (!node.G) {
      // Reuse the shared scope instance, resetting it before each run of the block.
      if (F_2.a == null) {
        F_2.a = T_2()
      } else F_2.a!!.a()
      val graphicsLayerScopeImpl = F_2.a!!
      graphicsLayerScopeImpl.r = node.p.y
      graphicsLayerScopeImpl.q = com.bumptech.glide.e_2.w(node.c)
      val snapshot = Q7.c_2.r()
      val previousGlobalSnapshot = snapshot?.e()
      val nestedFrom = Q7.c_2.C(snapshot)
      // The finally block restores the captured snapshot state even when block throws.
      try {
        block(graphicsLayerScopeImpl)
        graphicsLayerScopeImpl
      } finally {
        Q7.c_2.I(snapshot, nestedFrom, previousGlobalSnapshot)
      }.run {
        layer = o
        clip = p
      }
    } else {
      layer = node.E
      clip = node.F
    }
    if (clip) e1.y_2.d(properties, layer)
  }

  override fun F0(): Boolean = false

  /**
   * The layout size is the child's measured a and b, unchanged by this modifier.
   */
  override fun c(scope: U0.Z_2, measurable: U0.W_2, constraints: Long): U0.Y_2 =
    measurable.Q(constraints).run { U0.Z_2.C(scope, a, b, SwitchLambda(0, this, this@BlockGraphicsLayerModifier)) }

  override fun toString() = "BlockGraphicsLayerModifier(block=$block)"

  override fun f(): Boolean {
    return false
  }
}
