package free.best.downlaoder.alldownloader.fast.downloader.presentation.activity

import creation.MutableExtras
import collect.ImmutableMap
import factory.HiltViewModelFactory
import factory.ViewModelEntryPoint
import managers.ActivityComponentManager
import managers.ActivityViewModel
import managers.ExtrasHolder
import components.Configurable
import keys.ViewModelKeyMap
import callbacks.ProductDetailsCallback
import graph.ActivityComponentImpl
import app.main.callbacks.MainActivityInjector
import compat.PermissionChecker
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import java.util.Objects

abstract class Hilt_MainActivity : ComponentActivity, Configurable {
    @JvmField
    var extrasHolder: ExtrasHolder? = null

    @JvmField
    var injected: Boolean = false
    constructor() : super() {}
    /**
     * All view models of this activity are created through the Hilt factory. It wraps the platform
     * default factory, and requireNonNull throws if that factory is null.
     */
    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultFactory = super.getDefaultViewModelProviderFactory()
        val component = PermissionChecker.getEntryPoint(
            ViewModelEntryPoint::class.java,
            this
        ) as ActivityComponentImpl
        // View model keys are looked up by class name
        val keyMap = ViewModelKeyMap(ImmutableMap.of("Pa.c", true, "Pa.h", true, "Ra.a", true, "Pa.p", true))
        val viewModelComponentBuilder = ProductDetailsCallback(component.appComponent, 19, component.retainedComponent)
        return HiltViewModelFactory(keyMap, Objects.requireNonNull(defaultFactory), viewModelComponentBuilder)
    }

    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null
    final override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Double-checked locking: the volatile field makes a manager published under the lock visible
     * to other threads, so only one manager is ever created.
     */
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized((componentManagerLock)) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this, 0)
                }
            }
        }
        return (componentManager)!!
    }

    /**
     * Declared above the init block because property initializers and init blocks run in textual
     * order.
     */
    @JvmField
    val componentManagerLock: Any = Any()
    init {
        p(MainActivityInjector(this))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super<ComponentActivity>.onCreate(savedInstanceState)
        var retainedManager = componentManager().parent as ActivityComponentManager
        var holder = ActivityComponentManager.getViewModelProvider(retainedManager.owner, retainedManager.parent as Hilt_MainActivity)
            .get(ActivityViewModel::class).extrasHolder
        extrasHolder = holder
        // Extras are set only while the holder has none, so a recreated activity keeps the first
        // creation extras.
        if (holder.extras == null) {
            var extras = this.defaultViewModelCreationExtras
            if (holder.isComponentActivity) holder.extras = extras as MutableExtras
                else throw IllegalStateException("setExtras should only be called for an Activity that extends ComponentActivity")
        }
    }

    public final override fun onDestroy() {
        super<ComponentActivity>.onDestroy()
        // Releases the extras reference so the holder does not keep it past this activity's
        // lifetime.
        if (extrasHolder != null) extrasHolder!!.extras = null
    }
}
