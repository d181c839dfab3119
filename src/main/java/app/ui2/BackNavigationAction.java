/*
 * Zero-argument callback with two behaviours picked by mode. Mode 0 reads the state's value as a
 * Number and passes its int to callback. Any other mode treats the state as holding a WebView: it
 * steps back in that WebView's history when it can go back, and otherwise passes the string "back"
 * to callback. Both branches return Unit.
 */
package app.ui2;

import android.webkit.WebView;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BackNavigationAction implements Function0 {

   @Override
   public final Object invoke() {
      switch(mode) {
        case 0:
            Function1 target = this.callback;
            // This branch needs the state to hold a Number, so a WebView in the state would fail
            // this cast.
            Integer value = ((Number)this.webViewState.getValue()).intValue();
            target.invoke(value);
            return Unit.INSTANCE;
         default:
            State state = this.webViewState;
            WebView webView = (WebView)state.getValue();
            // A null WebView also takes the else branch, so with no WebView the back event goes to
            // callback.
            if(webView != null && webView.canGoBack()) {
               WebView current = (WebView)state.getValue();
               if(current != null) {
                  current.goBack();
               }
            } else {
               this.callback.invoke("back");
            }

            return Unit.INSTANCE;
      }
   }

   public final Function1 callback;
   public final MutableState webViewState;
   public final int mode;

   public BackNavigationAction(Function1 callback, MutableState webViewState, int mode) {
      this.mode = mode;
      this.callback = callback;
      this.webViewState = webViewState;
   }
}
