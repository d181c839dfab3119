package app.background

import android.app.Activity
import android.content.Context
import android.os.Handler
import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.effects.EffectDisposer
import app.keys.KeyLambdas
import app.lambdas.ItemLambdas
import app.list.ItemTypeLambda
import app.list.ListItemContent
import app.list.ListTimings
import app.tasks.DelayedCheckRunnable
import app.viewmodel.MainViewModel
import kotlin.jvm.internal.Ref

/**
 * Kinds 0, 2 and 3 of the R8-merged class [NavHostGraph], whose kind 1 (the route table) is built:
 * 0 builds the content transform between two back stack entries (navigation-compose's own
 * NavHost has it), 2 adds the list items to a lazy column, 3 schedules a delayed task inside a
 * disposable effect. Nothing constructs them; they stay out of the build.
 */
@Suppress("UNCHECKED_CAST")
class NavHostLambdas private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?
) : (Any?) -> Any? {

    /**
     * Kind 2 stores itemCallback, list, modifier, viewModel, itemHandler, itemsState, context as
     * first through seventh. Case 2 reads them back by these positions.
     */
    constructor(
        itemsState: State<*>,
        modifier: u0.p_2,
        viewModel: MainViewModel,
        itemCallback: Function1<*, *>,
        list: List<*>,
        itemHandler: bf.z_2,
        context: Context
    ) : this(2, itemCallback, list, modifier, viewModel, itemHandler, itemsState, context)


    /**
     * Kind 3 stores secondaryState, intState, runnableRef, handler, activity, tertiaryState,
     * primaryState as first through seventh. The else branch depends on this order.
     */
    constructor(
        runnableRef: Ref.ObjectRef<Any?>,
        handler: Handler,
        primaryState: MutableState<*>,
        secondaryState: MutableState<*>,
        intState: g0.i0_2,
        activity: Activity,
        tertiaryState: MutableState<*>
    ) : this(3, secondaryState, intState, runnableRef, handler, activity, tertiaryState, primaryState)

    /**
     * Kind 0 stores enterTransition, exitTransition, zIndices, navState, sizeTransform,
     * visibleEntries, inPredictiveBack as first through seventh.
     */
    constructor(
        zIndices: MutableObjectFloatMap<String>,
        navState: EnqueueContinuation,
        enterTransition: Function1<*, *>,
        exitTransition: Function1<*, *>,
        sizeTransform: Function1<*, *>,
        visibleEntries: State<*>,
        inPredictiveBack: MutableState<*>
    ) : this(0, enterTransition, exitTransition, zIndices, navState, sizeTransform, visibleEntries, inPredictiveBack)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val zIndices = third as MutableObjectFloatMap<String>
            val navState = fourth as EnqueueContinuation
            val enterTransition = first as Function1<Any?, Any?>
            val exitTransition = second as Function1<Any?, Any?>
            val sizeTransform = fifth as Function1<Any?, Any?>
            val visibleEntries = sixth as State<List<NavBackStackEntry>>
            val inPredictiveBack = seventh as MutableState<Boolean>
            val scope = p1 as AnimatedContentTransitionScope<NavBackStackEntry>

            // Only an initial entry that is still visible gets animated. Otherwise the change is
            // instant and drawn at z-index 0.
            val contains = visibleEntries.value.contains(scope.initialState)
            var targetZIndex = 0f
            if (contains) {
                // An entry seen for the first time is stored at 0. For example, an initial entry
                // at 2 gives 3 on a push and 1 on a pop.
                targetZIndex = zIndices.getOrPut(scope.initialState.id) { 0f }
                // Pushed entries are drawn above, popped ones below the current entry.
                if (scope.targetState.id != scope.initialState.id) {
                    // An in-progress transition or predictive back counts as a pop, so the target
                    // is drawn beneath.
                    if (!navState.inProgress.value && !inPredictiveBack.value) {
                        targetZIndex += 1f
                    } else {
                        targetZIndex -= 1f
                    }
                }
                // The target's z-index is recorded, so the next transition starting from that
                // entry continues from this value.
                zIndices[scope.targetState.id] = targetZIndex
                // The caller-supplied transitions are cast without checks. Enter and exit must not
                // be null, while the size transform may be.
                ContentTransform(
                    enterTransition.invoke(scope) as EnterTransition,
                    exitTransition.invoke(scope) as ExitTransition,
                    targetZIndex,
                    sizeTransform.invoke(scope) as SizeTransform?
                )
            } else {
                ContentTransform(EnterTransition.None, ExitTransition.None, 0f, SizeTransform())
            }
        }

        2 -> {
            val itemsState = sixth as State<*>
            val modifier = third as u0.p_2
            val viewModel = fourth as MainViewModel
            val itemCallback = first as Function1<*, *>
            val list = second as List<*>
            val itemHandler = fifth as bf.z_2
            val context = seventh as Context
            val scope = p1 as I.h_2

            // The list is read once, so the count, keys, content types and item content all come
            // from the same snapshot. An empty list adds no items.
            val value = itemsState.value as List<*>
            val keyFactory = KeyLambdas(9)
            val size = value.size
            val keyLambda = ItemLambdas(4, keyFactory, value)
            val contentTypeLambda = ItemTypeLambda(value, 0)
            val itemContent = ListItemContent(value, modifier, viewModel, itemCallback, list, itemHandler, context)
            val content = q0.o_2(2039820996, itemContent, true)
            // One item is added per element of the snapshot.
            scope.c.f(size, I.f_2(keyLambda, contentTypeLambda, content))
            Unit
        }

        else -> {
            val runnableRef = third as Ref.ObjectRef<Any?>
            val handler = fourth as Handler
            val primaryState = seventh as MutableState<*>
            val secondaryState = first as MutableState<*>
            val intState = second as g0.i0_2
            val activity = fifth as Activity
            val tertiaryState = sixth as MutableState<*>
            p1 as DisposableEffectScope

            // A new runnable is created every time the effect starts.
            val runnable = DelayedCheckRunnable(primaryState, secondaryState, intState, handler, activity, tertiaryState)
            // The runnable is stored in runnableRef before posting, so the disposer returned below
            // holds the same handler and the ref to this runnable.
            runnableRef.element = runnable
            // The runnable runs once, after ListTimings.DELAY_MILLIS, unless it is removed from
            // the handler first.
            handler.postDelayed(runnable, ListTimings.DELAY_MILLIS)
            EffectDisposer(6, handler, runnableRef)
        }
    }
}