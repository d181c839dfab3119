/*
 * Passes Logger calls to AnimationHolder.log only while AnimationHolder.enabled is true. logDebug
 * and logInfo share logIfEnabled and pass false as the last argument, while logForced passes true.
 */
package ads.web

import logging.Logger
import ui.AnimationHolder

class DebugLogger : Logger {

    override fun logDebug(tag: Any?, messageBuilder: () -> String) {
        logIfEnabled(tag, messageBuilder)
    }

    override fun logInfo(tag: Any?, messageBuilder: () -> String) {
        logIfEnabled(tag, messageBuilder)
    }

    override fun logForced(tag: Any?, messageBuilder: () -> String) {
        if (!AnimationHolder.enabled) return
        if (tag != null) {
            AnimationHolder.log(tag, messageBuilder(), true)
        } else {
            AnimationHolder.log(null, messageBuilder(), true)
        }
    }

    companion object {
        @JvmStatic
        fun logIfEnabled(tag: Any?, messageBuilder: () -> String) {
            if (!AnimationHolder.enabled) return
            if (tag != null) {
                AnimationHolder.log(tag, messageBuilder(), false)
            } else {
                AnimationHolder.log(null, messageBuilder(), false)
            }
        }
    }
}
