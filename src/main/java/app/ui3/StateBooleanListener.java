/*
 * Player listener that copies each boolean passed to i into the shared state holder as a boxed
 * Boolean.
 */
package app.ui3;

public final class StateBooleanListener implements z5.j0_2 {
    public final g0.b0_2 state;

    public StateBooleanListener(g0.b0_2 state) {
        this.state = state;
    }

    @Override
    public final void i(boolean p1) {
        this.state.setValue(p1);
    }
}
