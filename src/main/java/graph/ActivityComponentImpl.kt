package graph

import android.app.Activity
import app.detect.DownloadViewModel
import app.detect.MoviesViewModel
import app.detect.SearchViewModel
import app.di.AppComponent
import app.facebook.FacebookViewModel
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.internal.GeneratedComponent
import factory.ViewModelEntryPoint
import callbacks.ProductDetailsCallback
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.internal.LazyClassKeyMap

/** Component of one activity instance; MainActivity's view-model factory is built from it. */
class ActivityComponentImpl(
    @JvmField val appComponent: AppComponent,
    @JvmField val retainedComponent: ActivityRetainedComponentImpl,
    @JvmField val activity: Activity
) : ActivityComponent, GeneratedComponent, ViewModelEntryPoint, MainActivityGeneratedInjector,
    HiltViewModelFactory_ActivityCreatorEntryPoint {

    // hiltViewModel() inside a NavHost route builds its factory from these (the same keys and builder as MainActivity's factory).
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = LazyClassKeyMap.of(
        mapOf(DOWNLOAD_VIEW_MODEL to true, FACEBOOK_VIEW_MODEL to true, MOVIES_VIEW_MODEL to true, SEARCH_VIEW_MODEL to true))

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = ProductDetailsCallback(appComponent, 19, retainedComponent)

    companion object {
        // Class names of the view models that the Hilt factory builds; the others go to the
        // activity's default factory.
        @JvmField val DOWNLOAD_VIEW_MODEL: String = DownloadViewModel::class.java.name
        @JvmField val FACEBOOK_VIEW_MODEL: String = FacebookViewModel::class.java.name
        @JvmField val MOVIES_VIEW_MODEL: String = MoviesViewModel::class.java.name
        @JvmField val SEARCH_VIEW_MODEL: String = SearchViewModel::class.java.name
    }
}
