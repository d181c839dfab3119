/*
 * Composable content lambda that renders BrowserScreenKt.WebViewContent with the title, callbacks,
 * click action and modifier captured at construction. The composer argument is cast to g0.I_2, and
 * the change flags handed to WebViewContent come from g0.h_2.M(224689), not from the changed
 * argument.
 */
package app.browser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableContentLambda implements Function2 {
    public final int opcode;
    public final Function1 onClick;
    public final w0.q_2 modifier;
    public final WebViewCallbacks state;
    public final String title;

    /**
     * Only code is kept from the last two arguments, and both branches of invoke make the same
     * call, so the result does not depend on it.
     */
    public ComposableContentLambda(String titleText, WebViewCallbacks callbacks, Function1 clickAction, w0.q_2 contentModifier, int flags, int code) {
        this.opcode = code;
        this.title = titleText;
        this.state = callbacks;
        this.onClick = clickAction;
        this.modifier = contentModifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int updatedChanged;
        if(this.opcode != 0) {
            updatedChanged = g0.h_2.M(224689);
            BrowserScreenKt.WebViewContent(this.title, this.state, this.onClick, this.modifier, ((g0.I_2)composer), updatedChanged);
            return Unit.a;
        }

        updatedChanged = g0.h_2.M(224689);
        BrowserScreenKt.WebViewContent(this.title, this.state, this.onClick, this.modifier, ((g0.I_2)composer), updatedChanged);
        return Unit.a;
    }
}
