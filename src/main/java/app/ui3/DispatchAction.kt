/*
 * Runs one of three actions chosen by kind, casting the four untyped fields for that case. Kinds 0
 * and 1 call routeToStartScreen when pagerState is on its last index. Otherwise they launch a
 * CountRefreshCoroutine in coroutineScope, with kind 0 passing it 1 and kind 1 passing it 0. Any
 * other kind writes a new target and duration into valueState.
 */
package app.ui3

import android.app.Activity

class DispatchAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val pagerState = first as L.c_2
                val activity = second as Activity
                @Suppress("UNCHECKED_CAST")
                val onDoneCallback = third as (Any?) -> Unit
                val coroutineScope = fourth as De.D_2
                // Last-index test: if pagerState.m() returns 4, index 3 routes away, while indexes
                // 0 to 2 launch the coroutine that moves one step forward.
                if (pagerState.d.b.g() == pagerState.m() - 1) {
                    routeToStartScreen(activity, onDoneCallback)
                } else {
                    De.G_2.A(coroutineScope, null, null, CountRefreshCoroutine(pagerState, null, 1), 3)
                }
            }
            1 -> {
                val pagerState = first as L.c_2
                val activity = second as Activity
                @Suppress("UNCHECKED_CAST")
                val onDoneCallback = third as (Any?) -> Unit
                val coroutineScope = fourth as De.D_2
                if (pagerState.d.b.g() == pagerState.m() - 1) {
                    routeToStartScreen(activity, onDoneCallback)
                } else {
                    De.G_2.A(coroutineScope, null, null, CountRefreshCoroutine(pagerState, null, 0), 3)
                }
            }
            else -> {
                val targetValue = first as Number
                val valueState = second as y.D_2
                val durationMillis = third as Number
                val animator = fourth as y.C_2
                // Only a changed target or duration rebuilds valueState.e and resets its flags, so
                // repeated calls with equal values leave the state as it is.
                if (targetValue != valueState.a || durationMillis != valueState.b) {
                    valueState.a = targetValue
                    valueState.b = durationMillis
                    valueState.e = y.j0_2(animator, valueState.c, targetValue, durationMillis, null)
                    valueState.i.b.value = true
                    valueState.f = false
                    valueState.g = true
                }
            }
        }
        return Unit
    }
}
