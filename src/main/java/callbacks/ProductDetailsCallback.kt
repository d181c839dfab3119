/*
 * Collects the saved-state handle and view-model lifecycle that Hilt sets one at a time, then
 * builds the view-model component from them. Each setter returns this builder so the calls can
 * chain.
 */
package callbacks

import androidx.lifecycle.SavedStateHandle
import app.di.AppComponent
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import graph.ActivityRetainedComponentImpl
import graph.ViewModelComponentImpl

/** Builder of the view-model component (kind 19), handed to the activity's Hilt view-model factory. */
class ProductDetailsCallback(
    @JvmField val appComponent: AppComponent,
    @JvmField val kind: Int,
    @JvmField val retainedComponent: ActivityRetainedComponentImpl
) : ViewModelComponentBuilder {
    private var savedStateHandle: SavedStateHandle? = null
    private var viewModelLifecycle: ViewModelLifecycle? = null

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = apply { savedStateHandle = handle }

    override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = apply { viewModelLifecycle = lifecycle }

    /**
     * Build reads whatever was set so far, so both setters must run first. Otherwise null is
     * passed for the missing value.
     */
    override fun build(): ViewModelComponent = ViewModelComponentImpl(appComponent, retainedComponent, savedStateHandle, viewModelLifecycle)
}
