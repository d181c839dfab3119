/*
 * When the owner is enabled and has an interaction source, launches a scoped
 * PressInteractionLambda carrying the flag source, the state's packed offset, that source and the
 * owner.
 */
package app.coroutines

import app.geometry.InsetsState
import app.scroll.FlagSource
import app.coroutines3.CoroutineLauncher

class SuspendCollectLambda(private val owner: EnterTransition) : suspend (FlagSource, InsetsState) -> Unit {
    override suspend fun invoke(value: FlagSource, valueKey: InsetsState) {
        val packedOffset = valueKey.packedValue
        if (owner.enabled) {
            val source = owner.interactionSource
            if (source != null) {
                CoroutineLauncher.runScoped(PressInteractionLambda(value, packedOffset, source, owner, null))
            }
        }
    }
}
