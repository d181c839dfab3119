/*
 * Routes every value emitted by a flow through one of several behaviours picked by the integer
 * kind fixed at construction, with the untyped receiver and function reinterpreted per branch. Two
 * branches filter lists of DownloadTaskEntity into observable holders. Others forward values
 * conditionally or after a side action, or stop the upstream by throwing. Several branches track
 * E.h_2 values in lists, maps or cached objects. One branch decides between launching an animation
 * and setting a value directly. Nothing is checked up front, so a receiver or function of the
 * wrong type for its kind fails with ClassCastException on the first emitted value.
 */
package app.video.pipeline

import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import androidx.navigation.NavHostController
import app.callbacks.ExtractorAction
import app.callbacks.MainActivityActions
import app.callbacks.NavSetupLambda
import app.config.AnalyticsLogger
import app.config.MediaUtils
import content.filter.AdultContentDetector
import download.DownloadStatus
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import platform.Platform
import platform.WebsiteType
import routes.NavControllerHelper
import ui.navigator

/**
 * The three constructor arguments are stored unchanged, and emit re-casts receiver and function on
 * every value, so an instance keeps one behaviour for its whole life.
 */
class DispatchingCollector(
    kind: Int,
    receiver: Any?,
    function: Any?
) : FlowCollector<Any?> {
    @JvmField
    val kind: Int = kind

    @JvmField
    val receiver: Any?

    @JvmField
    val function: Any?

    init {
        this.receiver = receiver
        this.function = function
    }

    /**
     * Always builds kind 7, where receiver is the downstream collector and function is the suspend
     * action that runs before forwarding.
     */
    constructor(receiver: FlowCollector<Any?>, function: Function2<*, *, *>) : this(7, receiver, function)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Keeps only COMPLETED entities whose source text matches the website type's name,
            // case-insensitively under Locale.ROOT; for example "Abc" matches a type named ABC. A
            // null receiver throws at the first COMPLETED entity, because && skips the !! for
            // every other entity.
            10 -> {
                val iterable = value as List<*>
                // The whole filtered list replaces state.value, so each emission overwrites the
                // previous result instead of merging with it.
                val state = function as g0.d0_2<List<Any?>>
                val websiteType = receiver as WebsiteType?
                state.value = iterable.filter {
                    val entity = it as DownloadTaskEntity
                    entity.status == DownloadStatus.COMPLETED &&
                        entity.source.toString().lowercase(Locale.ROOT) ==
                        websiteType!!.name.lowercase(Locale.ROOT)
                }
            }

            // Refills the receiver list in place, keeping only COMPLETED entities whose file
            // exists and has a length above zero. The flag in function then becomes true exactly
            // when no entity survived.
            9 -> {
                val iterable = value as List<*>
                val list = receiver as u0.p_2<Any?>
                list.clear()
                list.addAll(
                    iterable.filter {
                        val entity = it as DownloadTaskEntity
                        entity.status == DownloadStatus.COMPLETED &&
                            File(entity.filePath).exists() &&
                            File(entity.filePath).length() > 0L
                    }
                )
                (function as g0.d0_2<Boolean>).value = list.isEmpty()
            }

            // A new LinkDispatchCollector is built for every Boolean, so it keeps no state between
            // emissions.
            8 -> LinkDispatchCollector(receiver as MainActivity, function as NavHostController).emit(value as Boolean)

            // The action finishes before the downstream sees the value; if it throws, the value is
            // never forwarded.
            7 -> {
                val downstream = receiver as FlowCollector<Any?>
                (function as suspend (Any?) -> Any?)(value)
                downstream.emit(value)
            }

            // Keeps the first matching value and stops the upstream flow
            6 -> if ((receiver as suspend (Any?) -> Boolean)(value)) {
                (function as Ref.ObjectRef<Any?>).element = value
                // The element is stored before the throw, so whoever catches it can read the
                // matched value.
                throw ff.a_2(this)
            }

            // Forwards values while the predicate holds, then stops the upstream flow
            5 -> if ((receiver as suspend (Any?) -> Boolean)(value)) {
                (function as FlowCollector<Any?>).emit(value)
            } else {
                // The first value that fails the predicate is not forwarded, and no later value
                // arrives.
                throw ff.a_2(this)
            }

            // state.b maps each original E.l to its replacement. E.k and E.m_2 look it up by their
            // field a and, when found, are rebuilt around the replacement.
            4 -> {
                val state = function as e0.y_2
                val map = state.b
                val downstream = receiver as FlowCollector<Any?>
                var interaction = value as E.h_2
                // Presses are re-created with a moved position; their release or cancel is paired with that copy
                if (interaction is E.l) {
                    // The new position comes from C0.b_2.d applied to interaction.a and state.a.
                    val moved = E.l(C0.b_2.d(interaction.a, state.a))
                    map[interaction] = moved
                    interaction = moved
                } else if (interaction is E.k) {
                    // Removing the entry lets each replacement be paired only once; a second E.k
                    // for the same original is emitted unchanged.
                    val original = map.remove(interaction.a) as E.l?
                    if (original != null) {
                        interaction = E.k(original)
                    }
                } else if (interaction is E.m_2) {
                    val original = map.remove(interaction.a) as E.l?
                    if (original != null) {
                        interaction = E.m_2(original)
                    }
                }
                downstream.emit(interaction)
            }

            3 -> {
                val interaction = value as E.h_2
                val node = receiver as c0.b_2
                if (interaction is E.n_2) {
                    // For E.n_2 values, node.w selects between node.Q0 and node.x.g.
                    if (node.w) {
                        node.Q0(interaction)
                    } else {
                        node.x.g(interaction)
                    }
                } else {
                    val scope = function as CoroutineScope
                    var stateLayer = node.t
                    // node.t is created and cached on first use only, and W0.n_2.g(node) runs just
                    // at that moment.
                    if (stateLayer == null) {
                        stateLayer = G0.a_2(node.p, node.s)
                        W0.n_2.g(node)
                        node.t = stateLayer
                    }
                    stateLayer.c(interaction, scope)
                }
            }

            2 -> {
                val interaction = value as E.h_2
                val indication = receiver as c0.a_2
                if (interaction is E.l) {
                    // The factory is built once from indication.g and cached in indication.h; each
                    // E.l still gets a fresh instance from it.
                    var factory = indication.h
                    if (factory == null) {
                        factory = c0.m_2.a(indication.g)
                        indication.h = factory
                    }
                    val instance: c0.i_2 = factory.a(indication)
                    instance.b(
                        interaction,
                        indication.c,
                        indication.k,
                        indication.l,
                        (indication.e.value as D0.x_2).a,
                        (indication.f.value as c0.e_2).d,
                        indication.m
                    )
                    // The previous instance is replaced without calling d() on it.
                    indication.i.value = instance
                } else if (interaction is E.m_2) {
                    (indication.i.value as c0.i_2?)?.d()
                } else if (interaction is E.k) {
                    (indication.i.value as c0.i_2?)?.d()
                } else {
                    val scope = function as CoroutineScope
                    indication.b.c(interaction, scope)
                }
            }

            1 -> {
                // The mask clears bits 31 and 63, so a set sign bit does not hide the sentinel.
                // Only the low 32 bits are compared as floats. For example, a current value of
                // 1.0f against a target of 2.0f launches; equal low halves fall through.
                val target: Long = (value as C0.b_2).a
                val animatable = receiver as y.c_2<Any?, *>
                // 0x7fc000007fc00000 is the packed (NaN, NaN) offset, i.e. an unspecified one
                if (((animatable.d() as C0.b_2).a and 0x7fffffff7fffffffL) != 9205357640488583168L
                    && (target and 0x7fffffff7fffffffL) != 9205357640488583168L
                    && Float.fromBits(((animatable.d() as C0.b_2).a and 0xffffffffL).toInt())
                    != Float.fromBits((target and 0xffffffffL).toInt())
                ) {
                    (function as CoroutineScope).launch(
                        block = Q0.O_2(animatable, target, null, 1) as suspend CoroutineScope.() -> Unit
                    )
                } else {
                    // This also runs when either value is the sentinel, setting the target
                    // directly.
                    animatable.e(C0.b_2(target))
                }
            }

            // Counts outstanding E.l values; E.m_2 and E.k remove the one held in their field a.
            // After two E.l and one matching E.k, one remains, so the flag stays true.
            0 -> {
                val interaction = value as E.h_2
                val list = receiver as ArrayList<Any?>
                if (interaction is E.l) {
                    list.add(interaction)
                } else if (interaction is E.m_2) {
                    list.remove(interaction.a)
                } else if (interaction is E.k) {
                    list.remove(interaction.a)
                }
                (function as g0.d0_2<Boolean>).value = !list.isEmpty()
            }

            else -> {
                // Every kind outside 0 to 10 lands here and hands the value to receiver.d together
                // with function.
                val state = value as u3.c_2
                (receiver as u3.f_2).d(function as y3.o_2, state)
            }
        }
    }
}
