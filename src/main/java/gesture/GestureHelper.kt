package gesture

import android.view.GestureDetector

/** Holds the player's tap/scroll gesture detector. */
class GestureHelper {
    var detector: GestureDetector? = null
}
