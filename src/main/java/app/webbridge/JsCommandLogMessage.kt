/*
 * Lazily builds the log text for web command handling, choosing the wording by an integer kind so
 * the string is built only when invoked.
 */
package app.webbridge

class JsCommandLogMessage(
    private val message: String,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        // Any kind outside 0 to 28, including negative ones, takes the handleJsCommand prefix.
        return when (kind) {
            // Kinds 0, 1, 3, 4, 8 to 10, 12, 13 and 16 all use this same target prefix.
            0 -> "target - ${message}"
            1 -> "target - ${message}"
            2 -> "Can't parse change layout value to ElementLayoutParams - ${message}"
            3 -> "target - ${message}"
            4 -> "target - ${message}"
            // Kinds 5 to 7, 11, 14, 15 and 23 return the message unchanged; 26 to 28 give the same
            // text through a template.
            5 -> message
            6 -> message
            7 -> message
            8 -> "target - ${message}"
            9 -> "target - ${message}"
            10 -> "target - ${message}"
            11 -> message
            12 -> "target - ${message}"
            13 -> "target - ${message}"
            14 -> message
            15 -> message
            16 -> "target - ${message}"
            // Kinds 17 to 22 name the callback that the message belongs to.
            17 -> "Callback - onCalendarEvent: ${message}"
            18 -> "Callback - onExpand: ${message}"
            19 -> "Callback - onOpen: ${message}"
            20 -> "Callback - onOpenPrivacySheet: ${message}"
            21 -> "Callback - onPlayVideo: ${message}"
            22 -> "Callback - onStorePicture: ${message}"
            23 -> message
            24 -> "${message} is unknown"
            25 -> "URL ${message} is missing parameters"
            26 -> "${message}"
            27 -> "${message}"
            28 -> "${message}"
            else -> "handleJsCommand - ${message}"
        }
    }
}
