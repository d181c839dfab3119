/*
 * Maps the four Hilt view-model classes to the providers that build them. Download, Facebook and
 * Search use DependencyProvider over the app component with indices 0, 1 and 2, while Movies uses
 * the app component's moviesViewModel.
 */
package graph

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.AppComponent
import app.di.DependencyProvider
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.LazyClassKeyMap
import javax.inject.Provider

/** Component of one view model: maps each Hilt view-model class to the provider that builds it. */
class ViewModelComponentImpl(
    @JvmField val appComponent: AppComponent,
    @JvmField val retainedComponent: ActivityRetainedComponentImpl,
    @JvmField val savedStateHandle: SavedStateHandle?,
    @JvmField val viewModelLifecycle: ViewModelLifecycle?
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Keys are class-name strings that LazyClassKeyMap matches by name. The values have mixed
     * types, hence the unchecked cast. Keep the keys in step with
     * ActivityComponentImpl.getViewModelKeys.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = LazyClassKeyMap.of(
        mapOf(
            ActivityComponentImpl.DOWNLOAD_VIEW_MODEL to DependencyProvider(appComponent, 0, 1),
            ActivityComponentImpl.FACEBOOK_VIEW_MODEL to DependencyProvider(appComponent, 1, 1),
            ActivityComponentImpl.MOVIES_VIEW_MODEL to appComponent.moviesViewModel,
            ActivityComponentImpl.SEARCH_VIEW_MODEL to DependencyProvider(appComponent, 2, 1),
        ) as Map<String, Provider<ViewModel>>
    )

    /**
     * No assisted view-model factories, so the map is empty.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
}
