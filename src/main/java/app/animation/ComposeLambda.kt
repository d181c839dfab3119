/*
 * Runs one of eighteen two-argument behaviours chosen by param0: branches 0 to 16 handle fixed
 * cases, and every other value goes to the else branch. The three obj fields hold values captured
 * at construction, and each branch casts them to its own types. value1 and value2 are the call
 * arguments; in the composable branches they are cast to g0.I_2 and Int. Branch 0 is a scroll step
 * that ProgressAnimation builds, with a Ref.FloatRef that carries its position from one call to
 * the next. Branches 5, 6, 9, 15 and else run their body only when O on value2 returns true and
 * call R otherwise; the rest forward the four values to one call.
 */
package app.animation

import android.app.Activity
import androidx.compose.ui.tooling.PreviewActivity
import buttons.Buttons
import callbacks.CallbackLambda
import cards.CardContent
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import java.util.Arrays
import kotlin.jvm.internal.Ref
import models.DownloadTasksModel
import screens.ActivityAction
import screens.DownloadTaskViews
import screens.DownloadViews
import screens.EntryViews
import screens.ScreenViews
import states.UiState
import widgets.InfoViews

/**
 * param0 is fixed at construction, so an instance always takes the same branch. If the obj fields
 * don't match that branch's casts, invoke throws ClassCastException.
 */
