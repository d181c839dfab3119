/*
 * Reacts to a page finishing: only while the shared flag is true, it clears the flag and starts
 * SuspendLambdaDispatcher's block with the WebView on the IO dispatcher.
 */
package app.extractor

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import app.dispatch.SuspendLambdaDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class FacebookPageClient(
    private val loadingFlag: Ref.BooleanRef,
    private val webView: WebView?
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Clearing the flag before launching means later page finishes start nothing until the
        // flag is set true again.
        if (loadingFlag.element) {
            loadingFlag.element = false
            Log.i("FacebookExtractor", "onPageFinished: $url")
            CoroutineScope(Dispatchers.IO).launch(block = SuspendLambdaDispatcher(webView, null, 14))
        }
    }
}
