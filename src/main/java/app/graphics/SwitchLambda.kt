/*
 * Dispatches invoke on tag to one of several unrelated bodies, each casting receiver, argument and
 * p1 to the types that body needs, so a mismatched tag and arguments fail with ClassCastException
 * only when invoked. Most bodies return Unit; tag 5 returns a new w0_2, tag 17 a String, and the
 * fallback branch whatever y.x0_2(1) returns.
 */
package app.graphics

import G.v0_2

import U0.j0_2
import U0.k0_2

import W0.P0_2

import X0.h1_2
import X0.l0_2
import X0.w0_2

import android.graphics.Point
import android.os.Looper
import android.view.MotionEvent
import android.view.View

import d0.X0_2
import d0.o1_2
import d0.x0_2

import io.bidmachine.AdProcessCallback

import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

// Several single-argument lambdas merged into one class; [tag] selects the body.
class SwitchLambda(val tag: Int, val receiver: Any?, val argument: Any?) : Lambda<Any?>(1),
  Function1<Any?, Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?): Any? {
    return when (tag) {
      0 -> {
        p1 as j0_2
        // The block is read from the modifier each time this runs, so a reassigned block is used
        // on the next placement.
        j0_2.x(p1, receiver as k0_2, (argument as BlockGraphicsLayerModifier).block, 4)
        Unit
      }

      1 -> {
        p1 as j0_2
        j0_2.x(p1, receiver as k0_2, (argument as X_2).z, 4)
        Unit
      }

      2 -> {
        p1 as Throwable?
        receiver as z1.i_2
        // A null p1 passes argument's H() result to receiver.a; a CancellationException sets d and
        // tries to cancel, and any other throwable goes to receiver.b.
        if (p1 != null) {
          if (p1 is CancellationException) {
            receiver.d = true
            // Cancel the wrapped future and drop the references once it is cancelled.
            receiver.b?.apply {
              // If cancel returns false, a, b and c keep their references.
              if (b.cancel(true)) {
                receiver.a = null
                receiver.b = null
                receiver.c = null
              }
            }
          } else {
            receiver.b(p1)
          }
        } else {
          receiver.a((argument as bf.G_2).H())
        }
        Unit
      }

      3 -> {
        p1 as String
        receiver as Ob.m_2
        receiver.f.m(receiver, p1, argument as Point)
        Unit
      }

      4 -> {
        p1 as MotionEvent
        argument as Q0.D_2
        receiver as com.google.firebase.messaging.r_2
        // Only ACTION_DOWN decides Dispatching or NotDispatching for receiver.c; later events
        // still run the handler but leave c unchanged.
        if (p1.actionMasked == MotionEvent.ACTION_DOWN) {
          receiver.c =
            if (argument.d().invoke(p1)) Q0.B_2.Dispatching else Q0.B_2.NotDispatching
        } else {
          argument.d().invoke(p1)
        }
        Unit
      }

      5 -> {
        // Builds and returns a new w0_2 instead of Unit.
        w0_2(receiver as Y.s_2, A0.b_2(23, argument as X0.O_2))
      }

      6 -> {
        p1 as Throwable?
        receiver as w0_2
        // Under receiver.c's lock, e is set first, then every entry before cursor whose get() is
        // non-null and whose b is non-null has a(b) called and b cleared, and d.k() runs only
        // after the loop.
        synchronized(receiver.c) {
          receiver.e = true
          val a = receiver.d.a
          val cursor = receiver.d.c
          for (i in 0 until cursor) {
            val entry = (a[i] as P0_2).get() as m1.n_2?
            if (entry != null) {
              val b = entry.b
              if (b != null) {
                entry.a(b)
                entry.b = null
              }
            }
          }
          receiver.d.k()
        }
        (argument as X0.O_2).b.run {
          b.set(null)
          a.c()
        }
        Unit
      }

      7 -> {
        p1 as Throwable?
        receiver as X0.S_2
        // Removal is done under receiver.d's lock.
        synchronized(receiver.d) { receiver.f.remove(argument as X0.T_2) }
        Unit
      }

      8 -> {
        p1 as Throwable?
        receiver as X0.U_2
        receiver.a.removeFrameCallback(argument as X0.T_2)
        Unit
      }

      9 -> {
        p1 as l0_2
        argument as Function2<Any?, Any?, Any?>
        receiver as h1_2

        // Nothing happens once receiver.c is set; otherwise argument is stored in e on every call,
        // registration happens only while d is null, and the content is re-applied only when d is
        // already set and the lifecycle check passes.
        if (!receiver.c) {
          val viewTreeOwner = p1.c
          val view = p1.a
          val lifecycle = viewTreeOwner.lifecycle

          receiver.e = argument
          if (receiver.d == null) {
            // On the posting path d is left unset here.
            if (Looper.myLooper() != view.handler.looper) {
              // Not on the view's thread: hand the registration over to it.
              view.post(N8.k(10, receiver, lifecycle))
            } else {
              receiver.d = lifecycle
              lifecycle.a(receiver)
            }
          } else if (lifecycle.b().b(androidx.lifecycle.q_2.CREATED)) {
            // Lifecycle already known: re-apply the content.
            receiver.b.B(q0.o_2(-1723985096, U0.G_2(receiver, p1, argument), true))
          }
        }
        Unit
      }

      10 -> {
        p1 as T_2
        (receiver as o1_2).b.j.e().run {
          val b = C0.e_2.b(p1.q)
          // The value passed to F_2.h is (this + b) / b, so this = 10 and b = 20 give 1.5; the b
          // != 0f test keeps that division defined.
          if (!isNaN() && !b.isNaN() && b != 0f) {
            val z = ((argument as y.c_2).d() as Number).toFloat()
            p1.s(x0_2.d(p1, z))
            p1.t(x0_2.e(p1, z))
            p1.y(F_2.h(0.5f, (this + b) / b))
          }
        }
        Unit
      }

      11 -> {
        p1 as e1.A_2
        e1.w_2.u.run { p1.a(this, 1f) }
        e1.y_2.b(p1, receiver as String)
        p1.a(e1.l.b, e1.a_2(null, D3.c_2(2, argument as Function0<*>)))
        Unit
      }

      12 -> {
        p1 as F0.d_2
        val strokePx = p1.q0(X0_2.c)
        val w = ((receiver as g0.X0_2).value as x_2).a
        val inset = f0.n_2.a
        // Both draws subtract half of strokePx from their offset; the second is skipped unless
        // u1.f_2.a(a, 0) is positive.
        F0.d_2.p0(p1, w, p1.q0(inset / 2f) - strokePx / 2f, 0L, F0.g_2(0, 0, strokePx, 0f, 30), 108)
        ((argument as g0.X0_2).value as u1.f_2).run {
          if (u1.f_2.a(a, 0) > 0) F0.d_2.p0(
            p1,
            (receiver.value as x_2).a,
            p1.q0(a) - strokePx / 2f,
            0L,
            F0.f_2.b,
            108
          )
        }
        Unit
      }

      13 -> {
        p1 as v0_2
        val b = G.B_2(argument as v0_2, p1)
        (receiver as e0.z_2).a.value = b
        Unit
      }

      14 -> {
        p1 as Throwable?
        (receiver as View).removeOnLayoutChangeListener(argument as fe.v_2)
        Unit
      }

      15 -> {
        p1 as AdProcessCallback
        p1.processClickVerified(receiver as fe.p_2, argument as Ud.s_2)
        Unit
      }

      16 -> {
        p1 as String?
        if (p1 == (receiver as File).name) {
          val channel = argument as df.q_2
          val result = channel.d.a(Unit)
          if (result is df.k) {
            // The value could not be taken right away: send it blocking.
            bf.C_2.C(kotlin.coroutines.g_2.a, A.g_2(channel, Unit, null, 26))
          }
        }
        Unit
      }

      17 -> {
        p1 as Number
        argument as String
        receiver as String
        val count = p1.toInt()

        // A count of 0 gives an empty string, a count below the threshold from l keeps a prefix,
        // and anything else joins argument and receiver with ":".
        when {
          count == 0 -> ""

          count < com.bytedance.sdk.openadsdk.activity.single.a_2.l(receiver.length, 1, argument) -> {
            val trimmed = kotlin.text.w_2.z(receiver).toString()
            // count is capped at receiver.length first, so count 50 on a 10-character receiver
            // passes 10.
            kotlin.text.w_2.z(kotlin.text.w_2.A(Math.min(count, receiver.length), trimmed)).toString()
          }

          else -> z1.a_2.b(argument, ":", receiver)
        }
      }

      18 -> {
        p1 as j0_2
        p1.g(receiver as k0_2, 0, 0, (argument as w0.u_2).o)
        Unit
      }

      19 -> {
        p1 as j0_2
        p1.g(receiver as k0_2, 0, 0, (argument as x.z_2).c.e())
        Unit
      }

      20 -> {
        p1 as w0.q_2
        (receiver as W0.L_2).f0(p1.h(argument as w0.q_2))
        Unit
      }

      21 -> {
        p1 as IOException
        // Locking on receiver orders argument's j() with other code synchronised on the same
        // xf.f_2 instance.
        synchronized(receiver as xf.f_2) {
          (argument as Ac.c_2).j()
        }
        Unit
      }

      else -> {
        (receiver as y1.x_2).run {
          setPositionProvider(argument as y1.B_2)
          r()
        }
        y.x0_2(1)
      }
    }
  }
}