public final class ComposeLambda(
    val param0: Int,
    val obj1: Any?,
    val obj2: Any?,
    val obj3: Any?
) : Function2<Any?, Any?, Any?> {

    // The first argument is not used.
    constructor(unused: Int, param0: Int, obj1: Any?, obj2: Any?, obj3: Any?) : this(param0, obj1, obj2, obj3)

    override fun invoke(value1: Any?, value2: Any?): Any? {
        // This is read once per call. Branches 5, 9 and 15 compare the value returned by L() with
        // it by identity (===) to decide whether to build and store a new callback.
        val empty: g0.d_2 = g0.l.a
        when (this.param0) {
            0 -> {
                val ref = this.obj1 as Ref.FloatRef
                val scaler =
                    obj2 as FloatScaler
                val scope = obj3 as ScaleScope
                val e = value1 as Float
                // The requested amount is the gap between the incoming Float and ref.element,
                // passed through adjustDirection and then toOffset before dispatch.
                val h = scaler.toOffset(scaler.adjustDirection(e - ref.element))
                val animation = scope.scaler
                // ref.element grows by the amount dispatchScroll returns, converted back, not by
                // the requested gap, so the next call measures from what was taken. For example,
                // with ref at 3 and value1 at 10, the request is 7. If the converted result is 5,
                // ref becomes 8 and a repeated 10 then asks for 2.
                ref.element += scaler.adjustDirection(scaler.toFloat(animation.dispatchScroll(animation.scrollScope, h, 1)))
            }

            1 -> {
                r5.a_2.a(
                    this.obj1 as G2.k,
                    obj2 as t0.c_2,
                    obj3 as q0.o_2,
                    value1 as g0.I_2,
                    g0.g_2.W(385)
                )
            }

            2 -> {
                bf.C_2.z(
                    this.obj1 as bf.z_2,
                    null,
                    null,
                    H2.y_2(
                        value1 as Float,
                        obj2 as y.c0_2,
                        obj3 as G2.k,
                        null
                    ),
                    3
                )
            }

            3 -> {
                InfoViews.InfoRow(
                    this.obj1 as String,
                    obj2 as String,
                    obj3 as Function0<*>,
                    value1 as g0.I_2,
                    g0.g_2.W(7)
                )
            }

            4 -> {
                P.T_2.h(
                    this.obj1 as w0.q_2,
                    obj2 as app.actions.dispatch.Y_2,
                    obj3 as q0.o_2,
                    value1 as g0.I_2,
                    g0.g_2.W(385)
                )
            }

            5 -> {
                // Box whose size callback writes into the given state
                val modifier = this.obj1 as w0.q_2
                val state = obj2 as g0.d0_2
                val composable = obj3 as q0.o_2
                val composer = value1 as g0.I_2
                val changed = value2 as Int
                // O gets changed and 1, plus whether the low two bits differ from 2. Changed 2
                // gives 0 and false; changed 1 or 3 gives 1 and true.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    var callback = composer.L()
                    // Unlike branches 9 and 15, no argument-change check is made here. The
                    // StateCallback built for the first state is stored with h0 and reused for as
                    // long as L returns something other than empty.
                    if (callback === empty) {
                        callback = StateCallback(state, 5)
                        composer.h0(callback)
                    }
                    val positioned = U0.C_2.m(modifier, callback as Function1<*, *>)
                    val measurePolicy = G.n_2.d(w0.b_2.a, true)
                    val hashCode = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = w0.a_2.c(composer, positioned)
                    val factory = W0.h_2.b
                    // The steps from a0 to p(true) run in a fixed order: k(factory) or k0
                    // depending on S, then the S, F and N calls keyed by W0.h_2 fields, and only
                    // after those the child composable with changed 0.
                    composer.a0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.k0()
                    }
                    g0.g_2.S(composer, measurePolicy, W0.h_2.f)
                    g0.g_2.S(composer, locals, W0.h_2.e)
                    g0.g_2.F(composer, hashCode, W0.h_2.h)
                    g0.g_2.N(composer, W0.h_2.i)
                    g0.g_2.S(composer, materialized, W0.h_2.c)
                    composable.invoke(composer, 0)
                    composer.p(true)
                } else {
                    composer.R()
                }
            }

            6 -> {
                val activity = this.obj1 as Activity
                val function = obj2 as Function0<*>
                val function1 = obj3 as Function0<*>
                val composer = value1 as g0.I_2
                val changed = value2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // A new CardContent is built from the captured activity and the two functions
                    // each time the true path runs, and it is wrapped through q0.t_2.d with a
                    // fixed key.
                    d0.Z0.c(
                        G.l0_2.n(G.l0_2.b(w0.n_2.a, 1.0f), 3),
                        O.f_2.a(o8.v_2.q(10, composer)),
                        d0.Z0.j(com.bumptech.glide.f_2.j(2131099700, composer), 0L, composer, 14),
                        null,
                        null,
                        q0.t_2.d(-2037002727, CardContent(activity, function, function1), composer),
                        composer,
                        196614,
                        24
                    )
                } else {
                    composer.R()
                }
            }

            7 -> {
                DownloadTaskViews.DownloadTaskItem(
                    this.obj1 as DownloadTasksModel,
                    obj2 as DownloadTaskEntity,
                    obj3 as Function1<*, *>,
                    value1 as g0.I_2,
                    g0.g_2.W(1)
                )
            }

            8 -> {
                DownloadTaskViews.DownloadTaskMenu(
                    this.obj1 as DownloadTasksModel,
                    obj2 as Function1<*, *>,
                    obj3 as Function1<*, *>,
                    value1 as g0.I_2,
                    g0.g_2.W(1)
                )
            }

            9 -> {
                val text = this.obj1 as String
                val activity = obj2 as Activity
                val function = obj3 as Function1<*, *>
                val composer = value1 as g0.I_2
                val changed = value2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // Because or is not short-circuit, h and f are both evaluated. If either is
                    // true, or L returns empty, ActivityAction is rebuilt so the click uses the
                    // current activity and function.
                    val argsChanged = composer.h(activity) or composer.f(function)
                    var onClick = composer.L()
                    if (argsChanged || onClick === empty) {
                        onClick = ActivityAction(activity, function, 0)
                        composer.h0(onClick)
                    }
                    Buttons.ColoredTextButton(text, 2131100785, 2131099712, onClick as Function0<*>, composer, 0, 0)
                } else {
                    composer.R()
                }
            }

            10 -> {
                EntryViews.EntryRow(
                    this.obj1 as String,
                    obj2 as String,
                    obj3 as Function1<*, *>,
                    value1 as g0.I_2,
                    g0.g_2.W(1)
                )
            }

            11 -> {
                DownloadViews.TitleBlock(
                    this.obj1 as w0.q_2,
                    obj2 as String,
                    obj3 as String,
                    value1 as g0.I_2,
                    g0.g_2.W(1)
                )
            }

            12 -> {
                DownloadViews.DownloadTaskRow(
                    this.obj1 as DownloadTasksModel,
                    obj2 as u0.p_2,
                    obj3 as Function1<*, *>,
                    value1 as g0.I_2,
                    g0.g_2.W(49)
                )
            }

            13 -> {
                DownloadViews.ActionButtons(
                    this.obj1 as Function0<*>,
                    obj2 as Function0<*>,
                    obj3 as Function0<*>,
                    value1 as g0.I_2,
                    g0.g_2.W(385)
                )
            }

            14 -> {
                ScreenViews.ActivityScreen(
                    this.obj1 as Activity,
                    obj2 as g0.i0_2,
                    obj3 as g0.d0_2,
                    value1 as g0.I_2,
                    g0.g_2.W(433)
                )
            }

            15 -> {
                val activity = this.obj1 as Activity
                val function = obj2 as Function1<*, *>
                // holder is declared as g0.X0_2 while obj3 is cast to g0.d0_2, so g0.d0_2 must be
                // assignable to g0.X0_2.
                val holder: g0.X0_2 = obj3 as g0.d0_2
                val composer = value1 as g0.I_2
                val changed = value2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    val value = holder.value as UiState
                    val functionChanged = composer.f(function)
                    var callback = composer.L()
                    // Only a change in function, or an empty slot, rebuilds CallbackLambda.
                    // activity and the state value go straight to StateContent without caching.
                    if (functionChanged || callback === empty) {
                        callback = CallbackLambda(function, 28)
                        composer.h0(callback)
                    }
                    DownloadViews.StateContent(activity, value, callback as Function1<*, *>, composer, 0)
                } else {
                    composer.R()
                }
            }

            16 -> {
                DownloadViews.StateContent(
                    this.obj1 as Activity,
                    obj2 as UiState,
                    obj3 as Function1<*, *>,
                    value1 as g0.I_2,
                    g0.g_2.W(1)
                )
            }

            else -> {
                // This branch is reached for any param0 outside 0 to 16, negatives included. obj1
                // and obj2 must be Strings and obj3 an Array.
                val className = this.obj1 as String
                val methodName = obj2 as String
                val args = obj3 as Array<Any?>
                val composer = value1 as g0.I_2
                val changed = value2 as Int
                val stable = PreviewActivity.v
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // copyOf with the full length yields a copy, so every element of args reaches B.
                    r5.a_2.B(className, methodName, composer, *Arrays.copyOf(args, args.size))
                } else {
                    composer.R()
                }
            }
        }
        // Every branch returns Unit, and the results of the forwarded calls are discarded.
        return Unit
    }
}
