package app.navigation2

import x.W_2
import x.o_2

class ExitTransitionProvider(@JvmField val exitTransition: W_2, @JvmField val variant: Int) :
    (o_2) -> W_2 {
    /**
     * Always returns the stored transition; scope and variant are ignored.
     */
    override fun invoke(scope: o_2): W_2 {
        return exitTransition
    }
}
