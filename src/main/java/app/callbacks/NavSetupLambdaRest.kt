package app.callbacks

import D0.Z_2
import G2.L_2
import G2.M_2
import G2.N_2
import G2.S_2
import G2.j_2
import Xe.c_2
import app.dispatch.CodeUtils
import app.model.WebsiteType
import io.bidmachine.H_2
import mf.e_2
import o8.F
import of.a_2
import qf.c0_2
import r5.x
import x.I_2
import x.P_2
import x.V_2
import x.e0_2
import y.d_2

/**
 * One class stands in for many callbacks, chosen by kind. Each branch casts p1 to the type it
 * expects, so a mismatched argument throws ClassCastException. Kinds 12-15 and 22-25 are the built
 * [NavSetupLambda] (moved there whole).
 */
class NavSetupLambdaRest(
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * The extra argument is dropped, so this builds the same object as the single-argument
     * constructor.
     */
    constructor(kind: Int, ignored: Any?) : this(kind)

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val popUpTo = p1 as S_2
                popUpTo.a = true
                Unit
            }
            1 -> {
                val options = p1 as L_2
                // The nested kind-2 instance sets a to false on the S_2 it receives, together with
                // the route "home".
                options.a(NavSetupLambdaRest(2), "home")
                Unit
            }
            2 -> {
                val popUpTo = p1 as S_2
                popUpTo.a = false
                Unit
            }
            3 -> {
                val line = p1 as String
                // Indents a line by four spaces; blank lines are padded to the indent width.
                if (line.isBlank()) {
                    // Only blank lines shorter than four characters are replaced: "" or "\t"
                    // becomes four spaces, six spaces stay as they are, and "x" becomes "    x".
                    if (line.length < 4) "    " else line
                } else {
                    "    " + line
                }
            }
            // Kind 4 never returns a value; every call throws.
            4 -> throw CodeUtils.castError(p1)
            5 -> {
                val builder = p1 as a_2
                builder.b = emptyList()
                Unit
            }
            6 -> {
                val type = p1 as c_2
                // F(type) is tried first. e_2 is used only when F gives null and c0_2.g(type)
                // holds; otherwise the result is null.
                val result = F(type) ?: if (c0_2.g(type)) e_2(type) else null
                result
            }
            7 -> {
                val type = p1 as c_2
                val serializer = F(type) ?: if (c0_2.g(type)) e_2(type) else null
                // This is the same lookup as kind 6, with a non-null result wrapped in x. A null
                // result passes through as null.
                val result = if (serializer != null) x(serializer) else null
                result
            }
            8 -> {
                val item = p1 as o3.c_2
                item
            }
            // Int negation wraps on overflow: Int.MIN_VALUE stays Int.MIN_VALUE.
            9 -> -(p1 as Int)
            10 -> -(p1 as Int)
            11 -> {
                val argument = p1 as j_2
                argument.a(M_2(WebsiteType::class.java))
                Unit
            }
            16 -> {
                val argument =
                    p1 as j_2

                argument.a(
                    N_2.e,
                )
                Unit
            }
            17 -> {
                val scope = p1 as x.n_2
                I_2.a(d_2.k(300, 0, null, 6), 2).a(I_2.e(H_2(false, 2), d_2.k(300, 0, null, 6)))
            }
            18 -> {
                val scope = p1 as x.n_2
                I_2.b(d_2.k(300, 0, null, 6), 2).a(I_2.h(H_2(true, 3), d_2.k(300, 0, null, 6)))
            }
            19 -> {
                val scope = p1 as x.n_2
                I_2.a(d_2.k(300, 0, null, 6), 2).a(I_2.e(H_2(true, 2), d_2.k(300, 0, null, 6)))
            }
            20 -> {
                val scope = p1 as x.n_2
                I_2.b(d_2.k(300, 0, null, 6), 2).a(I_2.h(H_2(false, 3), d_2.k(300, 0, null, 6)))
            }
            21 -> {
                val argument =
                    p1 as j_2

                argument.a(
                    N_2.d,
                )
                Unit
            }
            26 -> {
                val argument =
                    p1 as j_2

                argument.a(
                    N_2.e,
                )
                // Kinds 16, 26 and 27 pass N_2.e; kind 21 passes N_2.d.
                Unit
            }
            27 -> {
                val argument =
                    p1 as j_2

                argument.a(
                    N_2.e,
                )
                Unit
            }
            28 -> {
                val scope = p1 as x.n_2
                // This is the only branch using 350 rather than 300 as the first argument to
                // d_2.k.
                I_2.a(d_2.k(350, 0, null, 6), 2).a(I_2.c(d_2.k(350, 0, null, 6), 0.8f))
            }
            else -> {
                // Every kind outside 0–28 lands here, negative values included.
                val scope = p1 as x.n_2
                I_2.b(d_2.k(300, 0, null, 6), 2).a(
                    P_2(
                        e0_2(
                            null,
                            null,
                            null,
                            V_2(
                                1.2f,
                                Z_2.b,
                                d_2.k(300, 0, null, 6),
                            ),
                            null,
                            119,
                        ),
                    ),
                )
            }
        }
}
