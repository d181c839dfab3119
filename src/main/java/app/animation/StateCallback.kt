/*
 * Adapts one callback shape to many uses of a MutableState: kind picks how the incoming value is
 * cast and written, or in a few kinds read from the state and called. Most kinds return Unit; kind
 * 0 returns a Float and kinds 3 and 15 return a disposer.
 */
package app.animation

import android.util.Log
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.browser.BrowserMode
import app.browser.BrowserOption
import app.browser.LoadState
import app.browser.ScreenEvent
import app.choice.ChoicePair
import app.effect.StateDisposer
import app.geometry.ColorValue
import app.input.InputValue
import app.session.SessionFlags
import app.sheet.SheetPosition
import app.text.EditorValue

/** Writes the received value into [state]; [kind] selects how the value is read. */
class StateCallback(val state: MutableState<Any?>?, val kind: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        // Only kind 2 skips work on a null state; kinds 3 and 15 pass state on unchecked, and the
        // rest throw NullPointerException through !!.
        when (kind) {
            0 -> {
                val input = value as Float
                // Here state holds a function, not a value; its Number result is turned into a
                // Float and returned.
                return ((state!!.value as (Float) -> Any?)(input) as Number).toFloat()
            }

            1 -> {
                val choice = value as ChoicePair
                state!!.value = if (choice.useSecond) choice.second else choice.first
            }

            2 -> {
                val list = value as List<*>
                state?.value = list
            }

            3 -> {
                value as DisposableEffectScope
                return StateDisposer(state, 0)
            }

            4 -> {
                val offset = value as ColorValue
                (state!!.value as (ColorValue) -> Any?)(offset)
            }

            5, 6, 7 -> state!!.value = value as EditorValue

            8, 9 -> state!!.value = value as LoadState

            10, 16, 19, 26 -> state!!.value = value as InputValue

            11 -> state!!.value = value as BrowserOption

            12 -> state!!.value = value as BrowserMode

            // toInt truncates toward zero, so 2.9f stores 2 and -2.9f stores -2.
            13, 14 -> state!!.value = (value as Float).toInt()

            15 -> {
                value as DisposableEffectScope
                return StateDisposer(state, 1)
            }

            17 -> {
                val view = value as WebView
                val url = view.url
                val target = state!!
                // Loads the stored URL only when it is not blank and differs from the view's
                // current URL; a null current URL counts as different.
                if (url != target.value as String && !(target.value as String).isBlank()) {
                    view.loadUrl(target.value as String)
                }
            }

            18 -> {
                val flag = value as Boolean
                state!!.value = flag
            }

            20 -> {
                val loadState = value as LoadState
                val target = state!!
                target.value = loadState
                // A FAILED state also clears the session-wide available flag.
                if (target.value == LoadState.FAILED) {
                    SessionFlags.available.value = false
                }
            }

            21 -> state!!.value = value as SheetPosition

            22, 24 -> state!!.value = value as LoadState

            23 -> {
                // The received Boolean is cast but ignored; state always becomes true.
                value as Boolean
                state!!.value = true
            }

            25 -> {
                val event = value as ScreenEvent
                Log.d("WebsiteScreen", "WebsiteScreen: $event")
                state!!.value = event
            }

            else -> state!!.value = value as LoadState
        }
        return Unit
    }
}
