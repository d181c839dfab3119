/*
 * Builds a frame container and, when the phase params carry a config, a renderer for it. It also
 * keeps a set of open forms: each close removes its form, and once the set is empty the phase is
 * rendered into the container.
 */
package ads.transition

import android.content.Context
import android.widget.FrameLayout
import ads.form.AdForm
import ads.phase.AdPhaseParams
import ads.render.AdPhaseCreator
import animations.TransitionHelper
import app.media.AdRepository

internal class AdPhaseController(
    val assetsHolder: Any,
    context: Context,
    repository: AdRepository,
    val adPhaseParams: AdPhaseParams
) {

    val container = FrameLayout(context)

    val transitionHelper = TransitionHelper(24)
    val renderer: AdPhaseRenderer? =
        adPhaseParams.config?.let { AdPhaseCreator.createRenderer(repository, context.applicationContext, it) }
    val activeForms = hashSetOf<AdForm>()

    fun onFormClosed(adForm: AdForm) {
        activeForms.remove(adForm)
        // The phase is rendered once the last open form is gone.
        if (activeForms.isEmpty()) renderer?.render(assetsHolder, container, callback = PhaseRenderCallback())
    }
}
