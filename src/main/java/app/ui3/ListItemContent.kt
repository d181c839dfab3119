/*
 * Renders one of two kinds of composable content, reading its three constructor fields differently
 * for each. Kind 0 draws one clickable entry from a list of pairs: the first value gives an image
 * resource, the second a FeatureType that supplies the description and label, and a click runs a
 * cached ItemClickAction. Every other kind treats the fields as pager state, a loading flag and an
 * ad flag, and renders pages 0 to 2. On page 1 it chooses between a loading box, a native ad and
 * an OnboardingPage. Kept values are read with composer.L and stored with composer.h0.
 */
package app.ui3

import adviews.NativeAdContent
import adviews.NativeAdStyle
import ads.NativeAds
import android.app.Activity
import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.google.android.gms.ads.nativead.NativeAd
import d0.b2_2
import labels.FeatureLabels
import model.FeatureType
import prefs.Preferences
import java.util.Locale
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

/**
 * The three fields carry different types for each kind, so the caller must pass values that match
 * kind or the casts in invoke fail.
 */
class ListItemContent(
    @JvmField val kind: Int,
    @JvmField val activity: Any?,
    @JvmField val items: Any?,
    @JvmField val onItemSelected: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
        0 -> {
        val hostActivity = activity as Activity
        val entries = items as List<*>
        val onSelected = onItemSelected as Function1<*, *>
        val index = p1 as Int
        val composer = p2 as g0.I_2
        var changed = p3 as Int
        // When the caller leaves the 0x30 bits clear, they are filled from composer.d(index): 32
        // if it returns true, 16 otherwise.
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.d(index)) 32 else 16
        }
        // Example: changed = 144 already has 16 in the 0x30 bits, and 144 and 0x91 equals 144, so
        // O gets false as its second argument. With changed = 0 the bits become 16 or 32, and
        // neither gives 144 when combined with 0x91. When O returns false, only R runs and nothing
        // below is emitted.
        if (!composer.O(changed and 1, (changed and 0x91) != 144)) {
            composer.R()
        } else {
            val alignment = w0.b_2.n
            val modifier = w0.n_2.a
            val shaped = A0.i_2.a(G.s0_2.c(modifier, 1.0f), O.e_2.b(h4.M_2.x(8, composer)))
            val cachedSource = composer.L()
            val empty = g0.m_2.a
            val interactionSource = (if (cachedSource === empty) A.v_2.d(composer) else cachedSource) as E.j_2
            val ripple = d0.k1_2.b(2, D0.w_2.b(app.rollout.A0_2.l(2131099755, composer), 0.2f))
            // All four checks run on every pass because or does not short-circuit, so the number
            // of composer calls does not depend on which result comes first.
            val invalid = ((changed and 0x70) == 32) or (composer.h(hostActivity) or composer.f(entries)) or composer.f(onSelected)
            var onClick = composer.L()
            // A new ItemClickAction capturing the activity, list, index and callback replaces the
            // stored one when any input changed or nothing is stored yet.
            if (invalid || onClick === empty) {
                onClick = ItemClickAction(hostActivity, entries, index, onSelected)
                composer.h0(onClick)
            }
            val clickable = A.w_2.i(shaped, interactionSource, ripple, false, null, onClick as Function0<*>, 28)
            val measurePolicy = G.v_2.a(G.j_2.c, alignment, composer, 48)
            val compoundKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = z1.l.d(composer, clickable)
            val constructor = W0.h_2.b
            // Emit the layout node and apply its measure policy, locals, key hash and modifier.
            composer.a0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, measurePolicy, W0.h_2.f)
            g0.h_2.I(composer, localMap, W0.h_2.e)
            g0.h_2.v(composer, compoundKeyHash, W0.h_2.h)
            g0.h_2.D(composer, W0.h_2.i)
            g0.h_2.I(composer, materialized, W0.h_2.c)
            // entries[index] must be a Pair whose first is a Number and whose second is a
            // FeatureType. An index outside the list throws here, and each of the three reads
            // repeats the lookup and casts.
            val painter = h4.M_2.H(((entries[index] as Pair<*, *>).first as Number).toInt(), 0, composer)
            // Locale.ROOT keeps the lowercasing independent of the device language, so a constant
            // named AB_C always becomes ab_c.
            val description = ((entries[index] as Pair<*, *>).second as FeatureType).name.lowercase(Locale.ROOT)
            A.w_2.b(painter, description, G.c0_2.m(G.s0_2.j(modifier, h4.M_2.x(40, composer)), h4.M_2.x(3, composer)), null, U0.j_2.b,
                0.0f, null, composer, 24584, 104)
            val label = FeatureLabels.label((entries[index] as Pair<*, *>).second as FeatureType, composer)
            val fontSize = h4.M_2.y(10, composer)
            val fontWeight = l1.s_2.f
            b2_2.b(label, G.c0_2.p(modifier, 0.0f, h4.M_2.x(2, composer), 0.0f, 0.0f, 13), app.rollout.A0_2.l(2131100773, composer), fontSize,
                null, fontWeight, i4.a_2.G(q3.v_2.b(2131296256, null, 14)), 0L, null, null, 0L, 0, false, 0, 0,
                null, composer, 196608, 0, 130960)
            composer.p(true)
        }
        return Unit
    }

    else -> {
        // Any kind other than 0 reuses activity, items and onItemSelected as pager state and two
        // boolean state holders.
        val pagerState = activity as L.c_2
        val loadingState = items as g0.R0_2
        val adState = onItemSelected as g0.R0_2
        val page = p1 as Int
        val composer = p2 as g0.I_2
        val pageState = g0.h_2.G(page, composer)
        val invalid = composer.f(pagerState) or composer.f(pageState)
        var currentCheck = composer.L()
        val empty = g0.m_2.a
        if (invalid || currentCheck === empty) {
            currentCheck = A.e0_2(pagerState, 9, pageState)
            composer.h0(currentCheck)
        }
        val isCurrentPage = currentCheck as Function0<*>
        val invalidProducer = composer.f(pagerState) or composer.f(pageState)
        var producer = composer.L()
        if (invalidProducer || producer === empty) {
            producer = A.h_2(pagerState, pageState, null, 16)
            composer.h0(producer)
        }
        val produced = g0.h_2.A(composer, false, producer as Function2<*, *, *>)
        // Unlike the two values above, derived is built only when its slot is empty, not when
        // pagerState or pageState change.
        var derived = composer.L()
        if (derived === empty) {
            derived = g0.h_2.r(A.e0_2(isCurrentPage, 10, produced))
            composer.h0(derived)
        }
        val visibleState = derived as g0.R0_2
        // Each branch pairs its W call with p(false). Page 1 makes two W calls and two p(false)
        // calls, and any other page emits nothing between W and p(false).
        if (page != 0) {
            val darkModeAnimation = 2131886092
            if (page != 1) {
                if (page != 2) {
                    composer.W(637073722)
                    composer.p(false)
                } else {
                    composer.W(636553387)
                    // The darkMode preference picks the animation id: darkModeAnimation when true,
                    // 2131886091 when false. The page 1 fallback below makes the same choice.
                    OnboardingPage(if (!Preferences.getBoolean(Preferences(composer.j(AndroidCompositionLocals_androidKt.b) as Context),
                            "darkMode")) 2131886091 else darkModeAnimation, visibleState.value as Boolean,
                        i4.a_2.K0(2131952279, composer), i4.a_2.K0(2131952281, composer), composer, 0)
                    composer.p(false)
                }
            } else {
                composer.W(634699866)
                loadingState.value as Boolean
                val isLoading = loadingState.value as Boolean
                val modifier = w0.n_2.a
                // Loading takes priority: while isLoading is true the ad flag is not read, and
                // only the background box is emitted.
                if (isLoading) {
                    composer.W(634801391)
                    val background = A.w_2.e(G.c0_2.m(G.s0_2.o(G.s0_2.c(modifier, 1.0f), 3), h4.M_2.x(3, composer)),
                        app.rollout.A0_2.l(2131100670, composer), O.e_2.b(h4.M_2.x(5, composer)))
                    val boxPolicy = G.o_2.d(w0.b_2.a, false)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = z1.l.d(composer, background)
                    val constructor = W0.h_2.b
                    // Emit the layout node and apply its measure policy, locals, key hash and modifier.
                    composer.a0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, boxPolicy, W0.h_2.f)
                    g0.h_2.I(composer, localMap, W0.h_2.e)
                    g0.h_2.v(composer, compoundKeyHash, W0.h_2.h)
                    g0.h_2.D(composer, W0.h_2.i)
                    g0.h_2.I(composer, materialized, W0.h_2.c)
                    android.support.v4.media.session.b_2.e(0, composer)
                    composer.p(true)
                    composer.p(false)
                } else if (adState.value as Boolean) {
                    composer.W(635416493)
                    val background = A.w_2.e(G.s0_2.c(modifier, 1.0f).d(G.s0_2.c), app.rollout.A0_2.l(2131100670, composer),
                        O.e_2.b(h4.M_2.x(8, composer)))
                    val style = NativeAdStyle.NATIVE_FULL
                    // The type allows cachedAd to return null, and ad!! then throws, so adState
                    // must be true only while an ad is cached.
                    val ad: NativeAd? = NativeAds.cachedAd()
                    NativeAdContent.render(background, style, ad!!, false, composer, 48, 8)
                    composer.p(false)
                } else {
                    composer.W(636004346)
                    OnboardingPage(if (!Preferences.getBoolean(Preferences(composer.j(AndroidCompositionLocals_androidKt.b) as Context),
                            "darkMode")) 2131886091 else darkModeAnimation, visibleState.value as Boolean,
                        i4.a_2.K0(2131952279, composer), i4.a_2.K0(2131952281, composer), composer, 0)
                    composer.p(false)
                }
                composer.p(false)
            }
        } else {
            // Page 0 ignores the darkMode preference and always passes the fixed id 2131886093
            // with its own two strings.
            composer.W(634276406)
            OnboardingPage(2131886093, visibleState.value as Boolean, i4.a_2.K0(2131952293, composer),
                i4.a_2.K0(2131952275, composer), composer, 0)
            composer.p(false)
        }
        return Unit
    }
        }
    }
}
