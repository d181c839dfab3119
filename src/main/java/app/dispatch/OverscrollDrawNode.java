/*
 * Draws Android EdgeEffect overscroll around layout content from a draw node. Each draw updates
 * the listener with the current size. It then either calls $this$draw.a() alone, or records that
 * call and the active edge effects into one lazily created RenderNode, which is then drawn back
 * onto the real canvas. EdgeEffectState supplies eight effects, four primary and four negation,
 * and this node creates missing ones as needed. The listener supplies the pull position through
 * displacement and is asked to invalidate while any effect still needs frames.
 */
package app.dispatch;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Build;
import android.widget.EdgeEffect;

public final class OverscrollDrawNode extends W0.m_2 implements W0.p_2 {
   /**
    * Created on first use by obtainRenderNode and reused for every later frame; null until then.
    */
   public RenderNode renderNode;
   public final NativeAdListener movableContent;
   public final EdgeEffectState snapAnimator;

   /**
    * Holds the listener and effect state for later draws; both are stored by reference and shared
    * with their creator.
    */
   public OverscrollDrawNode(Q0.S_2 scope, NativeAdListener movableContent, EdgeEffectState edgeEffectWrapper) {
      this.movableContent = movableContent;
      this.snapAnimator = edgeEffectWrapper;
      this.Q0(scope);
   }

   // Draws the effect rotated by the given angle; returns true while it still needs frames.
   public static boolean drawEdge(float angle, EdgeEffect edgeEffect, Canvas canvas) {
      if (angle == 0.0F) {
         return edgeEffect.draw(canvas);
      } else {
         // Saving and restoring around the rotation keeps the rotated matrix from leaking into
         // later draws on the same canvas; angle 0 skips this work.
         int checkpoint = canvas.save();
         canvas.rotate(angle);
         boolean didDraw = edgeEffect.draw(canvas);
         canvas.restoreToCount(checkpoint);
         return didDraw;
      }
   }

