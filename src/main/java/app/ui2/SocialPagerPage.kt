/*
 * Draws one pager page as a column: a spacer, a title picked by page index, another spacer, then
 * two images whose drawables are looked up by name at runtime. Each image name is built from the
 * website, the page number, the step number and the dark flag. A name that matches no drawable
 * falls back to a fixed resource. Every other setting of the page is the same for all indices.
 */
package app.ui2

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import app.config.WebsiteType
import app.ui.compose.ComposeHelpers
import d0.A1_2

class SocialPagerPage(@JvmField val website: WebsiteType, @JvmField val dark: Boolean) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        o as L.y_2
        val page = (o1 as Number).toInt()
        val composer = o2 as g0.I_2
        (o3 as Number).toInt()
        val columnModifier = G.c_2.l(A.u_2.n(G.l0_2.c, A.u_2.k(composer)), o8.v_2.q(12, composer), 0.0f, 2)
        val alignment = w0.b_2.m
        val columnPolicy = G.s_2.a(G.i_2.c, alignment, composer, 48)
        val keyHash = java.lang.Long.hashCode(composer.T)
        val locals = composer.l()
        val nodeModifier = w0.a_2.c(composer, columnModifier)
        val constructor = W0.h_2.b
        // When composer.S is true, the constructor is passed to k(); otherwise k0() is called. The
        // five setters then run in the same order as in the other node blocks.
        composer.a0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.k0()
        }
        g0.g_2.S(composer, columnPolicy, W0.h_2.f)
        g0.g_2.S(composer, locals, W0.h_2.e)
        g0.g_2.F(composer, keyHash, W0.h_2.h)
        g0.g_2.N(composer, W0.h_2.i)
        g0.g_2.S(composer, nodeModifier, W0.h_2.c)
        val spacing = o8.v_2.q(12, composer)
        val modifier = w0.n_2.a
        G.c_2.c(composer, G.l0_2.c(modifier, spacing))
        val groupKey: Int
        val stringName: Int
        // Only page 0 gets the first group key and string. Every other index, including any above
        // 1, gets the second pair.
        if (page == 0) {
            groupKey = -2145757595
            stringName = 2131952128
        } else {
            groupKey = -2145756347
            stringName = 2131952129
        }
        val title = androidx.datastore.preferences.protobuf.U_2.g(composer, groupKey, stringName, composer, false)
        val fontSize = o8.v_2.r(12, composer)
        val fontWeight = l1.s_2.e
        val textColor = D0.x_2.e
        val fontFamily = qb.c_2.a
        val columnScope = G.v_2.a
        A1_2.b(
            title,
            G.l0_2.n(
                G.c_2.l(
                    A.u_2.e(
                        G.v_2.a(columnScope, modifier, 0.11f), com.bumptech.glide.f_2.j(2131099815, composer),
                        O.f_2.a(o8.v_2.q(10, composer))
                    ), o8.v_2.q(24, composer), 0.0f, 2
                ), 2
            ), textColor, fontSize, null, fontWeight, fontFamily, 0L, null, s1.k(3),
            0L, 0, false, 0, 0, null, composer, 1769856, 0, 130448
        )
        G.c_2.c(composer, G.l0_2.c(modifier, o8.v_2.q(8, composer)))
        composer.W(-2145734685)
        // Two step images per page, looked up by drawable name
        for (step in 1 until 3) {
            val websiteName = website
            val resourceName = StringBuilder()
            // For page 0, step 1 with dark on, the suffix becomes _p1_img1_dark, which O0.a_2.o
            // combines with a per-ordinal prefix such as insta.
            resourceName.append("_p" + (page + 1) + "_img" + step)
            if (dark) {
                resourceName.append("_dark")
            }
            val suffix = resourceName.toString()
            // The prefix depends only on the enum ordinal, so reordering the WebsiteType constants
            // changes which images load. An ordinal above 8 throws.
            val drawableName: String = when (websiteName.ordinal) {
                0 -> O0.a_2.o("fb", suffix)
                1 -> O0.a_2.o("insta", suffix)
                2 -> O0.a_2.o("twitter", suffix)
                3 -> O0.a_2.o("imdb", suffix)
                4 -> O0.a_2.o("aparat", suffix)
                5 -> O0.a_2.o("tiktok", suffix)
                6 -> O0.a_2.o("reddit", suffix)
                7 -> O0.a_2.o("pinterest", suffix)
                8 -> O0.a_2.o("general", suffix)
                else -> throw Fe.p_2(0)
            }
            val context = composer.j(LocalContext) as Context
            val nameChanged = composer.f(drawableName)
            var imageRes = composer.L()
            // The resolved id is cached per drawableName. getIdentifier returns 0 for an unknown
            // name, which maps to the fallback 2131231286.
            if (nameChanged || imageRes === g0.l.a) {
                val identifier = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
                val found: Int? = if (identifier == 0) null else identifier
                imageRes = found ?: 2131231286
                composer.h0(imageRes)
            }
            A.u_2.b(
                ComposeHelpers.imagePainter((imageRes as Number).toInt(), 0, composer), e4.a_2.h(step, "Step ", " Image"),
                G.c_2.l(G.v_2.a(columnScope, G.l0_2.b(modifier, 1.0f), 1.0f), 0.0f, o8.v_2.q(8, composer), 1), null, null, 0.0f, null, composer,
                8, 120
            )
        }
        // p(false) pairs with W(-2145734685) before the loop, and p(true) pairs with the a0() that
        // started the column node.
        composer.p(false)
        composer.p(true)
        return Unit
    }
}
