/*
 * Bundles nine unrelated callbacks into one function object that picks its behaviour from
 * caseIndex and reads its inputs from five captured slots plus the single invoke argument. Each
 * branch casts the slots to the types it expects, so the values must be placed in the order that
 * branch reads them, and a wrong type fails with a ClassCastException only when invoked. The
 * branches cover reusing or building a banner AdView, taking scroll deltas during an animation,
 * navigating to back-stack entries, drawing a text cursor, filling a text binding, registering a
 * launcher, handling a header result, adding a list interval and attaching a lifecycle observer.
 * Two secondary constructors reorder their arguments so that the slots line up with the branch
 * they select.
 */
package app.animation

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.graphics.PathEffect
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.fragment.app.Q_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.S_2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.messaging.m_2
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.ads2.AdmobBannerComposables
import app.ads2.PlacementBannerAdListener
import app.config.AnalyticsLogger
import app.background.ComposeItemLambda
import app.graphics.Bounds
import app.graphics.NodeDrawer
import app.graphics.Paints
import app.graphics.SolidColorBrush
import app.work.DatabaseErrorFunction
import app.viewmodel.DownloadViewModel
import app.download.task.DownloadSuspendLambda
import app.navigation.BackStackEntry
import app.navigation.NavigationRestorer
import app.ui.ListContentScope
import app.ui.ComposableBlock
import app.ui.StateHolder
import app.ui.TrackedState
import app.ui.LoadState
import app.ui.HeaderHolder
import app.ui.HeaderMap2
import app.ui.HeaderFailure
import app.ui.RequestDetails
import app.ui.Settings2
import download.enqueue.ContextHolder
import app.ui.SlotHolder
import app.ui.DownloadUiState
import app.ui.SizeState
import app.ui.LayoutState
import app.ui.CursorDefaults
import app.ui.NodeHolder
import app.ui.OffsetTranslator
import app.ui.TextBindingState
import app.ui.NodeLocals
import app.ui.LocalKeys
import app.ui.LocalTextService
import app.ui.ResultHolder
import app.ui.Registry
import app.ui.KeyedCallback
import app.ui.CoroutineBuilders
import app.ui.MainDispatcher
import app.ui.BundleHelper
import app.ui.ListInterval
import app.ui.LifecycleObserverImpl
import app.ui.ObserverDisposer

/**
 * Slots are untyped, and only the branch chosen by caseIndex gives them meaning, so the same slot
 * holds a String in one case and a lifecycle owner in another.
 */
