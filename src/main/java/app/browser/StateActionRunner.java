/*
 * Posts a page event to the WebViewCallbacks stored in state, read at run time. Opcode 0 reports
 * text as the new URL only when it is not null, opcode 1 reports it even when null, and any other
 * opcode signals a page start.
 */
package app.browser;

import g0.R0_2;
import g0.b0_2;

public final class StateActionRunner implements Runnable {
    public final int opcode;
    public final String text;
    public final b0_2 state;

    public StateActionRunner(String value, b0_2 callbacksState, int code) {
        this.opcode = code;
        this.text = value;
        this.state = callbacksState;
    }

    @Override
    public final void run() {
        if(this.opcode != 0) {
            if(this.opcode != 1) {
                // Order: loading true, then progress 0, then onPageStarted with text; the
                // callbacks are fetched again before each call.
                R0_2 callbacksState = this.state;
                ((WebViewCallbacks)callbacksState.getValue()).onLoadingChanged.invoke(true);
                ((WebViewCallbacks)callbacksState.getValue()).onProgressChanged.invoke(0);
                ((WebViewCallbacks)callbacksState.getValue()).onPageStarted.invoke(this.text);
                return;
            }

            ((WebViewCallbacks)this.state.getValue()).onUrlChanged.invoke(this.text);
            return;
        }

        String url = this.text;
        if(url != null) {
            WebViewCallbacks callbacks = (WebViewCallbacks)this.state.getValue();
            callbacks.onUrlChanged.invoke(url);
        }
    }
}
