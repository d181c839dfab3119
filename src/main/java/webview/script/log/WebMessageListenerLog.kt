/*
 * Fixed log message: the web message listener feature is unsupported, so it is skipped.
 */
package webview.script.log

object WebMessageListenerLog : () -> String {
    override fun invoke(): String = "WEB_MESSAGE_LISTENER not supported, skipping"
}
