package screens

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import free.best.downlaoder.alldownloader.fast.downloader.fragments.mainfrags.MainFragment

/** After a first back press on the home tab: two seconds later a back press no longer exits. */
class ExitResetTask(private val fragment: MainFragment, completion: Continuation<*>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private val block: suspend CoroutineScope.() -> Unit = {
        delay(2000)
        fragment.exitPending = false
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        block.startCoroutineUninterceptedOrReturn(scope, continuation)
}
