/*
 * Closing action that runs in one of two modes, chosen by constructor argument order. With the
 * manager first, it finishes the controller and tells the manager. With the controller first, it
 * closes the controller if one is given and notifies a still-reachable FailHandler. Either way
 * onDone runs last, even when a step throws.
 */
package app.ads3

import app.failure.FailHandler
import java.lang.ref.WeakReference

internal class AdSessionCloser private constructor(
    private val mode: Int,
    private val manager: AdSessionManager,
    private val controller: AdController?,
    private val onDone: (() -> Unit)?
) : () -> Unit {

    constructor(
        manager: AdSessionManager,
        controller: AdController?,
        onDone: (() -> Unit)?
    ) : this(1, manager, controller, onDone)

    constructor(
        controller: AdController?,
        manager: AdSessionManager,
        onDone: (() -> Unit)?
    ) : this(0, manager, controller, onDone)

    override fun invoke() {
        if (mode != 0) {
            try {
                // Mode 1 requires a controller, so a null one throws before finish is called.
                val ctrl = controller!!
                ctrl.finish()
                manager.onControllerFinished(ctrl)
            } finally {
                onDone?.invoke()
            }
            return
        }
        try {
            val active: AdController? = controller
            if (active != null) {
                active.close(true)
            }
            val failHandler = (manager.handlerHolder.reference as WeakReference<*>).get() as FailHandler?
            if (failHandler != null) {
                FailHandler.notifyClosed(failHandler)
            }
        } finally {
            onDone?.invoke()
        }
    }
}
