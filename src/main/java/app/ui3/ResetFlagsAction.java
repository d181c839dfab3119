/*
 * When invoked, writes FALSE to firstState and then TRUE to secondState, then returns Unit. Every
 * case of the switch, default included, runs these same two writes, so kind is stored but never
 * changes what happens.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Clears the first flag and sets the second one.
 */
public final class ResetFlagsAction implements Function0 {
    /**
     * Any int is accepted; 0 to 4 and every other value behave the same, because all branches are
     * identical.
     */
    public final int kind;
    public final g0.b0_2 firstState;
    public final g0.b0_2 secondState;

    /**
     * Both states are written with Boolean values and nothing checks that they are different
     * objects; passing the same state twice leaves it TRUE, because the TRUE write comes last.
     */
    public ResetFlagsAction(g0.b0_2 firstState, g0.b0_2 secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // Boolean.FALSE and Boolean.TRUE are shared boxed constants, so a call creates
                    // no new Boolean objects.
                    Boolean falseValue = Boolean.FALSE;
                    // The order is the same in every branch: firstState is set before secondState.
                    this.firstState.setValue(falseValue);
                    Boolean trueValue = Boolean.TRUE;
                    this.secondState.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Boolean falseValue = Boolean.FALSE;
                    this.firstState.setValue(falseValue);
                    Boolean trueValue = Boolean.TRUE;
                    this.secondState.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Boolean falseValue = Boolean.FALSE;
                    this.firstState.setValue(falseValue);
                    Boolean trueValue = Boolean.TRUE;
                    this.secondState.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Boolean falseValue = Boolean.FALSE;
                    this.firstState.setValue(falseValue);
                    Boolean trueValue = Boolean.TRUE;
                    this.secondState.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Boolean falseValue = Boolean.FALSE;
                    this.firstState.setValue(falseValue);
                    Boolean trueValue = Boolean.TRUE;
                    this.secondState.setValue(trueValue);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Boolean falseValue = Boolean.FALSE;
                    this.firstState.setValue(falseValue);
                    Boolean trueValue = Boolean.TRUE;
                    this.secondState.setValue(trueValue);
                    return Unit.INSTANCE;
                }
        }
    }
}
