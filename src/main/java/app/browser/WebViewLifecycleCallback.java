/*
 * Forwards a lifecycle step to a WebView: opcode 0 calls onResume, any other opcode calls onPause,
 * and both return Unit.
 */
package app.browser;

import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WebViewLifecycleCallback implements Function0 {
    public final int opcode;
    public final WebView webView;

    public WebViewLifecycleCallback(WebView view, int code) {
        this.opcode = code;
        this.webView = view;
    }

    @Override
    public final Object invoke() {
        // Must run on the thread the WebView belongs to, as WebView calls require.
        if(this.opcode != 0) {
            this.webView.onPause();
            return Unit.INSTANCE;
        }

        this.webView.onResume();
        return Unit.INSTANCE;
    }
}
