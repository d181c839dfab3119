/*
 * Base handler for ad form lifecycle events that logs each event and keeps the controller's
 * pendingForms and activeForms in step. A failed load or the first successful load removes the
 * form from pendingForms. A failed load or an expiry removes it from activeForms, and emptying
 * that set while the state is active tells the listener that all forms finished. Subclasses decide
 * what a loaded form does through onFormReady.
 */
package app.ads3

import app.adform.AdForm
import app.errors.AdFormError
import app.logging.Logger
import java.util.concurrent.atomic.AtomicBoolean

abstract class AdFormCallbacks(val controller: AdController) {
    /**
     * Set by the first onFormLoaded call, so later load events on this instance are ignored.
     */
    val loaded = AtomicBoolean(false)

    open fun onFormShown(adForm: AdForm) {
        val controller = controller
        Logger.log(
            controller.logTag,
            "AdElement ($adForm) - onAdFormShown",
            false
        )
    }

    open fun onFormFailedToLoad(
        adForm: AdForm,
        fail: AdFormError
    ) {
        val controller = controller
        Logger.log(
            controller.logTag,
            "AdElement ($adForm) - onAdFormFailToLoad - $fail",
            true
        )
        controller.pendingForms.remove(adForm)
        // Load failure reaches the listener only when this form's load was actually requested and
        // the state is still active.
        if (adForm.loadRequested.get() && controller.state.isActive()) {
            controller.listener.onLoadFailed(controller, fail)
        }
        removeAndFinish(adForm)
    }

    fun onFormLoaded(adForm: AdForm) {
        if (!loaded.compareAndSet(false, true)) {
            return
        }
        val controller = controller
        Logger.log(
            controller.logTag,
            "AdElement ($adForm) - onAdFormLoaded",
            false
        )
        controller.pendingForms.remove(adForm)
        onFormReady(adForm)
    }

    abstract fun onFormReady(adForm: AdForm)

    fun onFormFailedToShow(
        adForm: AdForm,
        fail: AdFormError
    ) {
        val controller = controller
        Logger.log(controller.logTag, "AdElement ($adForm) - onAdFormFailToShow - $fail", true)
    }

    open fun onFormExpired(
        adForm: AdForm,
        fail: AdFormError
    ) {
        val controller = controller
        Logger.log(controller.logTag, "AdElement ($adForm) - onAdFormExpired - $fail", true)
        removeAndFinish(adForm)
    }

    fun removeAndFinish(adForm: AdForm) {
        val controller = controller
        controller.activeForms.remove(adForm)
        // Fires once the last active form leaves while the state is active.
        if (controller.activeForms.isEmpty() && controller.state.isActive()) {
            controller.listener.onAllFormsFinished(controller)
        }
    }
}
