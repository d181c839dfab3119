/*
 * Resumes ScrollingLogic.onScrollStopped after it has suspended. The resumed result is stored, and
 * this continuation is handed back in.
 */
package app.scroll

import app.continuation.BaseContinuation

class ResultContinuation(scrollingLogic: ScrollingLogic, completion: BaseContinuation?) : BaseContinuation(completion) {
    @JvmField var valueRef: kotlin.jvm.internal.I_2? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0
    @JvmField val scrollingLogic: ScrollingLogic = scrollingLogic

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // the sign bit marks a resumed call
        label = label or Int.MIN_VALUE
        // A velocity of 0L is passed; the saved label decides where onScrollStopped continues.
        return scrollingLogic.onScrollStopped(0L, this)
    }
}
