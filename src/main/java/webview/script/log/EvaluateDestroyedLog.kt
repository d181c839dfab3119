/*
 * Fixed log message: JavaScript cannot run because the WebView is destroyed.
 */
package webview.script.log

object EvaluateDestroyedLog : () -> String {
    override fun invoke(): String = "can't evaluate js: WebView is destroyed"
}
