/*
 * Holds two two-argument callbacks selected by classId. Branch 0 draws a splash layout from four
 * refs (logo, two-colored title, native ad and progress bar), and branch 1 draws the content for
 * one target of an animated transition. The public constructors fix classId and map their
 * arguments into six generic fields, so what each field holds depends on the branch. In both
 * branches p0 is the composer and p1 is a changed mask given as a Number. Values that must persist
 * across calls are read with composer.L and stored with composer.h0, and each is rebuilt only when
 * it is missing or a watched input reports a change.
 */
package app.ui2

import android.app.Activity
import android.util.Log
import ads.NativeAds
import kotlin.jvm.internal.Lambda
import theme.Fonts
import ui.RefConstraints

/**
 * Lambda<Any?>(2) declares an arity of two, matching invoke(p0, p1).
 */
class SplashScreenLambda private constructor(
    @JvmField val classId: Int,
    @JvmField val source: Any?,
    @JvmField val provider: Any?,
    @JvmField val action: Any?,
    @JvmField val owner: Any?,
    @JvmField val content: Any?,
    @JvmField val key: Any?
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Maps shownState to source, layoutScope to provider, onAction to action, activity to owner,
     * progressState to content and resultState to key, with classId 0.
     */
    constructor(
        shownState: g0.d0_2,
        layoutScope: A1.i_2,
        onAction: Function0<*>,
        activity: Activity,
        progressState: g0.i0_2,
        resultState: g0.d0_2
    ) : this(0, shownState, layoutScope, onAction, activity, progressState, resultState)

    /**
     * Maps transition to source, transitionSpec to provider, contentScope to action, stateHolder
     * to owner, itemContent to content and targetState to key, with classId 1.
     */
    constructor(
        transition: y.y0_2,
        targetState: Any?,
        transitionSpec: Function1<*, *>,
        contentScope: x.n_2,
        stateHolder: u0.p_2,
        itemContent: q0.o_2
    ) : this(1, transition, transitionSpec, contentScope, stateHolder, itemContent, targetState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p0 as g0.I_2
                val changed = (p1 as Number).toInt()
                val resultState = key as g0.d0_2
                val activity = owner as Activity
                val layoutScope = provider as A1.i_2
                // The branch is skipped only when the bits under mask 3 equal 2 and composer.A()
                // returns true. Example: changed = 2 with A() true calls composer.R alone.
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    (source as g0.d0_2).setValue(Unit)
                    layoutScope.d()
                    composer.W(1561745637)
                    // The four refs are taken in a fixed order; later the title's constraints
                    // refer to logoRef and the ad's constraints refer to progressRef.
                    val refs = layoutScope.c().b as A1.i_2
                    val logoRef = refs.b()
                    val titleRef = refs.b()
                    val progressRef = refs.b()
                    val adRef = refs.b()
                    val logo = gb.c_2.Q(2131231746, 0, composer)
                    val logoSize = o8.v_2.q(95, composer)
                    val modifier = w0.n_2.a
                    val logoModifier = G.l0_2.i(modifier, logoSize)
                    var logoConstraints = composer.L()
                    val empty = g0.l.a
                    // The logo and progress constraints come from shared SplashLambdas values and
                    // are stored once, because they watch no inputs.
                    if (logoConstraints === empty) {
                        logoConstraints = SplashLambdas.logoConstraints
                        composer.h0(logoConstraints)
                    }
                    A.u_2.b(
                        logo, "Splash Screen Logo",
                        A1.i_2.a(logoModifier, logoRef, logoConstraints as Function1<*, *>),
                        null, null, 0.0f, null, composer, 56, 120
                    )
                    // Two-colored title text
                    composer.W(-1473625948)
                    val title = h1.d_2()
                    composer.W(-1473625138)
                    val firstColor = com.bumptech.glide.f_2.j(2131100774, composer)
                    val fontFamily = Fonts.appFontFamily
                    val fontWeight = l1.s_2.h
                    val firstSize = o8.v_2.r(16, composer)
                    // Same pattern as the title in the top bar: the index from title.d is closed
                    // in finally, so the " " appended next carries neither color.
                    val firstIndex = title.d(
                        app.ui.E_2(
                            firstColor, firstSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null,
                            0L, null, null, 65496
                        )
                    )
                    try {
                        title.b(i4.H_2.C(2131951946, composer))
                    } finally {
                        title.c(firstIndex)
                    }
                    composer.p(false)
                    title.b(" ")
                    composer.W(-1473612973)
                    val secondColor = com.bumptech.glide.f_2.j(2131099754, composer)
                    val secondSize = o8.v_2.r(16, composer)
                    val secondIndex = title.d(
                        app.ui.E_2(
                            secondColor, secondSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null,
                            0L, null, null, 65496
                        )
                    )
                    try {
                        title.b(i4.H_2.C(2131951826, composer))
                    } finally {
                        title.c(secondIndex)
                    }
                    composer.p(false)
                    val text = title.e()
                    composer.p(false)
                    val titleModifier = G.c_2.m(modifier, 0.0f, o8.v_2.q(8, composer), 0.0f, 0.0f, 13)
                    val logoChanged = composer.f(logoRef)
                    var titleConstraints = composer.L()
                    // The title constraints depend on logoRef, so RefConstraints(logoRef, 23) is
                    // rebuilt whenever composer.f reports that logoRef changed.
                    if (logoChanged || titleConstraints === empty) {
                        titleConstraints = RefConstraints(logoRef, 23)
                        composer.h0(titleConstraints)
                    }
                    d0.A1_2.c(
                        text, A1.i_2.a(titleModifier, titleRef, titleConstraints as Function1<*, *>), 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, null, composer, 0, 262140
                    )
                    // Native ad placed above the progress bar
                    val adModifier = G.l0_2.b(modifier, 1.0f)
                    val progressChanged = composer.f(progressRef)
                    var adConstraints = composer.L()
                    // The ad constraints are keyed to progressRef and use code 24, unlike the
                    // title's 23.
                    if (progressChanged || adConstraints === empty) {
                        adConstraints = RefConstraints(progressRef, 24)
                        composer.h0(adConstraints)
                    }
                    val constrainedAd = A1.i_2.a(adModifier, adRef, adConstraints as Function1<*, *>)
                    val loadState = SplashScreen.nativeLoadingState
                    var onAdState = composer.L()
                    // The ad state callback comes from SplashLambdas and is stored once; the load
                    // state is read fresh from SplashScreen on every run.
                    if (onAdState === empty) {
                        onAdState = SplashLambdas.nativeAdCallback
                        composer.h0(onAdState)
                    }
                    NativeAds.NativeAdView(activity, constrainedAd, loadState, onAdState as Function1<*, *>, composer, 3072)
                    // Logs SplashScreen.nativeLoadingState each time this branch runs.
                    Log.d("qowueoquowe", "SplashScreen: nativeLoadingState: " + SplashScreen.nativeLoadingState)
                    val progressModifier = G.l0_2.b(modifier, 1.0f)
                    var progressConstraints = composer.L()
                    if (progressConstraints === empty) {
                        progressConstraints = SplashLambdas.progressConstraints
                        composer.h0(progressConstraints)
                    }
                    val constrainedProgress =
                        A1.i_2.a(progressModifier, progressRef, progressConstraints as Function1<*, *>)
                    // The progress value is read through e() on the state passed as progressState.
                    val progress = (content as g0.i0_2).e()
                    // The non-short-circuit or makes both composer.h(activity) and
                    // composer.f(resultState) run every time. ScreenAction(3, activity,
                    // resultState) is rebuilt if either of them reports a change.
                    val finishChanged = composer.h(activity) or composer.f(resultState)
                    var onFinish = composer.L()
                    if (finishChanged || onFinish === empty) {
                        onFinish = ScreenAction(3, activity, resultState)
                        composer.h0(onFinish)
                    }
                    SplashScreen.LoadingProgress(
                        constrainedProgress, progress, 0.0f, 0L, 0L, 0.0f, 0L, 0L, onFinish as Function0<*>,
                        composer, 0
                    )
                    // Closes the W(1561745637) opened before the refs were taken; the
                    // W(-1473625948) pair was already closed right after title.e().
                    composer.p(false)
                }
            }

            else -> {
                val composer = p0 as g0.I_2
                val changed = (p1 as Number).toInt()
                val transitionSpec = provider as Function1<Any?, Any?>
                val contentScope = action as x.n_2
                val transition = source as y.y0_2
                // The content is emitted unless composer.O returns false for bit 0 and for whether
                // the bits under mask 3 differ from 2.
                if (composer.O(changed and 1, (changed and 3) != 2)) {
                    var rememberedTransform = composer.L()
                    val empty = g0.l.a
                    // transitionSpec(contentScope) is stored the first time only and then reused,
                    // even if transitionSpec is later different.
                    if (rememberedTransform === empty) {
                        rememberedTransform = transitionSpec.invoke(contentScope) as x.z_2
                        composer.h0(rememberedTransform)
                    }
                    val contentTransform = rememberedTransform as x.z_2
                    val segment = transition.f()
                    val currentState = transition.d
                    val targetState = segment.a()
                    val key = this.key
                    val targetChanged = composer.g(targetState == key)
                    var rememberedExit = composer.L()
                    // The exit transition is recomputed when composer.g reports that "target
                    // equals key" changed. It is x.P_2.b when this key is the target, otherwise
                    // the exit part of a fresh transitionSpec result.
                    if (targetChanged || rememberedExit === empty) {
                        rememberedExit = if (transition.f().a() == key) {
                            x.P_2.b
                        } else {
                            (transitionSpec.invoke(contentScope) as x.z_2).b
                        }
                        composer.h0(rememberedExit)
                    }
                    val exitTransition = rememberedExit as x.P_2
                    var rememberedVisibility = composer.L()
                    if (rememberedVisibility === empty) {
                        // The visibility holder is created once with the state at that moment; its
                        // a field is then set again on every run further down, so it follows the
                        // current state.
                        rememberedVisibility = x.i_2(key == currentState.getValue())
                        composer.h0(rememberedVisibility)
                    }
                    val visibilityModifier = rememberedVisibility as x.i_2
                    val enterTransition = contentTransform.a
                    val transformChanged = composer.h(contentTransform)
                    var rememberedLayout = composer.L()
                    // Rebuilt when composer.h reports a different contentTransform, so the layout
                    // wrapper doesn't keep an old transform.
                    if (transformChanged || rememberedLayout === empty) {
                        rememberedLayout = Q0.E_2(2, contentTransform)
                        composer.h0(rememberedLayout)
                    }
                    val layoutModifier = U0.C_2.k(rememberedLayout as Function3<*, *, *, *>)
                    val isCurrent = key == currentState.getValue()
                    visibilityModifier.a.setValue(isCurrent)
                    val itemModifier = layoutModifier.h(visibilityModifier)
                    val keyChanged = composer.h(key)
                    var rememberedVisible = composer.L()
                    // The visible predicate is built from key and is rebuilt when composer.h(key)
                    // reports a change.
                    if (keyChanged || rememberedVisible === empty) {
                        rememberedVisible = io.bidmachine.s_2(6, key)
                        composer.h0(rememberedVisible)
                    }
                    val visible = rememberedVisible as Function1<*, *>
                    val exitChanged = composer.f(exitTransition)
                    var rememberedDispose = composer.L()
                    if (exitChanged || rememberedDispose === empty) {
                        rememberedDispose = Id.b_2(9, exitTransition)
                        composer.h0(rememberedDispose)
                    }
                    // Passes the transition, predicate, modifiers, transitions and dispose
                    // callback together with the item content. q0.t_2.d wraps that content as
                    // x.c_2(owner, key, contentScope, content) under a fixed key.
                    x.u_2.a(
                        transition, visible, itemModifier, enterTransition, exitTransition,
                        rememberedDispose as Function2<*, *, *>,
                        q0.t_2.d(
                            -143346359,
                            x.c_2(owner as u0.p_2, key, contentScope, content as q0.o_2),
                            composer
                        ),
                        composer, 12582912
                    )
                } else {
                    composer.R()
                }
            }
        }
        return Unit
    }
}
