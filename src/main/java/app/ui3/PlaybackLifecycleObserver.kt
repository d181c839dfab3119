/*
 * Lifecycle observer that calls p0(false) on the player on ON_PAUSE when q() reports true, and
 * p0(true) on ON_RESUME when q() reports false. All other events are ignored, and both modes run
 * the same checks.
 */
package app.ui3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PlaybackLifecycleObserver(
    private val player: z5.l,
    private val mode: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (mode) {
            0 -> when (event) {
                // The player must also be an Ab.g_2 and a z5.t_2, or these casts throw
                // ClassCastException when the event arrives.
                Lifecycle.Event.ON_PAUSE -> if ((player as Ab.g_2).q()) {
                    (player as z5.t_2).p0(false)
                }
                Lifecycle.Event.ON_RESUME -> if (!(player as Ab.g_2).q()) {
                    (player as z5.t_2).p0(true)
                }
                else -> {}
            }
            else -> when (event) {
                Lifecycle.Event.ON_PAUSE -> if ((player as Ab.g_2).q()) {
                    (player as z5.t_2).p0(false)
                }
                Lifecycle.Event.ON_RESUME -> if (!(player as Ab.g_2).q()) {
                    (player as z5.t_2).p0(true)
                }
                else -> {}
            }
        }
    }
}
