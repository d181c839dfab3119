/*
 * Supplies one of two objects, chosen by which constructor ran. The first constructor leads get()
 * to build a StateMachine from a coroutine context, a SessionStore and a SessionSerializer. The
 * second leads it to build an AdPhaseRenderer from an app Context, a scope on the dispatcher and a
 * SessionDataSerializer. The constructor fixes mode, which get() reads on every call to choose the
 * branch and its casts.
 */
package app.session

import app.coroutine.state.StateMachine
import app.coroutines.ActivityCallback
import app.coroutines3.CoroutineLauncher
import app.navigation.ContextCallback
import app.support.TaggedWrapper
import injection.InstanceProvider
import injection.ScopedProvider
import kotlin.coroutines.CoroutineContext
import provision.ValueProvider
import serializers.SessionSerializer
import android.content.Context

class SessionProvider : InstanceProvider {

    /* Mode 1 – StateMachine(dispatcher, store, serializer) */
    constructor(
        dispatcherProvider: ValueHolder,
        repoProvider: ScopedProvider,
        serializerProvider: ScopedProvider
    ) {
        // Overload resolution picks this constructor when the second argument is a ScopedProvider,
        // and the other constructor when it is a ValueHolder.
        mode = 1
        this.dispatcherProvider = dispatcherProvider
        this.serializerProvider = serializerProvider
        this.repoProvider = repoProvider
    }

    /* Mode 0 – built by AdPhaseRenderer from the app context, the dispatcher and the serializer */
    constructor(
        contextProvider: ValueHolder,
        dispatcherProvider: ValueHolder,
        serializerProvider: ScopedProvider
    ) {
        mode = 0
        this.serializerProvider = serializerProvider
        this.dispatcherProvider = dispatcherProvider
        // The context holder is stored in repoProvider, and get() relies on mode 0 to cast it back
        // to ValueHolder.
        this.repoProvider = contextProvider
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(): Any {

        // Any nonzero mode takes the StateMachine path; only the constructors set mode, to either
        // 1 or 0.
        return if (mode != 0) {

            val ctx = dispatcherProvider.get() as CoroutineContext

            StateMachine(
                ctx,
                repoProvider.get() as SessionStore,
                serializerProvider.get() as SessionSerializer
            )
        } else {

            // In this mode the context provider holds the app context directly
            val context = (repoProvider as ValueHolder).value as Context
            val dispatcher = dispatcherProvider.get() as CoroutineContext
            val serializer = serializerProvider.get() as SessionDataSerializer
            // A new scope, callback pair and renderer are created on every get() call. The same
            // serializer is passed both directly and inside the ActivityCallback.
            AdPhaseRenderer.create(
                serializer,
                TaggedWrapper(ActivityCallback(28, serializer)),
                CoroutineLauncher.createScope(dispatcher),
                ContextCallback(context, 4)
            )
        }
    }

    /* ------------ fields ------------- */
    val mode: Int
    val repoProvider: ValueProvider
    val serializerProvider: ScopedProvider
    val dispatcherProvider: ValueProvider
}
