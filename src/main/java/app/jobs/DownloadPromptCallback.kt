/*
 * Handles the answer to a prompt. A confirmed FlagResult goes, on a background coroutine from
 * config.host, to onClickResolved. That method looks up the entry under key, requires a
 * ResultUnwrapper and posts a ResultHandler to AdLoader2. Errors are only recorded with
 * CrashReporter.
 */
package app.jobs

import app.jobs.AdLoader2
import app.ads.transition.ResultUnwrapper
import app.crash.CrashReporter
import app.handlers.ResultHandler
import app.request.PendingRequest
import app.result.ConfigUtils
import app.result.FlagResult
import app.result.ResultCallback
import kotlinx.coroutines.launch

class DownloadPromptCallback(
    private val config: ConfigFlag,
    private val key: String,
    private val request: PendingRequest,
) : ResultCallback {
    override fun onError(error: Throwable) {
        CrashReporter.record(error)
    }

    override fun onResult(result: Any?) {
        // Throws if result is null or is not a FlagResult, and then the dialog is not dismissed.
        val success = result as FlagResult
        val share = config.host
        if (success.confirmed) {
            share.scope().launch(share.dispatchers.background()) {
                onClickResolved(success)
            }
        }
        // Runs for confirmed and unconfirmed results alike, straight after the launch and without
        // waiting for onClickResolved.
        config.dialog?.dismiss()
    }

    private fun onClickResolved(result: FlagResult) {
        // Read the raw config
        val raw = config.lookup(key)
        // If the entry is missing or has the wrong type, the problem is reported and nothing is
        // posted.
        if (raw == null) {
            ConfigFlag.reportMissing(
                config,
                actionName = "onClickResolved",
                typeKey = key,
            )
            return
        }

        // Convert the raw config to a forceFinish implementation
        val forceFinish = ConfigUtils.castOrNull(
            ResultUnwrapper::class.java,
            raw,
        )
        if (forceFinish == null) {
            val expectedType =
                ResultUnwrapper::class.java.simpleName
            ConfigFlag.reportTypeMismatch(
                config,
                actionName = "onClickResolved",
                typeKey = key,
                expectedType = expectedType,
            )
            return
        }

        AdLoader2.post(
            ResultHandler(
                forceFinish,
                result,
                request,
            ),
        )
    }
}
