/*
 * Reacts to a change between an old and a new value, with kind picking one of four bodies. Kind 0
 * and the fallback compare f() on the old and new B0.C_2 states, and they act only when that
 * result flips while the receiver's n is true. Kind 0 also notifies r, launches work through
 * bf.C_2.z, runs U0 and pairs E.d_2 and E.e_2 values through T0. Kinds 1 and 2 pass the receiver
 * and both arguments to one static m. Kind 3 computes a Boolean, stores it and returns it.
 */
package app.dispatch

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

/**
 * Two-argument function reference whose body is chosen by [kind].
 */
class ChangeHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?, Any?) -> Any? {
    /**
     * old and new_ are cast according to kind, so a value of the wrong type for the chosen kind
     * fails with ClassCastException.
     */
    override fun invoke(old: Any?, new_: Any?): Any? = when (kind) {
        0 -> {
            val previousState = old as B0.A_2
            val currentState = new_ as B0.A_2
            val wrapper = receiver as d0_2
            if (wrapper.n) {
                val hasFocus = (currentState as B0.C_2).f()
                if (hasFocus != (previousState as B0.C_2).f()) {
                    // r hears the new value before any other work, and only when the value really
                    // flips.
                    wrapper.r?.invoke(hasFocus)

                    if (hasFocus) {
                        bf.C_2.z(wrapper.E0(), null, null,
                            c0_2(wrapper, null, 0), 3)

                        // ref starts null, and whatever v_2 stores in it during m becomes t after
                        // a() is called on it; if nothing is stored, t is set to null.
                        val ref = Ref.ObjectRef<Any?>()
                        W0.n_2.m(wrapper, v_2(1, ref, wrapper))
                        val rectCoordinates = ref.element as K.Q_2?
                        rectCoordinates?.a()
                        wrapper.t = rectCoordinates

                        // When the value turns true, U0 runs only if u exists and its l() reports
                        // true; when it turns false, U0 always runs.
                        if (wrapper.u != null) {
                            if (wrapper.u!!.l()) {
                                wrapper.U0()
                            }
                        }


                    } else {
                        // On the false side, the held t gets b() before it is dropped, which
                        // matches the a() call made when it was stored.
                        wrapper.t?.b()
                        wrapper.t = null
                        wrapper.U0()
                    }
                    // i runs on both paths, after t has been updated.
                    W0.n_2.i(wrapper)
                    val node = wrapper.q
                    if (node != null) {

                        if (hasFocus) {

                            // Any earlier d_2 value still held in s is first closed with its e_2
                            // counterpart, so this method tracks at most one open d_2 value at a
                            // time.
                            if (wrapper.s != null) {
                                wrapper.T0(node, E.e_2(wrapper.s!!))
                                wrapper.s = null
                            }

                            E.d_2().let {
                                wrapper.T0(node, it)
                                wrapper.s = it
                            }
                        } else {
                            // On the false side, the open value is closed and s is cleared;
                            // nothing new is opened.
                            if (wrapper.s != null) {
                                wrapper.T0(node, E.e_2(wrapper.s!!))
                                wrapper.s = null
                            }

                        }
                    }
                }
            }
            Unit
        }
        1, 2 -> {
            // both kinds forward to the same function
            com.bumptech.glide.d_2.m(
                receiver as R2.u_2,
                (old as kotlin.jvm.functions.Function1<*, *>),
                (new_ as Ie.a_2)
            )
        }
        3 -> {
            val potentialRange = old as of.g_2
            val position = (new_ as Number).toInt()
            val radialRange = receiver as sf.p_2
            // Example: if j(position) is false and h(position).b() is true, result is true; if
            // j(position) is true, h is never called and result is false.
            val result = !potentialRange.j(position) && potentialRange.h(position).b()
            radialRange.b = result
            result
        }
        else -> {
            val previousState = old as B0.A_2
            val currentState = new_ as B0.A_2
            // This uses the same flip check as kind 0, but it only sets or releases r; there is no
            // notification, launch, U0 or T0 call.
            val wrapper =  receiver as x1.w_2
            if (wrapper.n) {
                val hasFocus = (currentState as B0.C_2).f()
                if (hasFocus != (previousState as B0.C_2).f()) {

                    if (hasFocus) {
                        val ref = Ref.ObjectRef<Any?>()
                        W0.n_2.m(wrapper,
                            x1.v_2(ref, wrapper))
                        val rectCoordinates = ref.element as K.Q_2?
                        rectCoordinates?.a()
                        wrapper.r = rectCoordinates
                    }
                    else {
                        wrapper.r?.b()
                        wrapper.r = null
                    }

                }
            }
            Unit
        }
    }
}
