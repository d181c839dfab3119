/*
 * Routes a back gesture to one of several handlers, picked by the integer kind stored at
 * construction.
 */
package ads.callbacks

import android.window.OnBackInvokedCallback
import backnav.BackCallback
import com.ironsource.sdk.controller.ControllerActivity
import com.mbridge.msdk.config.activity.backdispatcher.b_2
import com.vungle.ads.internal.ui.l
import delegate.BackHandlingDelegate
import io.bidmachine.rendering.internal.AdActivity

// Forwards a back gesture to the target selected by [kind].
class BackInvokeDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : OnBackInvokedCallback {
    override fun onBackInvoked() {
        // Each kind casts target to its own type, so a mismatched target fails only when the
        // gesture arrives; any kind outside 0–5 runs target as a Runnable.
        when (kind) {
            0 -> l.b(target as l?)
            1 -> (target as AdActivity).a()
            2 -> ControllerActivity.c(target as ControllerActivity?)
            3 -> (target as b_2).a()
            4 -> (target as BackCallback).invoke()
            5 -> (target as BackHandlingDelegate).handleBack()
            else -> (target as Runnable).run()
        }
    }
}
