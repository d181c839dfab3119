/*
 * A single Runnable class that carries one of several deferred calls. kind picks a branch in run,
 * which casts target and payload to the types that branch expects and passes index along. Both
 * constructors fill the same four fields and differ only in the order of payload and index. target
 * and payload must match the casts of the chosen kind, or run throws ClassCastException when it
 * executes rather than when the runnable is built.
 */
package dispatch

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.util.Pair
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.gms.internal.ads.et
import com.google.android.gms.internal.ads.pl
import com.ironsource.F2_2
import com.ironsource.ac_2
import d.j_2
import java.util.concurrent.CopyOnWriteArraySet

/**
 * kind values 0 to 8 have their own branches, and every other value goes to the else branch.
 */
class DispatchRunnable : Runnable {
    /** Selects which branch of [run] is executed with [target], [index] and [payload]. */
    val kind: Int

    /**
     * The object the branch acts on; its type depends on kind, for example a MaxAdPlacer for kind
     * 1.
     */
    val target: Any?

    val index: Int

    /**
     * Kinds 1, 2, 4 and else cast payload to nullable types. Kinds 3, 5, 6, 7 and 8 cast it to
     * non-null types and throw on null.
     */
    val payload: Any?

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val target = target as DownloadStartListener
                (target.holder as AnimationHolder).handle(index, payload)
            }

            1 -> {
                val target = target as MaxAdPlacer
                val payload = payload as Collection<*>?
                MaxAdPlacer.b(target, index, payload)
            }

            2 -> {
                val target = target as F2_2
                val payload = payload as String?
                ac_2.a.d(target, index, payload)
            }

            3 -> {
                val target = target as j_2
                val payload = payload as c5.a_2
                val result = payload.a
                // A null key at index makes this branch do nothing.
                val key = target.a[index] as String?
                if (key != null) {
                    val entry = target.e[key] as g.e_2?
                    if ((entry?.a) != null) {
                        val callback = entry.a
                        // The result goes to the entry's callback only if the key was still in
                        // target.d; removing the key there first means a later run does not
                        // deliver it again.
                        if (target.d.remove(key)) {
                            callback.m(result)
                        }
                    } else {
                        // With no callback, the key is dropped from target.g and the result is
                        // stored in target.f under that key.
                        target.g.remove(key)
                        target.f.put(key, result)
                    }
                }
            }

            4 -> {
                val target = target as j_2
                val payload = payload as IntentSender.SendIntentException?
                val callResult = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", payload)
                // index is passed with result code 0, which equals Activity.RESULT_CANCELED, and
                // the Intent carries the exception as an extra.
                target.a(
                    index,
                    0,
                    callResult
                )
            }

            5 -> {
                val target = target as CopyOnWriteArraySet<dc.j_2>
                val payload = payload as dc.h_2
                // Iterating a CopyOnWriteArraySet walks a snapshot, so registrations added or
                // removed during the loop do not disturb it.
                for (registration in target) {
                    if (!registration.d) {
                        // An index of -1 skips the b.a call, but the registration still gets c set
                        // and payload invoked.
                        if (index != -1) {
                            registration.b.a(index)
                        }
                        registration.c = true
                        payload(registration.a)
                    }
                }
            }

            6 -> {
                val target = target as pl
                val payload = payload as Pair<*, *>
                ((target.c as et).j as n6.e_2).j(
                    payload.first as Int?,
                    payload.second as P6.B_2?,
                    index
                )
            }

            7 -> {
                // This is the same loop as kind 5, over a different registration type.
                target as CopyOnWriteArraySet<n7.j_2>
                payload as n7.h_2
                for (registration in target) {
                    if (!registration.d) {
                        if (index != -1) {
                            registration.b.a(index)
                        }
                        registration.c = true
                        payload(registration.a)
                    }
                }
            }

            8 -> {
                target as r6.m_2
                payload as r6.n_2
                // Here payload is the receiver, and target only supplies its a and b fields.
                payload.j(target.a, target.b, index)
            }

            else -> {
                target as com.vungle.ads.internal.util.j_2
                com.vungle.ads.internal.util.i_2.a(
                    target,
                    payload as Bitmap?,
                    index
                )
            }
        }
    }

    constructor(
        target: Any?,
        index: Int,
        payload: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.index = index
        this.payload = payload
    }

    /**
     * The fields are the same as in the other constructor. Because the Int sits in a different
     * position, overload resolution picks the constructor by argument types.
     */
    constructor(
        target: Any?,
        payload: Any?,
        index: Int,
        kind: Int
    ) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.index = index
    }
}
