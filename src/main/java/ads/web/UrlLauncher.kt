/*
 * Dispatches URIs to the first UriHandler that accepts them. Otherwise it runs http(s) URIs on the
 * EventRelay's executor, launches other schemes directly, and reports URIs without a scheme to the
 * listener as invalid. fetchUrl separately starts a background GET that follows redirects, sends
 * the device user agent when one is available, and has no response handler attached. The handlers
 * and the EventRelay are built once in init and shared by every call.
 */
package ads.web

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import ads.render.InstagramListener
import app.ads.transition.LaunchRunnable
import app.adview.EventRelay
import app.jobs.RedirectTask
import common.DownloadScheduler
import common.EnqueueContinuation
import common.JsonLimits
import common.LaunchResults
import common.MessageData
import common.PrefsUtils
import common.SheetClickListener
import execution.BaseTaskExecutor
import intents.ExecutorUriHandler
import intents.ListenerUriHandler
import intents.UriHandler
import io.bidmachine.UserAgentManager
import java.util.concurrent.ExecutorService
import sdk.SdkCore
import support.LaunchHelper
import ui.AnimationHolder

object UrlLauncher {

    val intentExecutor = EventRelay(3)
    val executorHandler: ExecutorUriHandler
    val listenerHandler: ListenerUriHandler
    val intentHandlers: List<UriHandler>

    init {
        val launchHelper = LaunchHelper(0, 20)
        executorHandler = ExecutorUriHandler(launchHelper, intentExecutor)
        listenerHandler = ListenerUriHandler(launchHelper, InstagramListener(27))
        // Order matters: launch tries the handlers in this list order and stops at the first one
        // whose canHandle returns true.
        intentHandlers = listOf(executorHandler, listenerHandler, ExecutorUriHandler())
    }

    fun launchUrl(context: Context, url: String, listener: SheetClickListener?) {
        launch(context, PrefsUtils.parseUri(url), listener)
    }

    fun launch(context: Context, uri: Uri, listener: DownloadScheduler?) {
        for (intentHandler in intentHandlers) {
            if (intentHandler.canHandle(uri)) {
                intentHandler.handle(context, uri, listener)
                return
            }
        }
        val artImpl = intentExecutor
        if (uri.scheme == "http" || uri.scheme == "https") {
            // The runnable gets the application context rather than the caller's context.
            val applicationContext = context.applicationContext
            (artImpl.executor as ExecutorService).execute(
                LaunchRunnable(0, artImpl, applicationContext, uri, listener)
            )
        } else if (uri.scheme != null) {
            LaunchResults.deliver(PrefsUtils.launchUri(context, uri.toString()), listener)
        } else {
            AnimationHolder.log("IntentLauncher", "launch - Invalid uri: %s", true, uri)
            LaunchResults.deliver(EnqueueContinuation.INVALID_URI, listener)
        }
    }

    fun fetchUrl(url: String?) {
        // A null or empty prepared URL ends the call without any request.
        val urlStr = JsonLimits.prepareUrl(url)
        if (urlStr.isNullOrEmpty()) {
            return
        }
        val requestProperties = HashMap<String, String>()
        val extras = HashMap<String, String>()
        val contextProvider = SdkCore.contextProvider
        // The user agent needs SdkCore.contextProvider; if that is null or the agent is empty, no
        // User-Agent header is set.
        val userAgent: String? = contextProvider?.let { UserAgentManager.getUserAgent(it.context) }
        if (!TextUtils.isEmpty(userAgent)) {
            requestProperties["User-Agent"] = userAgent!!
        }
        val  connection = RedirectingHttpConnection(urlStr, requestProperties, extras, null, null)
        val sharedExecutor = RedirectingHttpConnection.EXECUTOR
        val previousExecutor = connection.executor
        val previousTask = connection.currentTask
        if (previousExecutor != null && previousTask != null) {
            (previousExecutor as BaseTaskExecutor).cancel(previousTask)
        }
        connection.currentTask = null
        connection.executor = sharedExecutor
        val task = RedirectTask(connection)
        connection.currentTask = task
        try {
            // If scheduling throws, notifyError runs, but because responseHandler is null it has
            // no effect.
            sharedExecutor.execute(task)
        } catch (th: Throwable) {
            connection.notifyError(MessageData(th))
        }
    }
}
