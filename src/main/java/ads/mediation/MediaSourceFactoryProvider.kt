/*
 * Holds six loosely typed fields whose meaning depends on which constructor built the instance.
 * The six-argument constructor stores a renderer, a flag, a layout spec, a number, a callback and
 * a weakly held view. When a load later succeeds, onSuccess passes the loaded Bitmap and those
 * values to the renderer. The two-argument constructor keeps extractor and data-source factories
 * and an empty map in value, which getFactory uses as a per-content-type cache of media source
 * factories. onError does nothing.
 */
package ads.mediation

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import codec.MediaSourceFactory
import com.google.android.gms.internal.ads.vm
import com.google.android.gms.internal.ads.xQ
import dispatch.RenderCallback
import errors.AdFormError
import extractor.ExtractorsFactory
import measurement.flags.InstallReferrerListener
import io.bidmachine.media3.exoplayer.dash.DashMediaSource
import io.bidmachine.media3.exoplayer.hls.HlsMediaSource
import java.lang.ref.WeakReference
import java.util.HashMap
import layout.ViewSpec
import media.LoadListener
import text.CommonUtils
import transition.AdTransitionRenderer
import upstream.DataSourceFactory

/**
 * Shared holder whose fields take a different meaning depending on the constructor used.
 */
class MediaSourceFactoryProvider : LoadListener {
    @JvmField
    var listener: Any? = null

    @JvmField
    var enabled: Boolean = false

    @JvmField
    val owner: Any?

    @JvmField
    var value: Any? = null

    @JvmField
    val cache: Any?

    @JvmField
    var viewRef: Any? = null

    /**
     * Keeps the context in owner, while listener and viewRef stay null and enabled stays false.
     */
    constructor(context: Context?) {
        owner = context
        value = xQ.j
        cache = vm(context)
    }

    constructor(
        renderer: AdTransitionRenderer?,
        view: View,
        flag: Boolean,
        spec: ViewSpec?,
        num: Int?,
        callback: RenderCallback?
    ) {
        listener = renderer
        enabled = flag
        owner = spec
        value = num
        cache = callback
        // The view is held weakly, so this holder alone does not keep it reachable, and onSuccess
        // skips rendering once it has been cleared.
        viewRef = WeakReference(view)
    }

    constructor(extractors: ExtractorsFactory?, dataSources: DataSourceFactory?) {
        owner = extractors
        listener = dataSources
        // Starts empty and is filled lazily by getFactory, keyed by content type.
        value = HashMap<Any?, Any?>()
        cache = HashMap<Any?, Any?>()
        enabled = true
    }

    /**
     * Builds the factory for content type i on first request and stores it in the map held in
     * value, so repeated calls return the same instance; for example, two calls to getFactory(2)
     * yield one HLS-based factory. Any i outside 0 to 4 throws IllegalArgumentException and stores
     * nothing.
     */
    fun getFactory(i: Int): MediaSourceFactory? {
        @Suppress("UNCHECKED_CAST")
        val map = value as HashMap<Int, MediaSourceFactory>
        val cached = map[i]
        if (cached != null) {
            return cached
        }
        val parserFactory = viewRef as InstallReferrerListener
        val mediaSourceFactory: MediaSourceFactory =
            when (i) {
                0 -> CandidateSink(
                    DashMediaSource.Factory::class.java.asSubclass(HistoryEventTask::class.java),
                    parserFactory,
                    0
                )
                // Loaded by name at runtime; if the class cannot be found, the exception leaves
                // getFactory before anything is cached for type 1.
                1 -> CandidateSink(
                    Class.forName("io.bidmachine.media3.exoplayer.smoothstreaming.SsMediaSource\$Factory")
                        .asSubclass(HistoryEventTask::class.java),
                    parserFactory,
                    1
                )
                2 -> CandidateSink(
                    HlsMediaSource.Factory::class.java.asSubclass(HistoryEventTask::class.java),
                    parserFactory,
                    2
                )
                3 -> AdPhaseRenderer(
                    0,
                    Class.forName("io.bidmachine.media3.exoplayer.rtsp.RtspMediaSource\$Factory")
                        .asSubclass(HistoryEventTask::class.java)
                )
                4 -> AdViewModel(this, 0, parserFactory)
                else -> throw IllegalArgumentException(CommonUtils.join("Unrecognized contentType: ", i))
            }
        map[i] = mediaSourceFactory
        return mediaSourceFactory
    }

    override fun onError(error: AdFormError) {}

    /**
     * obj must be a Bitmap, and rendering happens only while the weakly held view is still
     * reachable, using the values the six-argument constructor stored.
     */
    override fun onSuccess(obj: Any?) {
        val bitmap = obj as Bitmap
        val renderer = listener as AdTransitionRenderer?
        try {
            val view = (viewRef as WeakReference<*>).get() as View?
            if (view != null) {
                renderer!!.render(view, enabled, bitmap, owner as ViewSpec?, value as Int?, cache as RenderCallback?)
            }
        } catch (e: Throwable) {
            // Rendering failures are ignored.
        }
    }
}
