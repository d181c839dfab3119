/*
 * Variant of the base handler that reloads a form with the controller's reloadParams after it
 * fails to load or expires, instead of reporting the error.
 */
package app.ads3

import app.adform.AdForm
import app.errors.AdFormError

internal class SecondaryAdFormCallbacks(private val controller3: AdController) : AdFormCallbacks(controller3) {

    override fun onFormFailedToLoad(adForm: AdForm, error: AdFormError) {
        super.onFormFailedToLoad(adForm, error)
        controller3.reload(adForm, controller3.reloadParams)
    }

    override fun onFormExpired(adForm: AdForm, error: AdFormError) {
        super.onFormExpired(adForm, error)
        controller3.reload(adForm, controller3.reloadParams)
    }

    override fun onFormReady(adForm: AdForm) {
        // A setUp failure goes through onFormFailedToLoad, so the form is removed, reported if
        // requested, and then reloaded.
        if (!adForm.setUp()) {
            onFormFailedToLoad(adForm, AdFormError("Failed to setup ad element ($adForm)"))
            return
        }

        if (!controller3.pendingForms.isEmpty() || !controller3.state.isReady(true)) {
            return
        }

        val controller = controller3
        controller.listener.onReady(controller)
    }
}
