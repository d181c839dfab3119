/*
 * Fixed log message: JavaScript evaluation is skipped because the script is empty.
 */
package webview.script.log

object EvaluateEmptyLog : () -> String {
    override fun invoke(): String = "can't evaluate js: js is empty"
}
