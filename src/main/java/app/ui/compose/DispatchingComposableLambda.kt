/*
 * Runs one of sixteen numbered bodies, or a fallback, chosen by the integer mode fixed at
 * construction. It casts the two captured values and the two call arguments to whatever that body
 * expects. Most modes pass the captured pair and the first argument to a composable function. Mode
 * 1 measures a layout and wraps its content in a new mode-2 instance, and mode 3 reacts to a
 * chosen download path on the activity. Modes 2, 12 and the fallback test the change flags before
 * drawing, and only mode 1 returns something other than Unit.
 */
package app.ui.compose

import De.G_2
import G.u_2
import Ie.o_2
import U0.A0_2
import U0.X_2
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.Toast
import app.content.ContentComposables
import app.data.DataItem
import app.main.MainActionLambda
import app.main.MainCoroutineLambda
import app.model.ContentTab
import app.panel.PanelComposables
import app.panel.PanelItem
import app.panel.ReferenceLambda
import app.screen.ScreenComposables
import app.sheet.SheetComposables
import app.state.ScreenState
import app.timing.TimingState
import app.util.ActivityUtils
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Shorts
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import g0.I_2
import g0.R0_2
import java.io.File
import app.support2.C_2
import q0.q_2

/**
 * Several two-argument lambda bodies (composable calls and callbacks) merged into one
 * function; [mode] selects which body runs and what [first] and [second] hold.
 */
class DispatchingComposableLambda(
    @JvmField val first: Any?,
    @JvmField val mode: Int,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Secondary form that takes the mode last; it reorders to (first, mode, second) and drops the
     * third argument, so DispatchingComposableLambda(a, b, 0, 6) matches
     * DispatchingComposableLambda(a, 6, b).
     */
    constructor(first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") unused: Int, mode: Int) :
        this(first, mode, second)

    /**
     * A mode that does not match the captured types fails with ClassCastException at its first
     * cast; arg2 is read only by modes 1, 2, 3, 12 and the fallback.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        when (mode) {
            // first holds the entry and second its scope; arg2 is not read.
            0 -> {
                (first as LabeledEntry).content(second as EntryScope, arg1 as I_2, g0.h_2.M(1))
            }
            1 -> {
                val measurePolicy = first as X_2
                val content = second as q_2
                val scope = arg1 as A0_2
                val constraints = arg2 as u1.a_2
                // The u_2 is built from constraints.a, the same value later passed to
                // measurePolicy.b, so the content drawn in mode 2 and the measurement share one
                // constraints value.
                val boxScope = u_2(scope, constraints.a)
                // Wraps the content so that, when called, it runs as mode 2 with boxScope captured
                // as second.
                val boxContent = DispatchingComposableLambda(content, 2, boxScope)
                // The measure result is returned directly, bypassing the Unit return at the end.
                return measurePolicy.b(scope, scope.i(Unit, q_2(-431986394, boxContent, true)), constraints.a)
            }
            2 -> {
                val content = first as q_2
                val boxScope = second as u_2
                val composer = arg1 as I_2
                val changed = arg2 as Int
                // Bit 0 of changed is the first argument; the second is true unless the low two
                // bits equal 2, so changed 2 gives (0, false) and changed 3 gives (1, true); when
                // O returns false, composer.R is called instead of the content.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // The content receives the captured box scope and a changed value of 0.
                    content.invoke(boxScope, composer, Integer.valueOf(0))
                } else {
                    composer.R()
                }
            }
            3 -> {
                // arg1 is ignored here; the chosen path arrives in arg2.
                val activity = first as MainActivity
                val context = second as Context
                val path = arg2 as String
                activity.downloadPath = path
                // The toast text is a string resource looked up through the passed context, not
                // through the activity.
                Toast.makeText(context, context.getString(2131951833), Toast.LENGTH_SHORT).show()
                val scope = ActivityUtils.lifecycleScope(activity)
                // MainCoroutineLambda with index 2 is handed to G_2.A together with the activity's
                // lifecycle scope before the action below is requested.
                G_2.A(scope, o_2.a, null, MainCoroutineLambda(activity, null, 2), 2)
                // Both lastTime fields are set to 0 before performAction, so that call sees
                // cleared values rather than those stored by earlier actions.
                ActivityUtils.lastTime = 0L
                TimingState.lastTime = 0L
                ActivityUtils.performAction(activity, "download", true, MainActionLambda(activity, 5))
            }
            // Modes 4 to 11, 13, 14 and 15 only forward the captured pair and the composer; the
            // integer given to g0.h_2.M is 7 here, 49 in mode 14 and 1 in the rest.
            4 -> {
                SheetComposables.actionContent(
                    first as Function0<*>,
                    second as Function2<*, *, *>,
                    arg1 as I_2,
                    g0.h_2.M(7)
                )
            }
            5 -> {
                ScreenComposables.tabItem(first as ContentTab, second as Function0<*>, arg1 as I_2, g0.h_2.M(1))
            }
            6 -> {
                ScreenComposables.fileItem(first as File, second as Function0<*>, arg1 as I_2, g0.h_2.M(1))
            }
            7 -> {
                ScreenComposables.stateItem(first as ScreenState, second as Function1<*, *>, arg1 as I_2, g0.h_2.M(1))
            }
            8 -> {
                ScreenComposables.shortsItem(first as Shorts, second as Function1<*, *>, arg1 as I_2, g0.h_2.M(1))
            }
            9 -> {
                ScreenComposables.textItem(first as String, second as Function0<*>, arg1 as I_2, g0.h_2.M(1))
            }
            10 -> {
                ScreenComposables.contextItem(first as Context, second as w0.q_2, arg1 as I_2, g0.h_2.M(1))
            }
            11 -> {
                PanelComposables.panelItem(first as PanelItem, second as Function0<*>, arg1 as I_2, g0.h_2.M(1))
            }
            12 -> {
                val menuSource = first as W.e_2
                val menuState = second as S.g_2
                val composer = arg1 as I_2
                val changed = arg2 as Int
                // Same flag test as mode 2: changed 2 passes (0, false), changed 3 passes (1,
                // true).
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    // The data lambda over menuSource is rebuilt only when composer.f reports
                    // menuSource changed or the cached value is the g0.m_2.a marker; otherwise the
                    // stored R0_2 is reused.
                    val sourceChanged = composer.f(menuSource)
                    var menuData = composer.L()
                    if (sourceChanged || menuData === g0.m_2.a) {
                        menuData = g0.h_2.r(
                            ReferenceLambda(
                                0, menuSource, W.e_2::class.java, "data",
                                "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0,
                                9
                            )
                        )
                        composer.h0(menuData)
                    }
                    // The holder may be cached, but its value is read again on every pass and cast
                    // to S.c_2.
                    U.l.a(menuState, (menuData as R0_2).value as S.c_2, composer, 0)
                } else {
                    composer.R()
                }
            }
            13 -> {
                U.l.a(first as S.g_2, second as S.c_2, arg1 as I_2, g0.h_2.M(1))
            }
            14 -> {
                (first as U.r_2).a(second as Drawable, arg1 as I_2, g0.h_2.M(49))
            }
            15 -> {
                ContentComposables.dataItem(first as DataItem, second as Function0<*>, arg1 as I_2, g0.h_2.M(1))
            }
            else -> {
                // Any mode outside 0 to 15 lands here, with first and second read as class and
                // method name strings.
                val className = first as String
                val methodName = second as String
                val composer = arg1 as I_2
                val changed = arg2 as Int
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    C_2.l(className, methodName, composer)
                } else {
                    composer.R()
                }
            }
        }
        return Unit
    }
}
