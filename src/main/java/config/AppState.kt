package config

import java.io.File

/**
 * Hooks of the older websites screen: what a tap on a downloaded file does (the screen shows its
 * options), and whether the screen opens with its link field focused for a paste.
 */
object AppState {
    var onFileClick: (File) -> Unit = {}
    var isPasteRequested: Boolean = false
}
