/*
 * Wraps a String callback in a Function2 whose kind selects what it does. It can render a text
 * button that invokes the callback through a cached CallbackLambda, render one of two screens
 * given the callback, or build a player route and pass it to the callback.
 */
package app.ui3

import android.net.Uri
import buttons.Buttons
import callbacks.CallbackLambda
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

class PlayerUrlLambda(
    @JvmField val callback: (String) -> Unit,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (kind) {
        0 -> {
        val composer = p0 as g0.I_2
        val changed = p1 as Int
        if (!composer.O(changed and 1, (changed and 3) != 2)) {
            composer.R()
        } else {
            val title = i4.a_2.K0(2131952337, composer)
            val invalid = composer.f(callback)
            var onClick = composer.L()
            // The CallbackLambda is rebuilt only when callback changes or nothing is stored yet.
            if (invalid || onClick === g0.m_2.a) {
                onClick = CallbackLambda(callback, 6)
                composer.h0(onClick)
            }
            Buttons.textButton(title, 0, 0, onClick as Function0<*>, composer, 0, 6)
        }
        return Unit
    }

    1 -> {
        val composer = p0 as g0.I_2
        val flags = g0.h_2.M(1)
        ConstraintScreen(callback, composer, flags)
        return Unit
    }

    2 -> {
        val composer = p0 as g0.I_2
        val flags = g0.h_2.M(1)
        DualPaneOrSinglePane(callback, composer, flags)
        return Unit
    }

    else -> {
        val id = p0 as String
        val title = p1 as String
        // Both parts are URL-encoded so slashes stay inside one segment: id "a b" and title "x/y"
        // give dailymotion_player/a%20b/x%2Fy.
        val route = "dailymotion_player/" + Uri.encode(id) + "/" + Uri.encode(title)
        callback.invoke(route)
        return Unit
    }
        }
    }

    /**
     * The middle Int is ignored.
     */
    constructor(callback: (String) -> Unit, unused: Int, kind: Int) : this(callback, kind)
}
