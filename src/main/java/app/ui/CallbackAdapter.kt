/*
 * Adapts one stored callback to a one-argument function, with kind choosing how the argument is
 * cast and what comes back. Most kinds cast, call the callback and return Unit. Kind 12 gates the
 * call on the shared loadingVisible flag. Kind 13 turns a flat key-value list into an ordered map
 * and returns the callback's result. Kind 14 returns that result as a Snapshot, and any other kind
 * passes a Long.
 */
package app.ui

import androidx.compose.ui.text.input.TextFieldValue
import app.ui3.Category
import app.ui2.loadingVisible
import java.util.LinkedHashMap

internal class CallbackAdapter(val callback : (Any?) -> Any?, private val kind : Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val newValue = p1 as TextFieldValue
            callback(newValue)
            Unit
        }
        1 -> { callback(p1 as String); Unit }
        2 -> { callback(p1 as String); Unit }
        3 -> { callback(p1 as String); Unit }
        4 -> { callback(p1 as String); Unit }
        5 -> { callback(p1 as Category); Unit }
        6 -> { callback(p1 as String); Unit }
        7 -> { callback(p1 as String); Unit }
        8 -> { callback(p1 as String); Unit }
        9 -> { callback(p1 as String); Unit }
        10 -> {
            val zipSize: String = p1 as String
            callback(zipSize)
            Unit
        }
        11 -> {
            val path: String = p1 as String
            callback(path)
            Unit
        }
        12 -> {
            val url: String = p1 as String
            // The callback only runs while the flag is still unset.
            if (!loadingVisible.value) {
                // The flag is set before the callback runs, so any further call is dropped until
                // the flag reads false again.
                loadingVisible.value = true
                callback(url)
            }
            Unit
        }
        13 -> {
            val list: List<Any?> = p1 as List<Any?>
            val map: LinkedHashMap<String, Any?> = LinkedHashMap()
            // An odd-length list fails here with IllegalStateException; ["a", 1, "b", 2] becomes
            // {a=1, b=2} in that order, and a repeated key keeps its later value at its first
            // position.
            check(list.size % 2 == 0) { "non-zero remainder" }
            for (i in 0 until list.size step 2) {
                val key: String = list[i] as String
                map[key] = list[i + 1]
            }
            // Unlike the String kinds, this branch returns whatever the callback returns.
            callback(map)
        }
        14 -> {
            // Builds a snapshot from its invalid set; the runtime records it among the open
            // snapshots itself (that step is internal to Compose).
            callback(p1) as androidx.compose.runtime.snapshots.Snapshot
        }
        else -> {
            val pid: Long = p1 as Long
            callback(pid)
        }
    }
}