class ActionLambda(
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val caseIndex: Int
) : (Any?) -> Any? {
    /**
     * Selects index 8, which falls to the else branch, and moves objectRef into captured1 because
     * that branch reads its Ref.ObjectRef from value2.
     */
    constructor(lifecycleOwner: LifecycleOwner, remember: StateHolder, compositionContext: TrackedState, handler: Handler, objectRef: Ref.ObjectRef<Any?>) : this(lifecycleOwner, objectRef, remember, compositionContext, handler, 8)
    /**
     * Selects case 1 and moves isRunning to captured4, because case 1 reads its BooleanRef from
     * value5 and the list from value.
     */
    constructor(isRunning: Ref.BooleanRef, allItems: ArrayList<Any?>, prevIdx: Ref.IntRef, visLayerManager: NavigationRestorer, otherAnim: Bundle) : this(allItems, prevIdx, visLayerManager, otherAnim, isRunning, 1)

    override fun invoke(p1: Any?): Any? {
        val value = this.captured0
        val value2 = this.captured1
        val value3 = this.captured2
        val value4 = this.captured3
        val value5 = this.captured4
        val obj = p1

        // Only 2 through 7 and 0 and 1 are matched explicitly; every other index, including the 8
        // set by the first secondary constructor, runs the else branch.
        when (this.caseIndex) {
            2 -> {
                val placementId = value as String
                val placementId2 = value2 as String
                val adId = value3 as Activity
                val listener = value4 as StateHolder
                val onRetry = value5 as Function0<*>

                val context = obj as Context
                // A cached AdView is detached from its old parent before it is returned, because
                // an Android View can have only one parent and adding it to a new container would
                // otherwise throw.
                val adView: View? = AdmobBannerComposables.languageAdView
                val container: View = if (adView != null) {
                    Log.d("banner_ad_log", "Reusing cached AdView for adId=".plus(placementId))
                    val parent: ViewParent? = adView.parent
                    val viewGroup = if (parent is ViewGroup) parent else null
                    viewGroup?.removeView(adView)
                    adView
                } else {
                    Log.d("banner_ad_log", "Creating new AdView for adId=".plus(placementId))
                    // The new view is stored in the shared cache before the request goes out, so
                    // the next call reuses it instead of loading a second ad; the LOADING state is
                    // copied into the listener holder, and the analytics placement is built as
                    // placementId2 plus "_banner", so "home" becomes "home_banner".
                    AdView(context).apply {
                        setAdSize(AdmobBannerComposables.getAdaptiveAdSize(adId))
                        setAdUnitId(placementId)
                        setAdListener(PlacementBannerAdListener(adId, placementId2, this, placementId, listener, onRetry))
                        AdmobBannerComposables.languageAdView = this
                        AdmobBannerComposables.languageLoadState = LoadState.LOADING
                        listener.value = AdmobBannerComposables.languageLoadState
                        val params = BundleHelper.singleEntry("placement", "${placementId2}_banner")
                        AnalyticsLogger.firebaseAnalytics?.a(params, "ad_impression_oppt")
                        AdRequest.Builder().build().let { request ->
                            loadAd(request)
                        }
                    }
                }
                return container
            }

            0 -> {
                val ad = value as AnimationController
                val tracks = value2 as Ref.ObjectRef<Any?>
                val startFrame = value3 as Ref.FloatRef
                val headerLambda = value4 as FloatScaler
                val animatedObject = value5 as Ref.BooleanRef
                val timeRemaining = obj as Float
                // Returns true only when a delta was waiting: it is merged into the pending delta,
                // its offset is turned into an axis value stored in startFrame, and the flag
                // records whether that value differs from the argument by more than a near-zero
                // amount, which tells the animation loop to run another round.
                return AnimationController.tryReceiveDelta(ad.deltaChannel)?.let { activeSource ->
                    ad.onDeltaReceived(activeSource)
                    val boundsAnim = (tracks.element as PendingDelta).merge(activeSource)
                    tracks.element = boundsAnim
                    val milestone = headerLambda.toAxisValue(headerLambda.applyDirection(boundsAnim.offset))
                    startFrame.element = milestone
                    animatedObject.element = !DeltaMath.isNearZero(milestone - timeRemaining)
                    activeSource
                } != null
            }

            1 -> {
                val boundsInitialized = value5 as Ref.BooleanRef
                val allItems = value as ArrayList<Any?>
                val prevIdx = value2 as Ref.IntRef
                val visLayerManager = value3 as NavigationRestorer
                val otherAnim = value4 as Bundle
                val scaleDuration = obj as BackStackEntry

                // The flag is set even when the entry is missing, and then the sublist is empty
                // and prevIdx stays as it was.
                boundsInitialized.element = true
                val indexOf = allItems.indexOf(scaleDuration)
                val sublist = if (indexOf != -1) {
                    // Takes the entries from the last consumed position through the found one
                    // inclusive, then moves prevIdx past it; with prevIdx 0 and the entry at index
                    // 2 this passes three entries and leaves prevIdx at 3. subList needs prevIdx
                    // to be no greater than indexOf + 1, and it returns a view backed by allItems
                    // rather than a copy.
                    val sublist = allItems.subList(prevIdx.element, indexOf + 1)
                    prevIdx.element = indexOf + 1
                    sublist
                } else {
                    emptyList<Any?>()
                }
                visLayerManager.navigate(scaleDuration.destination, otherAnim, scaleDuration, sublist)
                return Unit
            }

            3 -> {
                val activeShader = value as SlotHolder
                val sizeScale = value2 as SizeState
                val contentColor = value3 as DownloadUiState
                val screenSize = value4 as LayoutState
                val screenAnim = value5 as SolidColorBrush
                val layoutDirection = obj as NodeDrawer

                // Content is drawn first so the cursor lands on top, and nothing more is drawn
                // while the cursor alpha is exactly zero.
                layoutDirection.drawContent()
                val canvas = layoutDirection.canvasState
                val alpha = activeShader.cursorAlpha.currentValue()
                if (alpha != 0.0f) {
                    val packed = contentColor.selection
                    // The upper 32 bits of the packed selection give the offset, which is mapped
                    // through sizeScale before the cursor rectangle is looked up; without a layout
                    // result the rectangle is all zeros.
                    val screenIdx = (packed shr 32).toInt()
                    val mappedIdx = sizeScale.mapOffset(screenIdx)
                    val bounds = screenSize.layoutResult()?.value?.cursorRect(mappedIdx) ?: Bounds(
                        0.0f,
                        0.0f,
                        0.0f,
                        0.0f
                    )
                    // Stroke width is floored to whole pixels and held at a minimum of 1 so that
                    // the cursor never vanishes.
                    var particleHeight = Math.floor(layoutDirection.toPx(CursorDefaults.WIDTH).toDouble()).toFloat()
                    if (particleHeight < 1.0f) {
                        particleHeight = 1.0f
                    }
                    val halfWidth = particleHeight / 2
                    // Clamps the line so the whole stroke stays within halfWidth and the canvas
                    // width minus halfWidth, with the width read as a float from the upper 32 bits
                    // of size(). For width 2, canvas 100 and left 99.5, x becomes 100.5, is
                    // clamped to 99 and is then rounded to 99.
                    var f13 = bounds.left + halfWidth
                    val f14 = Float.fromBits((canvas.size() shr 32).toInt()) - halfWidth
                    if (f13 > f14) {
                        f13 = f14
                    }
                    val f15 = if (f13 < halfWidth) halfWidth else f13
                    // Odd stroke widths are centred on a half pixel so the line stays crisp
                    val lineX = if (particleHeight.toInt() % 2 == 1) {
                        Math.floor(f15.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(f15.toDouble()).toFloat()
                    }
                    // Each point packs the raw float bits of x into the high 32 bits and of y into
                    // the low 32 bits, so the line runs vertically from the rectangle's top to its
                    // bottom.
                    val start = (lineX.toRawBits().toLong() shl 32) or (bounds.top.toRawBits().toLong() and 0xffffffffL)
                    val end = (lineX.toRawBits().toLong() shl 32) or (bounds.bottom.toRawBits().toLong() and 0xffffffffL)
                    val target = canvas.drawParams.canvas
                    var paint = canvas.strokePaint
                    // The stroke paint is created once, given style 1 and cached in the canvas
                    // state, so later frames reuse it.
                    if (paint == null) {
                        paint = Paints.create()
                        paint.applyStyle(1)
                        canvas.strokePaint = paint
                    }
                    val androidPaint: Paint = paint.paint
                    screenAnim.applyTo(alpha, canvas.size(), paint)
                    // Each property is reset only when it differs, because the cached paint can
                    // keep other settings from earlier draws and those must be brought back to the
                    // cursor's values.
                    if (paint.colorFilter != null) {
                        paint.applyColorFilter(null)
                    }
                    if (paint.blendMode != 3) {
                        paint.applyBlendMode(3)
                    }
                    if (androidPaint.strokeWidth != particleHeight) {
                        paint.applyStrokeWidth(particleHeight)
                    }
                    if (androidPaint.strokeMiter != 4.0f) {
                        androidPaint.strokeMiter = 4.0f
                    }
                    if (paint.strokeCap() != 0) {
                        paint.applyStrokeCap(0)
                    }
                    if (paint.strokeJoin() != 0) {
                        paint.applyStrokeJoin(0)
                    }
                    val pathEffect: PathEffect? = null
                    if (pathEffect != null) {
                        androidPaint.pathEffect = null
                    }
                    if (!androidPaint.isFilterBitmap) {
                        paint.applyFilterQuality(1)
                    }
                    target.drawLine(start, end, paint)
                }
                return Unit
            }

            4 -> {
                val textValue = value as DownloadUiState
                val nodeHolder = value2 as NodeHolder
                val translator = value3 as OffsetTranslator
                val stepCallback = value4 as FrameStepCallback
                val onValueChange = value5 as Function1<*, *>
                val binding = obj as TextBindingState
                val node = nodeHolder.node
                // Copies the current value and callbacks into the binding on every call; when
                // there is no node, the host state, scope and text service are all set to null.
                binding.value = textValue
                binding.offsetTranslator = translator
                binding.stepCallback = stepCallback
                binding.onValueChange = onValueChange
                binding.hostState = node?.state
                binding.hostScope = node?.scope
                binding.textService = if (node != null) NodeLocals.read(node, LocalKeys.textService) as LocalTextService else null
                return Unit
            }

            5 -> {
                val ref = value as ResultHolder
                val minY = value2 as Registry
                val key = value3 as String
                val mutableInt = value4 as Q_2
                val calledFlag = value5 as StateHolder
                // The launcher returned by the registry is stored in ref, and the KeyedCallback
                // built around that same ref is what the caller receives.
                ref.launcher = minY.register(key, mutableInt, m_2(12, calledFlag))
                return KeyedCallback(8, ref)
            }

            6 -> {
                val state = value as MainActivity
                val currentTimeValue2 = value2 as Activity
                val intervalDuration = value3 as String
                val h = value4 as RequestDetails
                val arraySize = value5 as Function0<*>
                val currentTimeValue = obj as HeaderHolder
                val invoke = currentTimeValue
                // On success the download work is started on the main dispatcher in the activity's
                // lifecycle scope; on failure the loading flag is cleared and the event name is
                // built from the error message, so "Bad Header" becomes "head_error_bad_header".
                // Locale.ROOT keeps the lowercasing the same on every device locale.
                when (invoke) {
                    is HeaderMap2 -> {
                        AnalyticsLogger.logEvent("encrypted_headers_success")
                        val lifecycleScope = S_2.f(state)
                        CoroutineBuilders.launch(lifecycleScope, MainDispatcher.instance, null, DownloadSuspendLambda(state, currentTimeValue2, invoke, intervalDuration, h, arraySize, null, 4), 2)
                    }
                    is HeaderFailure -> {
                        state.isLoadingHeaders.value = false
                        AnalyticsLogger.logEvent("encrypted_headers_fail")
                        val str = invoke.error.message.replace(" ", "_", false).lowercase(Locale.ROOT)
                        MainActivity.trackEvent("head_error_" + str)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }

            7 -> {
                val finalContent = value as Settings2
                val state = value2 as DownloadViewModel
                val activityRef = value3 as ContextHolder
                val category = value4 as Function1<*, *>
                val state2 = value5 as Context
                val state3 = obj as ListContentScope
                // The current size of the settings is captured before the interval is built and
                // passed as the first argument to add.
                val startIdx = finalContent.size
                val scope = DatabaseErrorFunction(5, finalContent)
                val rawScope = ComposeItemLambda(finalContent, state, activityRef, category, state2, 1)
                val content = ComposableBlock(2039820996, rawScope, true)
                state3.intervals.add(startIdx, ListInterval(null, scope, content))
                return Unit
            }

            else -> {
                val owner = value as LifecycleOwner
                val ctx = value3 as StateHolder
                val scaleType = value4 as TrackedState
                val timingOffset = value5 as Handler
                val outOffset = value2 as Ref.ObjectRef<Any?>
                // The observer is attached to the owner's lifecycle, and the returned
                // ObserverDisposer keeps both the owner and the observer.
                val count = LifecycleObserverImpl(1, ctx, scaleType, timingOffset, outOffset)
                owner.lifecycle.a(count)
                return ObserverDisposer(5, owner, count)
            }
        }
    }
}
