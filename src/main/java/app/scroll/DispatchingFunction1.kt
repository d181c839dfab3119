/*
 * Provides one Function1 whose four constructor arguments are captured state and whose kind picks
 * the branch run on each invocation. value is the per-call input: a drag scope, a stream, a
 * measure result, a lazy list scope, or unused. The branches advance a drag by a consumed delta,
 * handle a stream picked from a notification deep link, add up measured sizes, build and load a
 * WebView, register lazy list items, and attach activity listeners. The secondary constructor
 * fixes kind to 2 and ignores its Int parameter. Each branch casts the captured arguments in its
 * own order, so each branch must be paired with matching arguments.
 */
package app.scroll

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.ComponentActivity
import app.ads.AdTimingStore
import app.anim.ActionConsumer
import app.anim.IntentHandler
import app.anim.ListenerDisposable
import app.anim.VideoPlayerController
import app.composable.ComposableLambda
import app.coroutines.VideoUrlFetchContinuation
import app.coroutines3.CoroutineLauncher
import app.detect.DownloadViewModel
import app.detect.MoviesViewModel
import app.drag.DragScope
import app.lazylist.LazyItems
import app.lazylist.LazyListScope
import app.list.ListLayoutInfo
import app.measure.MeasureResult
import app.motion.AnimationSpec
import app.navigation2.TransitionAndQueryLambda
import app.player.PlayerState
import app.state.MutableState
import app.ui3.DispatchFunction
import app.ui3.ListItemAccessor
import app.ui3.TaskItemContent
import app.ui3.VideoWebViewClient
import com.obbetor.fcm.NotifAnalytics
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * The meaning of arg1 to arg4 depends entirely on kind; a mismatch fails with ClassCastException
 * when invoke runs.
 */
