/*
 * Packs two unrelated actions into one no-argument function chosen by kind, with inputs passed as
 * untyped slots that each branch casts back. Kind 0 deletes a file off the main thread, then on
 * the main thread notifies a callback and closes a sheet. Any other kind copies new values into a
 * holder and releases its stored entry when the registry or key has changed. Slots of the wrong
 * type for the kind fail with ClassCastException only when invoked.
 */
package app.ui2

import android.util.Log
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SwitchingAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val file = second as File
                @Suppress("UNCHECKED_CAST")
                val trigger = fifth as (Any?) -> Unit
                @Suppress("UNCHECKED_CAST")
                val sheetVisible = sixth as MutableState<Boolean>
                Log.d("DeleteFile", "DeleteBottomSheet: Delete clicked")
                // The delete runs on the IO dispatcher, and the callback and MutableState write
                // are switched back to Main.
                scope.launch(Dispatchers.IO) {
                    val deleted = file.delete()
                    withContext(Dispatchers.Main) {
                        if (deleted) {
                            trigger(file)
                        }
                        // The sheet closes whether or not deletion succeeded; trigger receives the
                        // file only when delete returned true.
                        sheetVisible.value = false
                    }
                }
                return
            }

            else -> {
                val holder = first as t0.b_2
                val saver = second as t0.j_2
                val registry = third as t0.f_2
                val key = fourth as String
                @Suppress("UNCHECKED_CAST")
                val inputs = sixth as Array<Any?>
                // The registered entry is outdated once the registry or the key changes
                var outdated = false
                // The registry is compared by identity but the key by equality, so an equal new
                // key string does not count as a change.
                if (holder.b !== registry) {
                    holder.b = registry
                    outdated = true
                }
                if (holder.c != key) {
                    holder.c = key
                    outdated = true
                }
                holder.a = saver
                holder.d = fifth
                holder.e = inputs
                val entry = holder.f
                // The entry is released and cleared only when something changed; with no stored
                // entry, outdated has no effect.
                if (entry != null && outdated) {
                    (entry as j.C_2).M()
                    holder.f = null
                    holder.a()
                }
                return
            }
        }
    }
}
