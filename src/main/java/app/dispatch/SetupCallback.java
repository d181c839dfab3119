/*
 * A draw callback that draws the node's own content first and then draws a solid fill over it. The
 * fill's two long values and its draw options are fixed at construction and reused on every call.
 */
package app.dispatch;

import app.canvas.DrawHelper;
import app.canvas.DrawOptions;
import app.draw.DrawScope;
import app.graphics.Fill;
import app.graphics.SolidFill;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetupCallback implements Function1 {
    /**
     * Declared as the general Fill type, though the constructor only accepts a SolidFill.
     */
    public final Fill view;
    public final DrawOptions listener;
    public final long fromValue;
    public final long toValue;

    public SetupCallback(SolidFill view, long fromValue, long toValue, DrawOptions listener) {
        this.view = view;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        // Content is drawn before the fill, so the fill is painted on top of it.
        drawScope.drawContent();
        DrawHelper.drawFill(drawScope, view, fromValue, toValue, 0.0f, listener, 104);
        return Unit.INSTANCE;
    }
}
