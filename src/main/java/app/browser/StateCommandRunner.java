/*
 * Applies one page-state event to the WebViewCallbacks held in state, reading the current value
 * each time run executes so that replaced callbacks receive later events.
 */
package app.browser;

import g0.R0_2;
import g0.b0_2;

public final class StateCommandRunner implements Runnable {
    public final int opcode;
    public final b0_2 state;
    /**
     * Read only by the adult-link branches; opcodes 0, 2 and 3 ignore it, so it may be null there.
     */
    public final String url;

    public StateCommandRunner(b0_2 callbacksState, int code, String url) {
        this.opcode = code;
        this.state = callbacksState;
        this.url = url;
    }

    /**
     * Opcodes 1 and 4 or above report url as an adult link, and 3 a restricted link. Opcode 0
     * marks a load start with loading true and progress 0.
     */
    @Override
    public final void run() {
        if(this.opcode != 0) {
            if(this.opcode != 1) {
                if(this.opcode != 2) {
                    if(this.opcode != 3) {
                        // Reached for opcode 4 and any larger or negative value.
                        WebViewCallbacks callbacks = (WebViewCallbacks)this.state.getValue();
                        callbacks.onAdultLink.invoke(this.url);
                        return;
                    }

                    // onRestrictedLink takes no argument, so url is not passed.
                    WebViewCallbacks callbacks = (WebViewCallbacks)this.state.getValue();
                    callbacks.onRestrictedLink.invoke();
                    return;
                }

                // Opcode 2 closes a load: progress goes to 100 before loading is set false, the
                // reverse of the opcode 0 order below.
                R0_2 callbacksState = this.state;
                WebViewCallbacks progressCallbacks = (WebViewCallbacks)callbacksState.getValue();
                progressCallbacks.onProgressChanged.invoke(100);
                WebViewCallbacks loadingCallbacks = (WebViewCallbacks)callbacksState.getValue();
                loadingCallbacks.onLoadingChanged.invoke(false);
                return;
            }

            WebViewCallbacks callbacks = (WebViewCallbacks)this.state.getValue();
            callbacks.onAdultLink.invoke(this.url);
            return;
        }

        R0_2 callbacksState = this.state;
        WebViewCallbacks webViewCallbacks = (WebViewCallbacks)callbacksState.getValue();
        webViewCallbacks.onLoadingChanged.invoke(true);
        WebViewCallbacks progressCallbacks = (WebViewCallbacks)callbacksState.getValue();
        progressCallbacks.onProgressChanged.invoke(0);
    }
}
