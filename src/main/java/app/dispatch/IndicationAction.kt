/*
 * Runs a callback on an owner node, with kind picking the body. Kind 0 reads the current value
 * through W0.n_2.e, reports through F.a_2.a unless that value is a y0_2, and stores it in y. When
 * it replaces a different non-null value, kind 0 also releases A_3 and calls a1. Any other kind
 * invokes owner.w and returns true.
 */
package app.dispatch

/**
 * Callback on a clickable node whose body is chosen by [kind].
 */
class IndicationAction(
    val owner: l,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // A null result also fails the is-check and is reported, because null is not a
                // y0_2.
                val indication =
                    W0.n_2.e(owner, u0_2.a) as q0_2?
                if (indication !is y0_2) {
                    F.a_2.a("clickable only supports " +
                        "IndicationNodeFactory instances provided to " +
                        "LocalIndication, but Indication was provided " +
                        "instead. Either migrate the Indication " +
                        "implementation to implement " +
                        "IndicationNodeFactory, or use the other " +
                        "clickable overload that takes an Indication " +
                        "parameter, and explicitly pass " +
                        "LocalIndication.current there. The Indication " +
                        "instance provided here was: " + indication)
                }
                val previousIndication = owner.y
                owner.y = indication as y0_2?
                if (previousIndication != null && indication != previousIndication) {
                    // The reset happens only when the previous value was non-null and differs from
                    // the new one; even then, if A_3 is null and H is true, nothing is reset.
                    if (owner.A_3 != null || !owner.H) {
                        if (owner.A_3 != null) {
                            // A_3 is handed to R0 before it is cleared.
                            owner.R0(owner.A_3!!)
                        }
                        owner.A_3 = null
                        owner.a1()
                    }
                }
                return Unit
            }
            else -> {
                owner.w.invoke()
                return true
            }
        }
    }
}
