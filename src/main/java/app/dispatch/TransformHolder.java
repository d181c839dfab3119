/*
 * A modifier element that carries one ViewState and exposes it as delegate.
 */
package app.dispatch;

import app.ui.ModifierElement;

public final class TransformHolder implements ModifierElement {
    public final ViewState delegate;

    public TransformHolder(ViewState state) {
        this.delegate = state;
    }
}
