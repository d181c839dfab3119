/*
 * Wraps an Android KeyEvent in a value class, and toString prints the wrapped event.
 */
package app.input

import android.view.KeyEvent

@JvmInline
value class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
