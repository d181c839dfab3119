/*
 * Forwards index to the WebViewCallbacks in state at run time: opcode 0 reports it as page
 * progress, any other opcode as a history change.
 */
package app.browser;

import g0.b0_2;

public final class StateDispatcher implements Runnable {
    public final int opcode;
    public final int index;
    public final b0_2 state;

    public StateDispatcher(int value, b0_2 callbacksState, int code) {
        this.opcode = code;
        this.index = value;
        this.state = callbacksState;
    }

    @Override
    public final void run() {
        // index is passed on unchanged; no range is checked here.
        if(this.opcode != 0) {
            WebViewCallbacks callbacks = (WebViewCallbacks)this.state.getValue();
            callbacks.onHistoryChanged.invoke(this.index);
            return;
        }

        WebViewCallbacks callbacks = (WebViewCallbacks)this.state.getValue();
        callbacks.onProgressChanged.invoke(this.index);
    }
}
