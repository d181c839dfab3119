/*
 * Translates Android key events into editing commands. mapKeyEvent picks one of two tables by
 * mode. Mode 1 uses a fixed table keyed on Ctrl, Shift or neither. Any other mode tries Alt-based
 * and word or paragraph shortcuts, then defers to another mapper obtained from KeyMappingProvider.
 * A null result means the key has no editing meaning. The companion's create builds a LongTriple
 * whose third value comes from a fixed conversion.
 */
package shared

import android.view.KeyEvent
import convert.ValueConverter
import input.KeyCodeMapper
import app.input.KeyBindings
import urlutil.KeyEventInfo

/**
 * Maps [KeyEvent]s to [EditCommand]s. Mode 1 uses the common key bindings; any other mode first
 * checks the platform shortcuts and then falls back to the provided mapper.
 */
class KeyCommandMapper(@JvmField val mode: Int) {

    /**
     * Mode is read on every call, and only the value 1 selects the default table, so 0, 2 or any
     * other value takes the platform path.
     */
    fun mapKeyEvent(event: KeyEvent): EditCommand? = when (mode) {
        1 -> defaultDesktopKeyBindings(event)
        else -> platformKeyCommand(event)
    }

    companion object {
        @JvmStatic
        fun create(first: Long, second: Long): LongTriple {
            val third = ValueConverter.fromDouble(0.25)
            return LongTriple(first, second, third)
        }
    }
}

/**
 * Branches are tried in order and the first matching modifier test wins, so a Ctrl+Shift chord
 * never reaches the Ctrl-only table. Ctrl+Shift+Z gives REDO rather than UNDO, and Ctrl+Shift+C
 * returns null instead of COPY. Alt is not tested, so Alt+Left lands in the last branch and yields
 * LEFT_CHAR.
 */
private fun defaultDesktopKeyBindings(event: KeyEvent): EditCommand? {
    return when {
        event.isCtrlPressed && event.isShiftPressed -> when {
            // Ctrl + Shift + Z -> redo
            KeyBindings.sameKey(KeyCodeMapper.toKey(event.keyCode), KeyBindings.keyZ) -> EditCommand.REDO
            else -> null
        }
        event.isCtrlPressed -> {
            val key = KeyCodeMapper.toKey(event.keyCode)
            when {
                // Ctrl + C or Ctrl + Insert -> copy
                KeyBindings.sameKey(key, KeyBindings.keyC) || KeyBindings.sameKey(key, KeyBindings.insert) -> EditCommand.COPY
                KeyBindings.sameKey(key, KeyBindings.keyV) -> EditCommand.PASTE
                KeyBindings.sameKey(key, KeyBindings.keyX) -> EditCommand.CUT
                KeyBindings.sameKey(key, KeyBindings.keyA) -> EditCommand.SELECT_ALL
                // Both Ctrl+Y here and Ctrl+Shift+Z above produce REDO.
                KeyBindings.sameKey(key, KeyBindings.keyY) -> EditCommand.REDO
                KeyBindings.sameKey(key, KeyBindings.keyZ) -> EditCommand.UNDO
                else -> null
            }
        }
        // This branch is reached only without Ctrl, so these are plain Shift chords that extend
        // the selection.
        event.isShiftPressed -> {
            val key = KeyCodeMapper.toKey(event.keyCode)
            when {
                KeyBindings.sameKey(key, KeyBindings.left) -> EditCommand.SELECT_LEFT_CHAR
                KeyBindings.sameKey(key, KeyBindings.right) -> EditCommand.SELECT_RIGHT_CHAR
                KeyBindings.sameKey(key, KeyBindings.up) -> EditCommand.SELECT_UP
                KeyBindings.sameKey(key, KeyBindings.down) -> EditCommand.SELECT_DOWN
                KeyBindings.sameKey(key, KeyBindings.pageUp) -> EditCommand.SELECT_PAGE_UP
                KeyBindings.sameKey(key, KeyBindings.pageDown) -> EditCommand.SELECT_PAGE_DOWN
                KeyBindings.sameKey(key, KeyBindings.moveHome) -> EditCommand.SELECT_LINE_START
                KeyBindings.sameKey(key, KeyBindings.moveEnd) -> EditCommand.SELECT_LINE_END
                // Shift + Insert -> paste
                KeyBindings.sameKey(key, KeyBindings.insert) -> EditCommand.PASTE
                else -> null
            }
        }
        else -> {
            // No Ctrl or Shift is held here, and any key not listed, letters included, yields
            // null.
            val key = KeyCodeMapper.toKey(event.keyCode)
            when {
                KeyBindings.sameKey(key, KeyBindings.left) -> EditCommand.LEFT_CHAR
                KeyBindings.sameKey(key, KeyBindings.right) -> EditCommand.RIGHT_CHAR
                KeyBindings.sameKey(key, KeyBindings.up) -> EditCommand.UP
                KeyBindings.sameKey(key, KeyBindings.down) -> EditCommand.DOWN
                KeyBindings.sameKey(key, KeyBindings.center) -> EditCommand.CENTER
                KeyBindings.sameKey(key, KeyBindings.pageUp) -> EditCommand.PAGE_UP
                KeyBindings.sameKey(key, KeyBindings.pageDown) -> EditCommand.PAGE_DOWN
                KeyBindings.sameKey(key, KeyBindings.moveHome) -> EditCommand.LINE_START
                KeyBindings.sameKey(key, KeyBindings.moveEnd) -> EditCommand.LINE_END
                // Enter or Numpad Enter -> insert a line break
                KeyBindings.sameKey(key, KeyBindings.enter) || KeyBindings.sameKey(key, KeyBindings.numPadEnter) -> EditCommand.NEW_LINE
                KeyBindings.sameKey(key, KeyBindings.backspace) -> EditCommand.DELETE_PREV_CHAR
                KeyBindings.sameKey(key, KeyBindings.delete) -> EditCommand.DELETE_NEXT_CHAR
                KeyBindings.sameKey(key, KeyBindings.paste) -> EditCommand.PASTE
                KeyBindings.sameKey(key, KeyBindings.cut) -> EditCommand.CUT
                KeyBindings.sameKey(key, KeyBindings.copy) -> EditCommand.COPY
                KeyBindings.sameKey(key, KeyBindings.tab) -> EditCommand.TAB
                else -> null
            }
        }
    }
}