class DispatchingFunction1(
    val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val kind: Int,
) : Function1<Any?, Any?> {

    constructor(
        arg1: ArrayList<*>?, arg2: Ref.IntRef, arg3: List<*>, unused: Int, arg4: ListLayoutInfo,
    ) : this(arg1, arg2, arg3, arg4, 2)

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            // The accumulated value persists across calls, so each call handles only the progress
            // made since the previous call.
            val accumulated = arg1 as Ref.FloatRef
            val spec = arg2 as AnimationSpec
            val target = arg3 as ScrollTarget
            val stopCondition = arg4 as StopCondition
            val it = value as DragScope
            Unit.also {
                // Example: progress 30 with 10 accumulated gives a delta of 20. If the spec
                // consumes 15, the leftover 5 stops the drag and nothing is added. If it consumes
                // all 20, accumulated becomes 30.
                val delta =
                    (it.progress.value as Number).toFloat() - accumulated.element
                if (!FloatUtils.isZero(delta)) {
                    // Stop when the spec did not consume the whole delta.
                    if (!FloatUtils.isZero(delta - spec.consume(target, delta))) {
                        it.stop()
                        return@also
                    }
                    accumulated.element += delta
                }
                // Also checked when the delta is zero, so a condition that is already met stops
                // the drag on the next call.
                if (stopCondition(accumulated.element) as Boolean) {
                    it.stop()
                }
            }
        }

        1 -> {
            val context = arg1 as Context
            val data = arg2 as FcmDeepLinkData
            val activity = arg3 as MainActivity
            val viewModel = arg4 as MoviesViewModel
            val stream = value as Stream
            // Logs the analytics event, then clears the deep link flag, the download state, the
            // current deep link and the movies state, all before the fetch coroutine is launched.
            NotifAnalytics.logPlay(context, data.toSendNotificationAnalyticsDataContext())
            activity.hasDeepLink.value = false
            PlayerState.downloadState.value = false
            PlayerState.currentDeepLink = null
            viewModel.resetMoviesState()
            // The fetch runs in the scope that AdTimingStore provides for the activity, with the
            // deep link data, the activity and the chosen stream.
            CoroutineLauncher.launch(
                AdTimingStore.scopeOf(
                    activity,
                ),
                block = VideoUrlFetchContinuation(data, activity,
                    stream, null, 8),
            )
            Unit
        }

        2 -> {
            val sizes = arg1 as MutableList<Int>?
            val counter = arg2 as Ref.IntRef
            val items = arg3 as List<*>
            val layoutInfo = arg4 as ListLayoutInfo
            val it = value as MeasureResult
            // If constraints is null, count is 0, so a total of 0 is still added to sizes.
            val count = it.constraints?.count() ?: 0
            var total = 0
            // Vertical sums the low 32 bits of each packed size, otherwise the high 32 bits.
            for (index in 0 until count) {
                // Example: for a packed size of 0x00000064000000C8, vertical adds 200 and
                // horizontal adds 100.
                total += if (layoutInfo.orientation == Orientation.Vertical) {
                    (it.placeable(index) and 0xffffffffL).toInt()
                } else {
                    (it.placeable(index) shr 32).toInt()
                }
            }
            // When sizes is null the total is computed and then discarded.
            sizes?.add(total)
            // The counter rises by one per call until it equals items.size and then stays there.
            if (counter.element != items.size) {
                counter.element++
            }
            Unit
        }

        3 -> {
            val context = arg1 as Context
            val url = arg2 as String
            val videoId = arg3 as String
            val onAdNetworkDetected = arg4 as Function0<*>
            // Creates a full-size, hardware-layered WebView with JavaScript and DOM storage on, no
            // cache, autoplay without a user gesture, and a fixed desktop user agent.
            val webView = WebView(context)
                .apply {
                    layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // The background colour comes from a fixed resource id.
                    setBackgroundColor(context.getColor(2131100780))
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    with(settings) {
                        javaScriptEnabled = true
                        pluginState = WebSettings.PluginState.ON
                        cacheMode = WebSettings.LOAD_NO_CACHE
                        domStorageEnabled = true
                        loadWithOverviewMode = true
                        mediaPlaybackRequiresUserGesture = false
                        userAgentString = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.110 Safari/537.36"
                    }
                    // The client is given the detection callback and the WebView it is attached
                    // to.
                    webViewClient = VideoWebViewClient(onAdNetworkDetected,
                        this,)
                }
            // X-Requested-With carries a new random UUID on each call, while Referer is constant.
            val headers = hashMapOf(
                "X-Requested-With" to UUID.randomUUID().toString(),
                "Referer" to "https://www.dailymotion.com/",
            )
            // An empty url falls back to a player page built from videoId; any other url is loaded
            // as given, with the same headers.
            webView.loadUrl(if (url.isEmpty()) "https://geo.dailymotion.com/player.html?video=$videoId" else url, headers)
            webView
        }

        4 -> {
            val items = arg1 as List<*>
            val viewModel = arg2 as DownloadViewModel
            val function = arg3 as Function1<*, *>
            val context = arg4 as Context
            val scope = value as LazyListScope
            // Keys, item access and content all wrap the same items list, and the content also
            // captures the view model, callback and context.
            val keyLambda = TransitionAndQueryLambda(18)
            val size = items.size
            val keys = DispatchFunction(keyLambda,
                1, items,)
            val accessor = ListItemAccessor(items,
                1,)
            val content = TaskItemContent(items,
                viewModel, function, context,)
            val lambda = ComposableLambda(802480018, content, true)
            // Registers one interval covering all items.size entries.
            scope.intervals.add(size, LazyItems(keys, accessor, lambda))
            Unit
        }

        else -> {
            val activity = arg1 as ComponentActivity
            val firstState = arg2 as MutableState<*>
            val secondState = arg3 as MutableState<*>
            val controller = arg4 as VideoPlayerController
            // One IntentHandler gets both states, and the ActionConsumer wraps the player
            // controller.
            val handler = IntentHandler(activity, firstState, secondState)
            val consumer = ActionConsumer(0, controller)
            // The handler is added to the activity's l_2 collection and the consumer is passed to
            // j.
            activity.l_2.add(handler)
            activity.j(consumer)
            // Returns a ListenerDisposable holding the activity, the handler, the consumer and the
            // controller.
            ListenerDisposable(activity,
                handler,
                consumer, controller,)
        }
    }
}
