/*
 * Adapts a callback that takes one value to an untyped call. The kind picks the cast applied
 * before forwarding: kinds 0 to 2 return Unit, and any other kind turns a number into a long
 * first.
 */
package app.ui3


public class CallbackFunction(
    val callback: Function1<Any?, Unit>,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                callback.invoke(p1 as Category)
                return Unit
            }
            // Kinds 1 and 2 do the same thing: both cast to String.
            1 -> {
                callback.invoke(p1 as String)
                return Unit
            }
            2 -> {
                callback.invoke(p1 as String)
                return Unit
            }
            // Forwards the value divided by 1,000,000.
            else -> return callback.invoke((p1 as Number).toLong() / 1000000L)
        }
    }
}