/**
 * Looks first for Alt chords read through KeyEventInfo, then for Ctrl, Shift and Alt shortcuts
 * read from the event itself. Only when both give null is the event handed to the provided mapper,
 * so these tables take priority over whatever that mapper returns.
 */
private fun platformKeyCommand(event: KeyEvent): EditCommand? {
    // Shift+Alt must be tested before Alt alone; otherwise the selecting variants would be
    // shadowed by the plain movement commands.
    var command: EditCommand? = if (KeyEventInfo.isShiftPressed(event) && KeyEventInfo.isAltPressed(event)) {
        val key = KeyEventInfo.getKey(event)
        when {
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.h0()) -> EditCommand.SELECT_LINE_LEFT
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.i0()) -> EditCommand.SELECT_LINE_RIGHT
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.j0()) -> EditCommand.SELECT_HOME
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.g0()) -> EditCommand.SELECT_END
            else -> null
        }
    } else if (KeyEventInfo.isAltPressed(event)) {
        val key = KeyEventInfo.getKey(event)
        when {
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.h0()) -> EditCommand.LINE_LEFT
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.i0()) -> EditCommand.LINE_RIGHT
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.j0()) -> EditCommand.HOME
            KeyBindings.sameKey(key, kotlin.jvm.internal.r_2.g0()) -> EditCommand.END
            else -> null
        }
    } else {
        null
    }
    if (command == null) {
        val fallback = KeyMappingProvider.provide()
        // Same first-match order as the default table: Ctrl+Shift is tested before Ctrl, and Ctrl
        // before Shift or Alt.
        val shortcut = when {
            event.isShiftPressed && event.isCtrlPressed -> {
                val key = KeyCodeMapper.toKey(event.keyCode)
                when {
                    KeyBindings.sameKey(key, KeyBindings.left) -> EditCommand.SELECT_LEFT_WORD
                    KeyBindings.sameKey(key, KeyBindings.right) -> EditCommand.SELECT_RIGHT_WORD
                    KeyBindings.sameKey(key, KeyBindings.up) -> EditCommand.SELECT_PREV_PARAGRAPH
                    KeyBindings.sameKey(key, KeyBindings.down) -> EditCommand.SELECT_NEXT_PARAGRAPH
                    else -> null
                }
            }
            event.isCtrlPressed -> {
                val key = KeyCodeMapper.toKey(event.keyCode)
                when {
                    KeyBindings.sameKey(key, KeyBindings.left) -> EditCommand.LEFT_WORD
                    KeyBindings.sameKey(key, KeyBindings.right) -> EditCommand.RIGHT_WORD
                    KeyBindings.sameKey(key, KeyBindings.up) -> EditCommand.PREV_PARAGRAPH
                    KeyBindings.sameKey(key, KeyBindings.down) -> EditCommand.NEXT_PARAGRAPH
                    // Ctrl+H deletes one character back, the same command Backspace gives in the
                    // default table.
                    KeyBindings.sameKey(key, KeyBindings.keyH) -> EditCommand.DELETE_PREV_CHAR
                    KeyBindings.sameKey(key, KeyBindings.delete) -> EditCommand.DELETE_NEXT_WORD
                    KeyBindings.sameKey(key, KeyBindings.backspace) -> EditCommand.DELETE_PREV_WORD
                    KeyBindings.sameKey(key, KeyBindings.backslash) -> EditCommand.DESELECT
                    else -> null
                }
            }
            // Only Home and End are handled for Shift. Shift+Left gets null here and, if the
            // fallback uses mode 1, becomes SELECT_LEFT_CHAR there.
            event.isShiftPressed -> {
                val key = KeyCodeMapper.toKey(event.keyCode)
                when {
                    KeyBindings.sameKey(key, KeyBindings.moveHome) -> EditCommand.SELECT_LINE_START
                    KeyBindings.sameKey(key, KeyBindings.moveEnd) -> EditCommand.SELECT_LINE_END
                    else -> null
                }
            }
            event.isAltPressed -> {
                val key = KeyCodeMapper.toKey(event.keyCode)
                when {
                    KeyBindings.sameKey(key, KeyBindings.backspace) -> EditCommand.DELETE_FROM_LINE_START
                    KeyBindings.sameKey(key, KeyBindings.delete) -> EditCommand.DELETE_TO_LINE_END
                    else -> null
                }
            }
            else -> null
        }
        // The fallback value is cast to KeyCommandMapper, so the provider must hold one. For
        // example, Ctrl+Shift+Z matches no arrow key above, so shortcut is null and a mode 1
        // fallback returns REDO.
        command = shortcut ?: (fallback.value as KeyCommandMapper).mapKeyEvent(event)
    }
    return command
}
