/*
 * Measure policy with one shared instance that ignores its measurables, sizes from two
 * constraint-derived values and passes ComposeActionBar(1) along.
 */
package app.dispatch;

import java.util.List;

public final class FixedSizeMeasurePolicy implements U0.X_2 {

   public static final FixedSizeMeasurePolicy INSTANCE = new FixedSizeMeasurePolicy();

   @Override
   public final U0.Y_2 b(U0.Z_2 $this$Layout, List measurables, long constraints) {
      return U0.Z_2.C($this$Layout, u1.a_2.j(constraints), u1.a_2.i(constraints), new ComposeActionBar(1));
   }
}
