/*
 * Fixed log message announcing that a URL is loaded via JavaScript.
 */
package webview.script.log

object LoadUrlViaJsLog : () -> String {
    override fun invoke(): String = "loading url via javascript:"
}
