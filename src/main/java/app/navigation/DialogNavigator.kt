package app.navigation

import G2.F_2
import G2.J_2
import G2.K_2

@J_2("dialog")
public class DialogNavigator : K_2<FacebookContinuation>() {

    override fun a(): FacebookContinuation {
        val content = DialogContentLambdas.content
        return FacebookContinuation(this)
    }

    override fun d(entries: List<G2.k>, navOptions: F_2?) {
        for (entry in entries) {
            b().f(entry)
        }
    }

    override fun e(popUpTo: G2.k, savedState: Boolean) {
        b().e(popUpTo, savedState)
        // If popUpTo is not in the list, indexOf returns -1 and every entry passes the position
        // check below.
        val index = (b().f.a.value as Iterable<*>).indexOf(popUpTo)
        // Entries that follow the popped one are passed on to the state as well.
        (b().f.a.value as Iterable<*>).forEachIndexed { position, item ->
            val entry = item as G2.k
            if (position > index) {
                b().c(entry)
            }
        }
    }
}
