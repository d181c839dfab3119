/*
 * Reads a shared compose state each time it is invoked and returns it in a form chosen by the id.
 * Ids 0 to 2 treat the value as a number: the raw float, or the value times 100 truncated to an
 * int or a long. Id 3 and above copy the packed insets into a new InsetsState.
 */
package app.download;

import animation.SpringSpec;

import composition.ComposeState;

import geometry.InsetsState;

import motion.SpringDefaults;

import kotlin.jvm.functions.Function0;

public final class ValueProvider implements Function0 {
    public final int $r8$classId;
    public final ComposeState $progress$delegate;

    public ValueProvider(ComposeState composeState, int classId) {
        this.$r8$classId = classId;
        this.$progress$delegate = composeState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int classId = this.$r8$classId;
        ComposeState composeState = this.$progress$delegate;
        switch (classId) {
            case 0:
                float floatValue = ((Number) composeState.getValue()).floatValue();
                return Float.valueOf(floatValue);
            case 1:
                // Multiplies first, then truncates toward zero; for example, 0.756 gives 75.6,
                // which becomes 75.
                return Integer.valueOf((int) (((Number) composeState.getValue()).floatValue() * 100));
            case 2:
                return Long.valueOf((long) (((Number) composeState.getValue()).floatValue() * 100));
            case 3: {
                long packed = ((InsetsState) composeState.getValue()).packedValue;
                // Returns a new wrapper around the same packed value instead of the stored object.
                return new InsetsState(packed);
            }
            default: {
                SpringSpec springSpec = SpringDefaults.SPRING;
                long packed = ((InsetsState) composeState.getValue()).packedValue;
                return new InsetsState(packed);
            }
        }
    }
}
