/*
 * Fixed log message reporting that JavaScript evaluation has finished.
 */
package webview.script.log

object EvaluateCompleteLog : () -> String {
    override fun invoke(): String = "evaluate js complete"
}
