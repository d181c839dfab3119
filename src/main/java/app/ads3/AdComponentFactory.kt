/*
 * Builds one ad component per kind code: 0 gives an AdFormLoader fed by the shared config
 * provider, 1 an AdFormProvider, and any other value a MuteEventDispatcher on the "system"
 * callback.
 */
package app.ads3

import android.content.Context
import app.adform.AdFormProvider
import app.loader.AdFormLoader
import app.media.AdRepository

internal class AdComponentFactory(
    private val controller: AdController,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        if (kind != 0) {
            if (kind != 1) {
                return MuteEventDispatcher(controller.createEventCallback("system"))
            }

            val context: Context = controller.applicationContext
            // The cast throws unless the repository holds an AdRepository.
            val repo = controller.repository.value as AdRepository
            return AdFormProvider(context, repo)
        }

        return AdFormLoader(
            ActiveAdConfigProvider.instance,
            controller.state.store(),
            controller.state.dispatchers
        )
    }
}