   @Override
   public final void R(W0.N_2 $this$draw) {
      F0.b_2 drawContext = $this$draw.a;
      // Size is sent to the listener on every draw before any early return, so it tracks the
      // latest layout.
      long size = drawContext.e();
      NativeAdListener movableContent1 = this.movableContent;
      movableContent1.updateSize(size);

      Canvas nativeCanvas = D0.c_2.a(drawContext.b.L());
      movableContent1.redrawSignal.getValue();
      // When C0.e_2.e reports true for the size, the draw goes straight to $this$draw.a() with no
      // effects and no RenderNode.
      if (C0.e_2.e(drawContext.e())) {
         $this$draw.a();
      } else {
         EdgeEffectState wrapper = this.snapAnimator;
         if (!nativeCanvas.isHardwareAccelerated()) {
            // Effects cannot be drawn without hardware acceleration, so stop them all.
            EdgeEffect effect = wrapper.topEffect;
            if (effect != null) {
               effect.finish();
            }

            effect = wrapper.bottomEffect;
            if (effect != null) {
               effect.finish();
            }

            effect = wrapper.leftEffect;
            if (effect != null) {
               effect.finish();
            }

            effect = wrapper.rightEffect;
            if (effect != null) {
               effect.finish();
            }

            effect = wrapper.topNegationEffect;
            if (effect != null) {
               effect.finish();
            }

            effect = wrapper.bottomNegationEffect;
            if (effect != null) {
               effect.finish();
            }

            effect = wrapper.leftNegationEffect;
            if (effect != null) {
               effect.finish();
            }

            effect = wrapper.rightNegationEffect;
            if (effect != null) {
               effect.finish();
            }

            $this$draw.a();
         } else {
            // Padding added on the active axis, and the shift applied while recording, so effects
            // drawn outside the content have room.
            float overScrollHorizontal = $this$draw.q0(OverscrollSizes.maxOffset);
            // Set from the top and bottom effects, while isTopOrBottomOverscrolled below is set
            // from the left and right effects.
            boolean isLeftOrRightOverscrolled = EdgeEffectState.isAnimating(wrapper.topEffect)
                    || EdgeEffectState.isStretched(wrapper.topNegationEffect)
                    || EdgeEffectState.isAnimating(wrapper.bottomEffect)
                    || EdgeEffectState.isStretched(wrapper.bottomNegationEffect);
            boolean isTopOrBottomOverscrolled = EdgeEffectState.isAnimating(wrapper.leftEffect)
                    || EdgeEffectState.isStretched(wrapper.leftNegationEffect)
                    || EdgeEffectState.isAnimating(wrapper.rightEffect)
                    || EdgeEffectState.isStretched(wrapper.rightNegationEffect);
            // When only one flag is true, the node grows by twice Se.c_2.b of the padding on one
            // axis. For example, a 1080 by 1920 canvas with only isLeftOrRightOverscrolled set
            // becomes 1080 + 2·Se.c_2.b(p) wide and 1920 high. When both are true, the node keeps
            // the canvas size. When neither is true, nothing is recorded and the draw returns
            // early.
            if (!isLeftOrRightOverscrolled || !isTopOrBottomOverscrolled) {
               if (isLeftOrRightOverscrolled) {
                  RenderNodeFactory.setSize(
                          this.obtainRenderNode(),
                          nativeCanvas.getWidth() + Se.c_2.b(overScrollHorizontal) * 2,
                          nativeCanvas.getHeight()
                  );
               } else {
                  if (!isTopOrBottomOverscrolled) {
                     $this$draw.a();
                     return;
                  }

                  RenderNodeFactory.setSize(
                          this.obtainRenderNode(),
                          nativeCanvas.getWidth(),
                          nativeCanvas.getHeight() + Se.c_2.b(overScrollHorizontal) * 2
                  );
               }
            } else {
               RenderNodeFactory.setSize(this.obtainRenderNode(), nativeCanvas.getWidth(), nativeCanvas.getHeight());
            }

            RecordingCanvas recordingCanvas = this.obtainRenderNode().beginRecording();
            // Becomes true when any primary effect's draw reports it needs more frames; negation
            // draws never set it.
            boolean redrawn = false;
            float dy;
            float distance;
            // A stretched negation effect is drawn once at its edge's rotation and then finished,
            // so it does not carry into later frames.
            if (EdgeEffectState.isStretched(wrapper.leftNegationEffect)) {
               EdgeEffect negation = wrapper.leftNegationEffect;
               if (negation == null) {
                  negation = wrapper.createEdgeEffect(C.y0_2.Horizontal);
                  wrapper.leftNegationEffect = negation;
               }

               OverscrollDrawNode.drawEdge(90.0F, negation, recordingCanvas);
               negation.finish();
            }

            if (EdgeEffectState.isAnimating(wrapper.leftEffect)) {
               EdgeEffect leftEffect = wrapper.getOrCreateLeftEffect();
               if (OverscrollDrawNode.drawEdge(270.0F, leftEffect, recordingCanvas)) {
                  redrawn = true;
               }

               // While the left effect is stretched, its pull is copied to the left negation
               // effect at one minus the y half of displacement; below API 31 the distance is 0.
               if (EdgeEffectState.isStretched(wrapper.leftEffect)) {
                  // The displacement packs x in the high 32 bits and y in the low 32 bits.
                  dy = Float.intBitsToFloat((int) (movableContent1.displacement() & 4294967295L));
                  EdgeEffect effect1 = wrapper.leftNegationEffect;
                  if (effect1 == null) {
                     effect1 = wrapper.createEdgeEffect(C.y0_2.Horizontal);
                     wrapper.leftNegationEffect = effect1;
                  }

                  // EdgeEffect distance methods exist from API 31, so older devices take the
                  // zero-distance onPull path.
                  if (Build.VERSION.SDK_INT >= 31) {
                     distance = AdCallbacks.getDistance(leftEffect);
                  } else {
                     distance = 0.0F;
                  }

                  if (Build.VERSION.SDK_INT >= 31) {
                     AdCallbacks.onPullDistance(effect1, distance, 1.0F - dy);
                  } else {
                     effect1.onPull(distance, 1.0F - dy);
                  }
               }
            }

            if (EdgeEffectState.isStretched(wrapper.topNegationEffect)) {
               EdgeEffect negation = wrapper.topNegationEffect;
               if (negation == null) {
                  negation = wrapper.createEdgeEffect(C.y0_2.Vertical);
                  wrapper.topNegationEffect = negation;
               }

               OverscrollDrawNode.drawEdge(180.0F, negation, recordingCanvas);
               negation.finish();
            }

            if (EdgeEffectState.isAnimating(wrapper.topEffect)) {
               EdgeEffect topEffect = wrapper.getOrCreateTopEffect();
               // Keeps redrawn true once any earlier edge set it; otherwise takes this edge's draw
               // result.
               if (!OverscrollDrawNode.drawEdge(0.0F, topEffect, recordingCanvas) && !redrawn) {
                  redrawn = false;
               } else {
                  redrawn = true;
               }

               if (EdgeEffectState.isStretched(wrapper.topEffect)) {
                  // The top edge uses the x half of displacement as the pull position unflipped,
                  // while left and bottom use one minus their value.
                  dy = Float.intBitsToFloat((int) (movableContent1.displacement() >> 32));
                  EdgeEffect effect = wrapper.topNegationEffect;
                  if (effect == null) {
                     effect = wrapper.createEdgeEffect(C.y0_2.Vertical);
                     wrapper.topNegationEffect = effect;
                  }

                  if (Build.VERSION.SDK_INT >= 31) {
                     distance = AdCallbacks.getDistance(topEffect);
                  } else {
                     distance = 0.0F;
                  }

                  if (Build.VERSION.SDK_INT >= 31) {
                     AdCallbacks.onPullDistance(effect, distance, dy);
                  } else {
                     effect.onPull(distance, dy);
                  }
               }
            }

            // The right edge mirrors the left with rotations swapped and the y half used
            // unflipped.
            if (EdgeEffectState.isStretched(wrapper.rightNegationEffect)) {
               EdgeEffect negation = wrapper.rightNegationEffect;
               if (negation == null) {
                  negation = wrapper.createEdgeEffect(C.y0_2.Horizontal);
                  wrapper.rightNegationEffect = negation;
               }

               OverscrollDrawNode.drawEdge(270.0F, negation, recordingCanvas);
               negation.finish();
            }

            if (EdgeEffectState.isAnimating(wrapper.rightEffect)) {
               EdgeEffect rightEffect = wrapper.getOrCreateRightEffect();
               if (!OverscrollDrawNode.drawEdge(90.0F, rightEffect, recordingCanvas) && !redrawn) {
                  redrawn = false;
               } else {
                  redrawn = true;
               }

               if (EdgeEffectState.isStretched(wrapper.rightEffect)) {
                  dy = Float.intBitsToFloat((int) (movableContent1.displacement() & 4294967295L));
                  EdgeEffect effect2 = wrapper.rightNegationEffect;
                  if (effect2 == null) {
                     effect2 = wrapper.createEdgeEffect(C.y0_2.Horizontal);
                     wrapper.rightNegationEffect = effect2;
                  }

                  if (Build.VERSION.SDK_INT >= 31) {
                     distance = AdCallbacks.getDistance(rightEffect);
                  } else {
                     distance = 0.0F;
                  }

                  if (Build.VERSION.SDK_INT >= 31) {
                     AdCallbacks.onPullDistance(effect2, distance, dy);
                  } else {
                     effect2.onPull(distance, dy);
                  }
               }
            }

            // The bottom edge mirrors the top, with rotations swapped and the x half flipped to
            // one minus its value.
            if (EdgeEffectState.isStretched(wrapper.bottomNegationEffect)) {
               EdgeEffect negation = wrapper.bottomNegationEffect;
               if (negation == null) {
                  negation = wrapper.createEdgeEffect(C.y0_2.Vertical);
                  wrapper.bottomNegationEffect = negation;
               }

               OverscrollDrawNode.drawEdge(0.0F, negation, recordingCanvas);
               negation.finish();
            }

            if (EdgeEffectState.isAnimating(wrapper.bottomEffect)) {
               EdgeEffect bottomEffect = wrapper.getOrCreateBottomEffect();
               if (!OverscrollDrawNode.drawEdge(180.0F, bottomEffect, recordingCanvas) && !redrawn) {
                  redrawn = false;
               } else {
                  redrawn = true;
               }

               if (EdgeEffectState.isStretched(wrapper.bottomEffect)) {
                  dy = Float.intBitsToFloat((int) (movableContent1.displacement() >> 32));
                  EdgeEffect effect3 = wrapper.bottomNegationEffect;
                  if (effect3 == null) {
                     effect3 = wrapper.createEdgeEffect(C.y0_2.Vertical);
                     wrapper.bottomNegationEffect = effect3;
                  }

                  if (Build.VERSION.SDK_INT >= 31) {
                     distance = AdCallbacks.getDistance(bottomEffect);
                  } else {
                     distance = 0.0F;
                  }

                  if (Build.VERSION.SDK_INT >= 31) {
                     AdCallbacks.onPullDistance(effect3, distance, 1.0F - dy);
                  } else {
                     effect3.onPull(distance, 1.0F - dy);
                  }
               }
            }

            // Asks the listener for another pass while any primary effect is still animating.
            if (redrawn) {
               movableContent1.invalidateOverscroll();
            }

            float edgeEffectOffset = 0.0F;
            // The shift matches the padding: x shifts only when the node was widened, y only when
            // it was heightened. For example, with only isTopOrBottomOverscrolled set the shift is
            // (0, p).
            float translationX = isTopOrBottomOverscrolled ? 0.0F : overScrollHorizontal;
            if (!isLeftOrRightOverscrolled) {
               edgeEffectOffset = overScrollHorizontal;
            }

            // Record the content into the render node, shifted by the padding added above.
            u1.m_2 layoutDirection = $this$draw.getLayoutDirection();
            // Wraps the RenderNode's recording canvas so the $this$draw.a() call below writes into
            // the node rather than the screen.
            D0.b_2 nativeCanvas1 = new D0.b_2();
            nativeCanvas1.a = recordingCanvas;
            long drawSize = drawContext.e();
            Ua.h_2 transform = drawContext.b;
            u1.c_2 density = transform.M();
            u1.m_2 previousDirection = transform.O();
            D0.v_2 previousCanvas = transform.L();
            long previousSize = transform.P();
            G0.c_2 previousLayer = (G0.c_2) transform.c;
            // Values read from transform above are handed back in the outer finally, so the draw
            // context is left as found even if the inner call throws.
            transform.V($this$draw);
            transform.W(layoutDirection);
            transform.U(nativeCanvas1);
            transform.X(drawSize);
            transform.c = null;
            nativeCanvas1.save();

            try {
               ((B9.c_2) transform.b).s0(translationX, edgeEffectOffset);

               try {
                  $this$draw.a();
               } finally {
                  ((B9.c_2) transform.b).s0(-translationX, -edgeEffectOffset);
               }
            } finally {
               nativeCanvas1.h();
               transform.V(density);
               transform.W(previousDirection);
               transform.U(previousCanvas);
               transform.X(previousSize);
               transform.c = previousLayer;
            }

            // Recording must end before the node can be drawn. The node is then drawn shifted back
            // by the padding, so the content lands where it would without padding.
            this.obtainRenderNode().endRecording();
            float offsetX = -translationX;
            Canvas outputCanvas = nativeCanvas;
            float offsetY = -edgeEffectOffset;
            int checkpoint = nativeCanvas.save();
            outputCanvas.translate(offsetX, offsetY);
            nativeCanvas.drawRenderNode(this.obtainRenderNode());
            nativeCanvas.restoreToCount(checkpoint);
         }
      }
   }

   /**
    * Lazily creates the RenderNode via RenderNodeFactory.create on the first call and returns the
    * same node afterwards; every use in the draw goes through here, so none sees null.
    */
   public final RenderNode obtainRenderNode() {
      RenderNode node = this.renderNode;
      if (node == null) {
         RenderNode created = RenderNodeFactory.create();
         this.renderNode = created;
         node = created;
      }

      return node;
   }

}
