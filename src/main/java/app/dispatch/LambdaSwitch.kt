/*
 * Dispatches on a fixed integer to one of thirty bodies that each take two arguments. Saver bodies
 * take a Scope and a state object and flatten it into lists, Bundles or values. Coroutine bodies
 * act as fold steps over context elements. Composable bodies take a Composer and a changed-flags
 * Int. Because the id never changes after construction, each instance always runs the same body.
 * Its private helper builds the empty Bundles that the navigation saver fills.
 */
package app.dispatch

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.media.session.b_2
import bundles.Bundles
import coroutines.ThreadContextElement
import drag.DragState
import app.animation.Orientation
import io.bidmachine.H0_2
import lazygrid.GridState
import lazygrid.ItemSpan
import lazygrid.SpanScope
import lazylist.ListState
import navigation.BackStackEntryState
import navigation.NavController
import navigation.NavControllerHolder
import pager.DefaultPagerState
import pairs.PairLists
import ranges.RangeUtils
import registry.StateRegistry
import runtime.ComposeChangedFlags
import runtime.Composer
import runtime.FloatState
import runtime.IntState
import saver.Scope
import style.Indent
import style.Shift
import style.Transform
import text.Savers
import threading.ThreadState
import typography.TextStyle
import unit.LayoutDirection
import unit.TextUnit
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Two-argument lambdas (state savers, coroutine context folds and composable bodies),
 * selected by [id].
 */
