/*
 * Sets up dependency injection for an activity and hands its view models a Hilt factory. An
 * ActivityComponentManager is created lazily under a lock and supplies the component that
 * generatedComponent returns. An injector listener is registered at construction, before any
 * context exists. onCreate fetches the manager's saved-state holder and seeds it with the default
 * creation extras when it is invalid. onDestroy clears that holder.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.activity

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import factory.ViewModelEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder as ExtrasHolder
import dagger.hilt.internal.GeneratedComponentManager
import dagger.internal.LazyClassKeyMap
import callbacks.ProductDetailsCallback
import graph.ActivityComponentImpl
import app.main.callbacks.MainActivityInjector
import dagger.hilt.EntryPoints
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import java.util.Objects

abstract class Hilt_MainActivity : ComponentActivity, GeneratedComponentManager<Any> {
    @JvmField
    var extrasHolder: ExtrasHolder? = null

    @JvmField
    var injected: Boolean = false
    constructor() : super() {}
    /**
     * Each read builds a new HiltViewModelFactory from the activity's entry point. View model
     * classes whose keys are in the map are created through the view model component builder.
     * Other classes go to the wrapped default factory.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultFactory = super.defaultViewModelProviderFactory
        val component = EntryPoints.get(
            this,
            ViewModelEntryPoint::class.java
        ) as ActivityComponentImpl
        // View model keys are looked up by class name
        val keyMap = LazyClassKeyMap.of(mapOf(ActivityComponentImpl.DOWNLOAD_VIEW_MODEL to true, ActivityComponentImpl.FACEBOOK_VIEW_MODEL to true, ActivityComponentImpl.MOVIES_VIEW_MODEL to true, ActivityComponentImpl.SEARCH_VIEW_MODEL to true))
        val viewModelComponentBuilder = ProductDetailsCallback(component.appComponent, 19, component.retainedComponent)
        return HiltViewModelFactory(keyMap, Objects.requireNonNull(defaultFactory), viewModelComponentBuilder)
    }

    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null
    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            // Double-checked locking with the @Volatile field means only one thread creates the
            // manager. Later calls return it without taking the lock.
            synchronized((componentManagerLock)) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return (componentManager)!!
    }

    @JvmField
    val componentManagerLock: Any = Any()
    /**
     * Runs during construction, so the injector is in place before the context becomes available
     * and before onCreate runs.
     */
    init {
        addOnContextAvailableListener(MainActivityInjector(this))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super<ComponentActivity>.onCreate(savedInstanceState)
        // Stored in a field so that onDestroy can clear the same holder after the manager's state
        // is gone.
        var holder = componentManager().savedStateHandleHolder
        extrasHolder = holder
        // The extras are set only while the holder is invalid, so a holder that already has valid
        // extras keeps them.
        if (holder.isInvalid) {
            var extras = this.defaultViewModelCreationExtras
            holder.setExtras(extras)
        }
    }

    public final override fun onDestroy() {
        super<ComponentActivity>.onDestroy()
        if (extrasHolder != null) extrasHolder!!.clear()
    }
}
