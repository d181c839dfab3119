/*
 * Builds one of two constrained layouts inside a constraint scope, chosen by selector: an option
 * card with a title and details, or a title with a scaled action button. The two public
 * constructors fix the selector and store their arguments in shared fields whose names do not
 * match what each branch casts them to. Each branch relies on its constructor's field mapping, so
 * changing that mapping breaks the casts. Each run that is not skipped writes Unit to state, calls
 * scope.d() and takes fresh references from scope.c().b. Every constraint lambda and click
 * callback comes from composer.L(). It is rebuilt and passed to composer.h0 only when the g0.l.a
 * sentinel comes back or a key check reports a change.
 */
package app.download.ui

import G.a0_2
import G.l0_2
import android.app.Activity
import common.DownloadOption
import common.FeatureItem
import d0.A1_2
import d0.Z0
import g0.I_2
import g0.X0_2
import g0.d0_2
import kotlin.jvm.internal.Lambda
import screens.FeatureClickAction
import screens.ScreenConstraints
import theme.AppFonts

/**
 * ConstraintLayout content lambda.
 * selector 0 = option card with title and details, 1 = titled action button.
 */
class OnboardingPageLambda private constructor(
    val selector: Int,
    val state: d0_2,
    val scope: A1.i_2,
    val dismissAction: Function0<*>,
    val downloadItem: Any?,
    val fullScreen: Any?,
    val payload: Boolean,
    val onAction: Any?,
    val darkModeState: Any?,
    val sheetState: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Selector 1 form. item goes into downloadItem, activity into fullScreen, enabled into
     * payload, onClick into onAction, scaleState into darkModeState and clickState into
     * sheetState. The button branch casts them back in exactly this mapping.
     */
    constructor(
        state: d0_2,
        scope: A1.i_2,
        dismissAction: Function0<*>,
        item: FeatureItem,
        activity: Activity,
        enabled: Boolean,
        onClick: Function1<*, *>,
        scaleState: X0_2,
        clickState: d0_2,
    ) : this(1, state, scope, dismissAction, item, activity, enabled, onClick, scaleState, clickState)

    /**
     * p1 must be the composer and p2 a Number holding change flags, or the casts throw
     * ClassCastException. Any selector other than 0 takes the button branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val value = g0.l.a
        when (selector) {
            0 -> {
                // Option card, title and details laid out with constraints
                val composer = p1 as I_2
                val changed = (p2 as Number).toInt()
                // The body is skipped, and only composer.R() runs, when the low two flag bits
                // equal 2 and composer.A() returns true. For example, changed = 6 gives 6 and 3 =
                // 2.
                if (changed and 3 == 2 && composer.A()) {
                    composer.R()
                } else {
                    // The state write and scope.d() run before any reference is taken, on every
                    // pass that is not skipped.
                    state.value = Unit
                    scope.d()
                    // Paired with the composer.p(false) at the end of this branch, so any path
                    // through the body must reach that call.
                    composer.W(1664857018)
                    val refs = scope.c().b as A1.i_2
                    // The three references come from successive refs.b() calls. Their order alone
                    // decides which one constrains the card, the title and the details.
                    val cardRef: A1.c_2 = refs.b()
                    val titleRef: A1.c_2 = refs.b()
                    val detailsRef: A1.c_2 = refs.b()
                    // Despite its name, this holds the card constraint lambda. It has no key, so
                    // ConstrainLambdas.cardConstraints is passed to h0 only when the sentinel is
                    // returned.
                    var borderSize = composer.L()
                    if (borderSize === value) {
                        borderSize = ConstrainLambdas.cardConstraints
                        composer.h0(borderSize)
                    }
                    val cardConstraints = borderSize as Function1<*, *>
                    val base: w0.n_2 = w0.n_2.a
                    val cardModifier: w0.q_2 = A1.i_2.a(base, cardRef, cardConstraints)
                    val shape: O.e_2 = O.f_2.a(8)
                    val colors: d0.s_2 = Z0.j(com.bumptech.glide.f_2.j(2131099752, composer), 0L, composer, 14)
                    val elevation: d0.t_2 = Z0.k(0, 0.0f, 0.0f, 0.0f, 0.0f, 62)
                    // The selector 0 constructor stores badgeText in darkModeState. It becomes the
                    // card content through U.j_2(3, badgeText).
                    val badgeText = darkModeState as String
                    Z0.c(
                        cardModifier, shape, colors, elevation, null,
                        q0.t_2.d(-40355496, U.j_2(3, badgeText), composer), composer, 196608, 16
                    )
                    val fontSize = o8.v_2.r(10, composer)
                    val weight: l1.s_2 = l1.s_2.h
                    val fontFamily: l1.l = AppFonts.fontFamily
                    val color = com.bumptech.glide.f_2.j(2131100774, composer)
                    val titleBase: w0.q_2 = l0_2.c(base, 32)
                    // The title constraints depend on cardRef, so they are rebuilt when
                    // composer.f(cardRef) reports a change as well as on the sentinel.
                    val cardChanged = composer.f(cardRef)
                    var titleConstraints = composer.L()
                    if (cardChanged || titleConstraints === value) {
                        titleConstraints = RefConstraints(cardRef, 0)
                        composer.h0(titleConstraints)
                    }
                    val titleModifier: w0.q_2 = A1.i_2.a(titleBase, titleRef, titleConstraints as Function1<*, *>)
                    // The title string is read from downloadItem, where the selector 0 constructor
                    // stores its title argument.
                    A1_2.b(
                        downloadItem as String, titleModifier, color, fontSize, null, weight, fontFamily, 0L, null,
                        null, 0L, 2, false, 2, 0, null, composer, 1769472, 3120, 120720
                    )
                    // In this branch sheetState holds the DownloadOption, and only its detail is
                    // used.
                    val detail = (sheetState as DownloadOption).detail
                    // Boolean or evaluates both sides, so composer.f runs for titleRef and cardRef
                    // on every pass, unlike ||.
                    val refsChanged = composer.f(titleRef) or composer.f(cardRef)
                    var detailsConstraints = composer.L()
                    if (refsChanged || detailsConstraints === value) {
                        // The details are constrained against both the title reference and the
                        // card reference.
                        detailsConstraints = TwoRefConstraints(titleRef, cardRef, 0)
                        composer.h0(detailsConstraints)
                    }
                    val detailsModifier: w0.q_2 =
                        A1.i_2.a(base, detailsRef, detailsConstraints as Function1<*, *>)
                    val detailLabel = fullScreen as String
                    val extraLabel = onAction as String
                    // detailLabel comes from fullScreen and extraLabel from onAction, following
                    // the selector 0 constructor mapping.
                    DownloadDialogsKt.OptionDetails(detail, detailLabel, payload, extraLabel, detailsModifier, composer, 0)
                    composer.p(false)
                }
                return Unit
            }
            else -> {
                // Title text and scaled action button
                val activity = fullScreen as Activity
                val composer = p1 as I_2
                val changed = (p2 as Number).toInt()
                val scaleState = darkModeState as X0_2
                if ((3 and changed) == 2 && composer.A()) {
                    composer.R()
                } else {
                    state.value = Unit
                    scope.d()
                    composer.W(889157475)
                    val refs = scope.c().b as A1.i_2
                    val titleRef: A1.c_2 = refs.b()
                    val buttonRef: A1.c_2 = refs.b()
                    val title = i4.H_2.C(2131952300, composer)
                    val fontFamily: l1.l = AppFonts.fontFamily
                    val weight: l1.s_2 = l1.s_2.h
                    val fontSize = o8.v_2.r(12, composer)
                    val color = com.bumptech.glide.f_2.j(2131100774, composer)
                    // The title and button constraints come from ScreenConstraints without keys,
                    // so each is passed to h0 only when the sentinel is returned.
                    var titleConstraints = composer.L()
                    if (titleConstraints === value) {
                        titleConstraints = ScreenConstraints.titleConstraints
                        composer.h0(titleConstraints)
                    }
                    val base: w0.n_2 = w0.n_2.a
                    A1_2.b(
                        title,
                        G.c_2.m(
                            G.c_2.j(A1.i_2.a(base, titleRef, titleConstraints as Function1<*, *>), o8.v_2.q(8, composer)),
                            o8.v_2.q(4, composer), 0.0f, 0.0f, 0.0f, 14
                        ),
                        color, fontSize, null, weight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                        1769472, 0, 130960
                    )
                    // The shape uses 12, and the content padding is passed to a0_2 as horizontal
                    // 16, vertical 8, horizontal 16, vertical 8.
                    val shape: O.e_2 = O.f_2.a(o8.v_2.q(12, composer))
                    val horizontal = o8.v_2.q(16, composer)
                    val vertical = o8.v_2.q(8, composer)
                    val contentPadding = a0_2(horizontal, vertical, horizontal, vertical)
                    val defaultPadding: a0_2 = d0.j_2.a
                    val elevation: d0.n_2 = d0.j_2.b(30, o8.v_2.q(5, composer), 0.0f)
                    val colors: d0.i_2 =
                        d0.j_2.a(com.bumptech.glide.f_2.j(2131099754, composer), 0L, 0L, 0L, composer, 14)
                    // scaleState.value is read as a Number twice, and the same float goes into
                    // both of the first two arguments after base.
                    val scaledModifier: w0.q_2 = D0.F_2.q(
                        base, (scaleState.value as Number).toFloat(),
                        (scaleState.value as Number).toFloat(), 0.0f, null, 524284
                    )
                    var buttonConstraints = composer.L()
                    if (buttonConstraints === value) {
                        buttonConstraints = ScreenConstraints.buttonConstraints
                        composer.h0(buttonConstraints)
                    }
                    val buttonModifier: w0.q_2 =
                        A1.i_2.a(scaledModifier, buttonRef, buttonConstraints as Function1<*, *>)
                    // A change in the item, activity, enabled flag or callback rebuilds
                    // FeatureClickAction. Because or does not short-circuit, all four checks run
                    // every time.
                    val clickChanged = composer.f(downloadItem as FeatureItem) or composer.h(activity) or
                        composer.g(payload) or composer.f(onAction as Function1<*, *>)
                    var onClick = composer.L()
                    if (clickChanged || onClick === value) {
                        val item = downloadItem as FeatureItem
                        val callback = onAction as Function1<*, *>
                        val clickState = sheetState as d0_2
                        val enabled = payload
                        val action = FeatureClickAction(item, activity, enabled, callback, clickState)
                        composer.h0(action)
                        onClick = action
                    }
                    val clickAction = onClick as Function0<*>
                    val clickState = sheetState as d0_2
                    // The button receives the cached click action, and its content gets clickState
                    // through U.j_2(6, clickState).
                    Z0.a(
                        clickAction, buttonModifier, false, shape, colors, elevation, contentPadding, null,
                        q0.t_2.d(-62336591, U.j_2(6, clickState), composer), composer, 805306368, 324
                    )
                    composer.p(false)
                }
                return Unit
            }
        }
    }

    /**
     * Selector 0 form. title goes into downloadItem, detailLabel into fullScreen, enabled into
     * payload, extraLabel into onAction, badgeText into darkModeState and option into sheetState,
     * which the option-card branch casts back.
     */
    constructor(
        state: d0_2,
        scope: A1.i_2,
        dismissAction: Function0<*>,
        title: String,
        option: DownloadOption,
        detailLabel: String,
        enabled: Boolean,
        extraLabel: String,
        badgeText: String,
    ) : this(0, state, scope, dismissAction, title, detailLabel, enabled, extraLabel, badgeText, option)
}