class LambdaSwitch(@JvmField val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The first argument is discarded, so this builds the same instance as the primary constructor
     * given only id.
     */
    constructor(unused: Int, id: Int) : this(id)

    /**
     * Each body first casts its arguments to the types it expects, so a caller that passes the
     * wrong types gets a ClassCastException before any work is done.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (id) {
        0 -> {
            (p1 as Scope)
            (p2 as StateHolder).state.value()
        }
        1 -> {
            (p1 as Int)
            (p2 as LayoutDirection)
            // The multiplier is 1f for any direction other than Ltr and -1f for Ltr.
            val rtlMultiplierAdjustment = run {
                if (p2 != LayoutDirection.Ltr) {
                    (-1f * -1).toFloat()
                } else {
                    -1f
                }
            }
            // With p1 = 10, Rtl gives round(2 * 5f) = 10 and Ltr gives round(0 * 5f) = 0, so the
            // result is either the full input or zero.
            Math.round((1 + rtlMultiplierAdjustment) * (p1 / 2f))
        }
        2 -> {
            // Saves the navigation controller state into a Bundle, or null when there is nothing to save
            (p1 as Scope)
            val controller: NavController = p2 as NavControllerHolder
            val impl = controller.impl
            val backStackStates = impl.backStackStates
            val backStack = impl.backStack
            val backStackMap = impl.backStackMap
            val navigatorNames = ArrayList<String>()
            val navigatorState = newSavedState()
            // Only navigators that return a non-null saved state contribute, and each name is
            // recorded so the per-navigator Bundles can be found again under those names.
            for (entry in impl.navigatorProvider.navigators.toMap().entries) {
                val name = entry.key
                val savedState = entry.value.onSaveState()
                if (savedState != null) {
                    navigatorNames.add(name)
                    navigatorState.putBundle(name, savedState)
                }
            }
            // The result Bundle is created lazily by each later section, so it stays null unless
            // at least one section has something to store.
            var bundle: Bundle?
            if (navigatorNames.isNotEmpty()) {
                bundle = newSavedState()
                // The navigator name list is stored inside navigatorState before that Bundle is
                // nested into the result.
                b_2.C(navigatorState, "android-support-nav:controller:navigatorState:names", navigatorNames)
                b_2.B("android-support-nav:controller:navigatorState", bundle, navigatorState)
            } else {
                bundle = null
            }
            if (backStack.isNotEmpty()) {
                if (bundle == null) {
                    bundle = newSavedState()
                }
                val entries = ArrayList<Parcelable>()
                // Each back stack entry is wrapped in BackStackEntryState and saved to a
                // Parcelable, and the list keeps the stack order.
                for (entry in backStack) {
                    entries.add(BackStackEntryState(entry).save())
                }
                bundle.putParcelableArrayList("android-support-nav:controller:backStack", entries)
            }
            if (backStackMap.isNotEmpty()) {
                if (bundle == null) {
                    bundle = newSavedState()
                }
                // destIds and ids are filled as parallel arrays indexed by i, so position k in
                // each belongs to the same map entry.
                val destIds = IntArray(backStackMap.size)
                val ids = ArrayList<String>()
                var i = 0
                for (entry in backStackMap.entries) {
                    val destId = entry.key
                    var stackId = entry.value
                    destIds[i] = destId
                    // A null stack id is stored as an empty string, because the string list holds
                    // no nulls.
                    if (stackId == null) {
                        stackId = ""
                    }
                    ids.add(stackId)
                    i++
                }
                bundle.putIntArray("android-support-nav:controller:backStackDestIds", destIds)
                b_2.C(bundle, "android-support-nav:controller:backStackIds", ids)
            }
            if (backStackStates.isNotEmpty()) {
                if (bundle == null) {
                    bundle = newSavedState()
                }
                val stateIds = ArrayList<String>()
                // Each state id gets its own list under a key that ends with that id, and the id
                // list stored afterwards lets those keys be rebuilt.
                for (entry in backStackStates.entries) {
                    val stateId = entry.key
                    val states = entry.value
                    stateIds.add(stateId)
                    val savedStates = ArrayList<Parcelable>()
                    for (state in states) {
                        savedStates.add(state.save())
                    }
                    bundle.putParcelableArrayList("android-support-nav:controller:backStackStates:" + stateId, savedStates)
                }
                b_2.C(bundle, "android-support-nav:controller:backStackStates", stateIds)
            }
            // The flag is written only when it is true, so an absent key means false.
            if (controller.deepLinkHandled) {
                if (bundle == null) {
                    bundle = newSavedState()
                }
                bundle.putBoolean("android-support-nav:controller:deepLinkHandled", controller.deepLinkHandled)
            }
            bundle
        }
        3 -> {
            (p1 as Scope)
            val state = (p2 as ListState)
            // The list holds the first visible item index and its scroll offset, in that order.
            listOf(state.scrollPosition.index.intValue(), state.scrollPosition.scrollOffset.intValue())
        }
        4 -> {
            (p1 as String)
            (p2 as CoroutineContext.Element)
            // This works as a fold step that joins element descriptions with ", ", and an empty
            // accumulator gets no leading separator.
            if (p1.isEmpty()) {
                p2.toString()
            } else {
                p1 + ", " + p2
            }
        }
        5 -> {
            // Adds an element to the context, keeping the continuation interceptor outermost
            (p1 as CoroutineContext)
            (p2 as CoroutineContext.Element)
            // Removing p2's key first means an element already in p1 with the same key is replaced
            // rather than duplicated.
            val left = p1.minusKey(p2.key)
            if (left === EmptyCoroutineContext) {
                p2
            } else {
                val interceptor = left[ContinuationInterceptor]
                if (interceptor == null) {
                    kotlin.coroutines.c_2(p2, left)
                } else {
                    val tailLeft = left.minusKey(ContinuationInterceptor)
                    if (tailLeft === EmptyCoroutineContext) {
                        kotlin.coroutines.c_2(interceptor, p2)
                    } else {
                        kotlin.coroutines.c_2(interceptor, kotlin.coroutines.c_2(p2, tailLeft))
                    }
                }
            }
        }
        6 -> {
            (p1 as SpanScope)
            (p2 as Int)
            // Every item gets a span of 1, whatever its index.
            ItemSpan(1)
        }
        7 -> {
            (p1 as Scope)
            val state = (p2 as GridState)
            // This matches the list saver in case 3, reading a grid state instead.
            listOf(state.scrollPosition.index.intValue(), state.scrollPosition.scrollOffset.intValue())
        }
        8 -> {
            (p1 as Composer)
            (p2 as Int)
            // Cases 8 to 12 differ only in which H0_2 member they call, and each passes the
            // updated changed flags and the composer.
            H0_2.f0(ComposeChangedFlags.update(1), p1)
            Unit
        }
        9 -> {
            (p1 as Composer)
            (p2 as Int)
            H0_2.d0(ComposeChangedFlags.update(1), p1)
            Unit
        }
        10 -> {
            (p1 as Composer)
            (p2 as Int)
            H0_2.c0(ComposeChangedFlags.update(1), p1)
            Unit
        }
        11 -> {
            (p1 as Composer)
            (p2 as Int)
            H0_2.b0(ComposeChangedFlags.update(1), p1)
            Unit
        }
        12 -> {
            (p1 as Composer)
            (p2 as Int)
            H0_2.e0(ComposeChangedFlags.update(1), p1)
            Unit
        }
        13 -> {
            (p1 as Scope)
            (p2 as StateRegistry).performSave().takeIf { saved -> saved.isNotEmpty() }
        }
        14 -> {
            (p1 as Scope)
            (p2 as DefaultPagerState)
            // Saves the page index, the offset fraction clamped to [-0.5, 0.5] and the page count.
            // A fraction of 0.7, for example, is saved as 0.5.
            listOf(
                (p2.scrollPosition.currentPage as IntState).intValue(),
                RangeUtils.coerceIn((p2.scrollPosition.offsetFraction as FloatState).floatValue(), -0.5f, 0.5f),
                p2.pageCount()
            )
        }
        15 -> {
            (p1 as Scope)
            (p2 as DragState)
            // Orientation is saved as a Boolean that is true only for Vertical.
            listOf(p2.offset.floatValue(), p2.orientation.value as Orientation == Orientation.Vertical)
        }
        16 -> {
            // This fold step returns the accumulator unchanged and ignores the element.
            val b = (p1 as Boolean)
            (p2 as CoroutineContext.Element)
            b
        }
        17 -> {
            (p1 as CoroutineContext)
            (p2 as CoroutineContext.Element)
            p1.plus(p2)
        }
        18 -> {
            (p1 as CoroutineContext)
            (p2 as CoroutineContext.Element)
            p1.plus(p2)
        }
        19 -> {
            (p1 as Int)
            (p2 as CoroutineContext.Element)
            // As a fold step this counts the elements, adding 1 for each one whatever its type.
            p1.plus(1)
        }
        20 -> {
            (p1 as Composer)
            (p2 as Int)
            // With p2 = 2, (p2 and 3) equals 2, so the second argument is false and the composer
            // may skip the group.
            if (!p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
                p1.skipToGroupEnd()
            }
            Unit
        }
        21 -> {
            (p1 as Composer)
            (p2 as Int)
            if (!p1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
                p1.skipToGroupEnd()
            }
            Unit
        }
        22 -> {
            // Counts thread context elements; a count of zero keeps the single element itself
            (p2 as CoroutineContext.Element)
            if (p2 is ThreadContextElement<*>) {
                // A non-Int accumulator is treated as 1, so the next thread context element makes
                // the count 2.
                val prevValue = p1 as? Int ?: 1
                if (prevValue == 0) p2 else prevValue + 1
            } else {
                p1
            }
        }
        23 -> {
            val found = (p1 as ThreadContextElement<*>?)
            (p2 as CoroutineContext.Element)
            // The first thread context element found is kept, and later elements cannot replace
            // it.
            found ?: if (p2 is ThreadContextElement<*>) p2 else null
        }
        24 -> {
            val threadState = (p1 as ThreadState)
            val element = (p2 as CoroutineContext.Element)
            // Elements that are not thread context elements leave the state untouched.
            if (element is ThreadContextElement<*>) {
                @Suppress("UNCHECKED_CAST")
                val tce = element as ThreadContextElement<Any?>
                // The value returned before the switch is stored at the same index as its element,
                // so the two arrays stay paired for a later restore.
                val oldState = element.updateThreadContext(threadState.context)
                val values = threadState.values
                val i = threadState.index
                values[i] = oldState
                val elements = threadState.elements
                // index marks the next free slot, so values and elements must have room for every
                // thread context element in the fold.
                threadState.index = i + 1
                elements[i] = tce
            }
            threadState
        }
        25 -> {
            (p1 as Scope)
            val it = (p2 as text.Pair)
            // Saves the key as it is and the value through Savers.valueSaver, as a two-item list.
            arrayListOf(
                it.key,
                Savers.save(it.value, Savers.valueSaver, p1),
            )
        }
        26 -> {
            (p1 as Scope)
            (p2 as Shift).amount
        }
        27 -> {
            (p1 as Scope)
            val it = (p2 as Transform)
            arrayListOf(it.scale, it.skew)
        }
        28 -> {
            (p1 as Scope)
            (p2 as Indent)
            // Both Indent fields are wrapped as TextUnit and saved with the same saver, first and
            // then rest.
            arrayListOf(Savers.save(TextUnit(p2.first), Savers.textUnitSaver, p1), Savers.save(TextUnit(p2.rest), Savers.textUnitSaver, p1))
        }
        else -> {
            (p1 as Scope)
            (p2 as TextStyle).spanStyle
        }
    }

    // Builds a Bundle from an empty map of entries
    private fun newSavedState(): Bundle {
        // The map is always empty, so pairs is always an empty array and bundleOf receives no
        // entries.
        val map = emptyMap<String, Any?>()
        val pairs: Array<Pair<String, Any?>> = if (map.isEmpty()) {
            arrayOf()
        } else {
            val list = ArrayList<Pair<String, Any?>>(map.size)
            for (entry in map.entries) {
                PairLists.addEntry(entry, entry.key, list)
            }
            list.toTypedArray()
        }
        return Bundles.bundleOf(*pairs)
    }
}
