/*
 * Defines zero-argument function references that share one class, where kind picks both the name
 * and signature reported to FunctionReferenceImpl and the body that invoke runs. The first
 * constructor labels thread-check kinds on a fixed O8 receiver. The second labels constructor and
 * data() references on a given receiver, and the third takes every field directly. The bodies
 * range from thread-name checks and constructor calls to a pass in kind 1 that reassigns the
 * states of nodes held in a set, and a shutdown sequence in kind 8.
 */
package app.dispatch

import android.os.Build
import android.os.Looper
import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.text.startsWith

/**
 * Function reference whose body is chosen by [kind].
 */
class ReferenceAction : FunctionReferenceImpl, () -> Any? {
    /**
     * kind is fixed at construction; invoke follows it, and so do the reported name and signature
     * for the first two constructors.
     */
    val kind: Int

    /**
     * Kinds 6 and 7 get their own names; every other kind, including 5, is labelled
     * isBackgroundThread, which matches the check in invoke kind 5.
     */
    constructor(kind: Int) : super(
        0, O8.d_2.d, O8.c_2::class.java,
        when (kind) {
            6 -> "isBlockingThread"
            7 -> "isNotMainThread"
            else -> "isBackgroundThread"
        },
        when (kind) {
            6 -> "isBlockingThread()Z"
            7 -> "isNotMainThread()Z"
            else -> "isBackgroundThread()Z"
        },
        0
    ) {
        this.kind = kind
    }

