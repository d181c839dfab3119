/*
 * A suspendable step that reads viewModel.d.b.g(), adds one and awaits viewModel.f with that
 * value. invoke builds a fresh copy through create and runs invokeSuspend. label is set to 1
 * before the call, so a later resume only passes the result to q3.v_2.I and returns Unit. For
 * example, index 2 requests 3.
 */
package app.ui3

class CountRefreshCoroutine(val viewModel: L.c_2, completion: je.a_2?, val kind: Int) :
    le.i_2(2, completion), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: je.a_2): je.a_2 {
        return CountRefreshCoroutine(viewModel, completion, kind)
    }

    override fun invoke(scopeArg: Any?, completionArg: Any?): Any? {
        val scope = scopeArg as De.D_2
        val completion = completionArg as je.a_2
        return (create(scope, completion) as CountRefreshCoroutine).invokeSuspend(Unit)
    }

    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = ke.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                q3.v_2.I(result)
                val next = viewModel.d.b.g() + 1
                label = 1
                if (viewModel.f(next, y.d_2.r(7, null), this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                q3.v_2.I(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
