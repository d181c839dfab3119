/*
 * Runnable that calls one of three static methods on x_2 with the stored host and WebView: mode 0
 * calls b, mode 1 calls c, and any other mode calls a.
 */
package ads.callbacks;

import android.webkit.WebView;

import com.vungle.ads.internal.ui.x_2;

public final class WebViewTask implements Runnable {
   public final int mode;

   public final x_2 host;
    public final WebView webView;

    public WebViewTask(x_2 host, WebView webView, int mode) {
        this.mode = mode;
        this.host = host;
        this.webView = webView;
    }

    // Runs one of the host's WebView callbacks, chosen by mode.
    @Override
   public final void run() {
      // mode is final, so a given task makes the same call every time it runs.
      switch (this.mode) {
         case 0:
            x_2.b(this.host, this.webView);
            return;
         case 1:
            x_2.c(this.host, this.webView);
            return;
         default:
            x_2.a(this.host, this.webView);
            return;
      }
   }
}