    /**
     * Kind 4 is labelled as a constructor of Gd.k, kind 9 as W.f_2.data, and every other kind as a
     * constructor of Gd.i_2; this matches invoke kinds 4, 9 and 3.
     */
    constructor(kind: Int, receiver: Any?) : super(
        0, receiver,
        when (kind) {
            4 -> Gd.k::class.java
            9 -> W.f_2::class.java
            else -> Gd.i_2::class.java
        },
        when (kind) {
            4 -> "<init>"
            9 -> "data"
            else -> "<init>"
        },
        when (kind) {
            4 -> "<init>(Lio/bidmachine/rendering/internal/controller/AdPhaseControllerImpl;)V"
            9 -> "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;"
            else -> "<init>(Lio/bidmachine/rendering/internal/controller/AdPhaseControllerImpl;)V"
        },
        0
    ) {
        this.kind = kind
    }

    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>?,
        name: String?,
        signature: String?,
        flags: Int,
        kind: Int
    ) : super(arity, receiver, owner, name, signature, flags) {
        this.kind = kind
    }

    override fun invoke(): Any? = when (kind) {
        0 -> B0.D_2.X((receiver as d0_2).v)
        1 -> {
            // Takes m, the set s and trigger from the receiver. With no active node, every member
            // of s becomes Inactive; otherwise, ancestors of the active node that are found in s
            // get a new state and the rest become Inactive.
            val it = receiver as B0.i_2
            val m = it.c
            val s = it.d
            val trigger = it.a
            val active = trigger.g()
            if (active == null) {
                // No active node: every registered node becomes inactive
                val elements = s.b
                val metadata = s.a
                // Each long in metadata covers eight slots, and lastIndex is the last group the
                // loop visits; a metadata array shorter than two longs means there is nothing to
                // walk.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    // Walks the full slots of the set's metadata groups
                    while (true) {
                        var slot = metadata[i]
                        // Groups that fail this mask test are skipped whole.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // count is 8 for every group before lastIndex and 7 for the last one.
                            // At i = lastIndex, (0).inv() is -1 and ushr 31 gives 1; for i <
                            // lastIndex the difference is negative, its inverse is non-negative,
                            // and the shift gives 0.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                // The low byte of slot describes slot j, and a value below 0x80
                                // marks it full; its element is at elements[(i shl 3) + j], so
                                // group 2, slot 3 is index 19.
                                if ((slot and 0xffL) < 0x80L) {
                                    (elements[(i shl 3) + j] as B0.g_2).v0(B0.C_2.Inactive)
                                }
                                slot = slot shr 8
                            }
                            // Only the last group is short, so finishing it ends the walk.
                            if (count != 8) break
                        }
                        if (i == lastIndex) break
                        i++
                    }
                }
            } else if (active.n) {
                // W0 runs on the active node only when m.a accepts it; V0 is read afterwards, and
                // its result is the state handed to ancestors.
                if (m.a(active)) {
                    active.W0()
                }
                val propagatedNonNull = active.V0()
                if (!active.a_5.n) {
                    // An unattached a_5 is reported before its ancestors are walked.
                    T0.a_2.b("visitAncestors called on an unattached node")
                }
                var parent: w0.p_2? = active.a_5
                var layout = W0.l.g(active)

                var numChanges = 0
                while (layout != null) {
                    // A layout whose F.f.d shares no bit with 0x1400 is skipped whole; otherwise
                    // each node from parent up the e chain is checked.
                    if ((layout.F.f.d and 0x1400) != 0) {
                        while (parent != null) {
                            val kindSet = parent.c
                            if ((kindSet and 0x1400) != 0) {
                                // numChanges counts the matching nodes with bit 0x400 seen so far,
                                // the current one included. Example: the first such ancestor
                                // brings it to 1 and gets propagatedNonNull; the next brings it to
                                // 2 and gets ActiveParent, and so does every one above that.
                                if ((kindSet and 0x400) != 0) numChanges += 1
                                if (parent is B0.g_2 && s.a(parent)) {
                                    parent.v0(
                                        if (numChanges <= 1) {
                                            propagatedNonNull
                                        } else {
                                            B0.C_2.ActiveParent
                                        }
                                    )
                                    // Updated nodes go through s.l, and the sweep below turns
                                    // whatever s still holds Inactive.
                                    s.l(parent)
                                }
                            }
                            parent = parent.e
                        }
                    }
                    // Moving to the next layout restarts the node walk from that layout's F.e;
                    // when u() returns null, the loop ends.
                    layout = layout.u()
                    parent = layout?.F?.e
                }

                // nodes still left in the set become inactive
                val elements = s.b
                val metadata = s.a
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                if ((slot and 0xffL) < 0x80L) {
                                    (elements[(i shl 3) + j] as B0.g_2).v0(B0.C_2.Inactive)
                                }
                                slot = slot shr 8
                            }
                            if (count != 8) break
                        }
                        if (i == lastIndex) break
                        i++
                    }
                }
            }

            // reset the root when nothing is active or the root is inactive
            if (trigger.g() == null || trigger.c.V0() == B0.C_2.Inactive) {
                // d() runs when no active node remains after the walk, or when the root's own V0
                // reports Inactive.
                trigger.d()
            }

            m.e()
            s.e()
            // e is set to false on every path of this kind, after e() is called on m and s.
            it.e = false
            Unit
        }
        2 -> {
            (receiver as Ld.g_2).b(Ud.B_2.OnLayoutChanged, null, null)
            Unit
        }
        3 -> Gd.i_2(receiver as Gd.B_2)
        4 -> Gd.k(receiver as Gd.B_2)
        // Kinds 5 and 6 decide by the current thread's name prefix alone, so a thread with any
        // other name returns false.
        5 -> Thread.currentThread().name.startsWith("Firebase Background Thread #")
        6 -> Thread.currentThread().name.startsWith("Firebase Blocking Thread #")
        // Returns true on any thread other than the main looper's thread.
        7 -> Looper.getMainLooper().isCurrentThread != true
        8 -> {
            val service = receiver as R2.u_2
            // The order is bf.C_2.i on a, then h(), then closing e.g and, when present, e.h.
            bf.C_2.i(service.a, null)
            service.h()
            (service.e.g as T2.b_2).close()
            val wal = service.e.h as b3.d_2?
            wal?.close()
            Unit
        }
        9 -> (receiver as W.f_2).y()
        10 -> {
            val view = receiver as View
            X0.L_2.a
            // g runs only from API 30; the session lookup needs API 29, and below that level, or
            // when no session is found, the result is null.
            if (Build.VERSION.SDK_INT >= 30) {
                R1.b_2.g(view)
            }
            if (Build.VERSION.SDK_INT >= 29) {
                val session = R1.e_2.b(view)
                if (session != null) Y.l(session, view) else null
            } else null
        }
        // Kind 11 and any unlisted kind both call e() on the d.y_2 receiver.
        11 -> {
            (receiver as d.y_2).e()
            Unit
        }
        else -> {
            (receiver as d.y_2).e()
            Unit
        }
    }
}
