package app.coroutine.state

import app.collectors.ValueCollector
import kotlinx.coroutines.flow.first

/*
 kind 0 keeps collecting the store's data into the owner's reference;
 any other kind returns the first value of that data.
 */

class StateCollector(
    private val kind: Int,
    private val owner: StateMachine
) {
    /**
     * Kind 0 suspends for as long as the store's data keeps emitting and returns Unit only once
     * that flow completes.
     */
    suspend fun collect(): Any? {
        if (kind == 0) {
            owner.store.data.collect(
                ValueCollector(
                    1,
                    owner.reference
                )
            )
            return Unit
        } else {
            return owner.store.data.first()
        }
    }
}
