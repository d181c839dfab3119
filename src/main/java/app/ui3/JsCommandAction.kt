/*
 * Kinds 0 and 1 pass command to JsBridge.onCommand, kind 1 storing it in JsState.lastCommand
 * first; other kinds skip the bridge and return what R3.o_2.l gives for the prefixed command.
 */
package app.ui3

import jsbridge.JsBridge
import jsbridge.JsState

class JsCommandAction(
    @JvmField val command: String,
    @JvmField val kind: Int
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> {
            JsBridge.onCommand.invoke(command)
            Unit
        }
        1 -> {
            JsState.lastCommand = command
            JsBridge.onCommand.invoke(command)
            Unit
        }
        else -> R3.o_2.l("handleJsCommand - ", command)
    }
}
