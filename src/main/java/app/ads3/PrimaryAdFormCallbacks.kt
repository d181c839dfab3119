/*
 * Extends the base bookkeeping by unregistering each shown, failed or expired form from the
 * controller's registry and by reporting failures and expiries to the controller. A ready form
 * that fails setUp is routed through the load-failure path.
 */
package app.ads3

import app.adform.AdForm
import app.errors.AdFormError

internal class PrimaryAdFormCallbacks(private val controller2: AdController) : AdFormCallbacks(controller2) {

    override fun onFormShown(adForm: AdForm) {
        super.onFormShown(adForm)
        controller2.formRegistry().unregister(adForm)
    }

    override fun onFormFailedToLoad(adForm: AdForm, error: AdFormError) {
        super.onFormFailedToLoad(adForm, error)
        controller2.reportError(error)
        controller2.formRegistry().unregister(adForm)
    }

    override fun onFormExpired(adForm: AdForm, error: AdFormError) {
        super.onFormExpired(adForm, error)
        controller2.reportError(error)
        controller2.formRegistry().unregister(adForm)
    }

    override fun onFormReady(adForm: AdForm) {
        if (!adForm.setUp()) {
            onFormFailedToLoad(adForm, AdFormError("Failed to setup ad element ($adForm)"))
        } else {
            // The listener hears onReady only for the last pending form, and only once the state
            // reports ready.
            if (!controller2.pendingForms.isEmpty() || !controller2.state.isReady(true)) {
                return
            }
            val controller = controller2
            controller.listener.onReady(controller)
        }
    }
}
