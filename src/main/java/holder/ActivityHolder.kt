package holder

import android.content.Context
import app.di.AppComponent
import appmodule.AppModule
import dagger.hilt.android.internal.managers.ComponentSupplier

/**
 * Supplies a component to a component manager; kind 22 builds the application's singleton
 * component from the given application.
 */
class ActivityHolder(@JvmField val kind: Int, @JvmField val target: Any) : ComponentSupplier {
    override fun get(): Any = when (kind) {
        22 -> AppComponent(AppModule(target as Context))
        else -> throw AssertionError(kind)
    }
}
