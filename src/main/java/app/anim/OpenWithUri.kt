package app.anim

import android.net.Uri

/**
 * Open an external URI for playback.
 */
data class OpenWithUri(val uri: Uri) : VideoSource {
    /**
     * Printed under the OpenWith label instead of the class name.
     */
    override fun toString(): String = "OpenWith(uri=$uri)"
}
