package app.sync

import app.ui.text.Callback
import app.ui.text.SlotEntry
import v.a0_2
import v.g_2

/**
 * Sequence builder body that yields every occupied slot of a scatter table:
 * the elements of a set (kind 0), map entries (kind 1), map keys (kind 2)
 * or map values (any other kind).
 */
class GroupedSlotCollector(
    val kind: Int,
    val source: Any?,
) {
    val block: suspend SequenceScope<Any?>.() -> Unit = {
        val groupControl: LongArray
        val slotAt: (Int) -> Any?
        when (kind) {
            0 -> {
                val table = (source as SlotSource).table
                val slots = table.b
                groupControl = table.a
                slotAt = { index -> slots[index] }
            }
            1 -> {
                val wrapper = source as g_2
                groupControl = wrapper.b.a
                slotAt = { index ->
                    val table = wrapper.b
                    SlotEntry(1, table.b[index], table.c[index])
                }
            }
            2 -> {
                val table = (source as g_2).b
                val slots = table.b
                groupControl = table.a
                slotAt = { index -> slots[index] }
            }
            else -> {
                val table = (source as Callback).table as a0_2
                val slots = table.c
                groupControl = table.a
                slotAt = { index -> slots[index] }
            }
        }

        val lastIndex = groupControl.size - 2
        for (groupIndex in 0..lastIndex) {
            var controlWord = groupControl[groupIndex]
            // Skip groups whose control bytes are all empty or deleted.
            if (controlWord.inv().shl(7) and controlWord and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                // The last group is only partly scanned. For groupIndex == lastIndex the
                // difference is 0, its inverse is -1, and ushr 31 gives 1, so 7 slots are read.
                // Any earlier group gives a negative difference, a non-negative inverse and 0, so
                // 8 slots are read.
                val groupSize = 8 - ((groupIndex - lastIndex).inv().ushr(31))
                for (slotIndex in 0 until groupSize) {
                    // A control byte below 0x80 marks a full slot.
                    if (controlWord and 0xffL < 128L) {
                        // The slot index is group * 8 + position: group 2, position 3 reads slot
                        // 19.
                        yield(slotAt((groupIndex shl 3) + slotIndex))
                    }
                    // This brings the next slot's control byte into the low 8 bits.
                    controlWord = controlWord shr 8
                }
                // Only the final group is short, so reaching it ends the scan.
                if (groupSize != 8) break
            }
        }
    }
}
