/*
 * Implements a two-argument function whose first argument is cast to g0.I_2 and second to a
 * Number, with kind picking one of two bodies. Each public constructor fixes kind and routes its
 * six arguments into the same six fields, so a field's meaning depends on kind. Both bodies share
 * one pattern: the value from composer.L() is reused unless it is the g0.m_2.a object or a
 * dependency check on composer returned true; otherwise a new value is built and passed to
 * composer.h0.
 */
package app.ui3

import android.app.Activity
import d0.b2_2
import java.util.Objects
import panel.ActivityPanel
import app.theme.AppFonts

/**
 * Kind 0 draws the splash screen layout, kind 1 draws one animated content item.
 */
class ComposeContentLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val visibleState: Any?,
    @JvmField val flag: Any?,
    @JvmField val viewModel: Any?,
    @JvmField val action: Any?,
    @JvmField val host: Any?,
    @JvmField val stateHolder: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 0 mapping: mutableState goes to visibleState, mutableState2 to flag,
     * constraintLayoutState to viewModel, function0 to action, activity to host and progressState
     * to stateHolder; invoke casts them back to these types, so other types throw
     * ClassCastException there.
     */
    constructor(
        mutableState: g0.b0_2,
        constraintLayoutState: A1.k,
        function0: Function0<*>,
        activity: Activity,
        progressState: g0.h0_2,
        mutableState2: g0.b0_2
    ) : this(0, mutableState, mutableState2, constraintLayoutState, function0, activity, progressState)

    /**
     * Kind 1 mapping, unrelated to the field names: transition goes to visibleState, targetKey to
     * flag, function1 to viewModel, scope to action, holder to host and content to stateHolder.
     */
    constructor(
        transition: y.r0_2,
        targetKey: Any?,
        function1: Function1<*, *>,
        scope: x.o_2,
        holder: u0.n_2,
        content: q0.q_2
    ) : this(1, transition, targetKey, function1, scope, holder, content)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as g0.I_2
                val changed = (changedArg as Number).toInt()
                val progressVisible = flag as g0.b0_2
                val activity = host as Activity
                val constraintLayoutState = viewModel as A1.k
                // Skipping is only considered when the low two bits of changed equal 2: changed =
                // 6 gives 6 and 3 = 2, so if composer.A() is also true only composer.R() runs;
                // changed = 3 always builds the layout.
                if (changed and 3 == 2 && composer.A()) {
                    composer.R()
                } else {
                    (visibleState as g0.b0_2).setValue(Unit)
                    constraintLayoutState.d()
                    composer.W(1561745637)
                    // The four b() results go in order to logoRef, titleRef, progressRef and
                    // panelRef; reordering these calls changes which result each element is
                    // attached to.
                    val helper = constraintLayoutState.c().b as A1.k
                    val logoRef = helper.b()
                    val titleRef = helper.b()
                    val progressRef = helper.b()
                    val panelRef = helper.b()
                    val logo = h4.M_2.H(2131231709, 0, composer)
                    val logoSize = h4.M_2.x(95, composer)
                    val modifier = w0.n_2.a
                    val logoModifier = G.s0_2.j(modifier, logoSize)
                    // SharedLambdas.logoConstraints takes nothing from this call, so it is stored
                    // only when composer.L() returns the g0.m_2.a object; the panel callback and
                    // progress constraints follow the same rule.
                    var logoConstraints = composer.L()
                    val empty = g0.m_2.a
                    if (logoConstraints === empty) {
                        logoConstraints = SharedLambdas.logoConstraints
                        composer.h0(logoConstraints)
                    }
                    A.w_2.b(
                        logo, "Splash Screen Logo", A1.k.a(logoModifier, logoRef, logoConstraints as Function1<*, *>),
                        null, null, 0.0f, null, composer, 56, 120
                    )

                    // Title made of two differently colored string resources
                    composer.W(-1473625948)
                    // Each styled segment hands the value from builder.d back to builder.c inside
                    // finally, so that call is made even if i4.a_2.K0 throws; builder.e() runs
                    // only after both segments.
                    val builder = h1.d_2()
                    composer.W(-1473625138)
                    val firstColor = app.rollout.A0_2.l(2131100773, composer)
                    val fontFamily = AppFonts.fontFamily
                    val fontWeight = l1.s_2.h
                    val firstSize = h4.M_2.y(16, composer)
                    val firstStyle = builder.d(
                        ui.compose.E_2(
                            firstColor, firstSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null,
                            0L, null, null, 65496
                        )
                    )
                    try {
                        builder.b(i4.a_2.K0(2131951965, composer))
                    } finally {
                        builder.c(firstStyle)
                    }
                    // Each composer.W key is closed by a composer.p(false) in nested order:
                    // -1473625138 after the first segment, -1473612973 after the second,
                    // -1473625948 once the title is built and 1561745637 at the end of the branch;
                    // a new W needs its own p(false).
                    composer.p(false)
                    builder.b(" ")
                    composer.W(-1473612973)
                    val secondColor = app.rollout.A0_2.l(2131099755, composer)
                    val secondSize = h4.M_2.y(16, composer)
                    val secondStyle = builder.d(
                        ui.compose.E_2(
                            secondColor, secondSize, fontWeight, null, null, fontFamily, null, 0L, null, null, null,
                            0L, null, null, 65496
                        )
                    )
                    try {
                        builder.b(i4.a_2.K0(2131951839, composer))
                    } finally {
                        builder.c(secondStyle)
                    }
                    composer.p(false)
                    val title = builder.e()
                    composer.p(false)
                    val titleModifier = G.c0_2.p(modifier, 0.0f, h4.M_2.x(8, composer), 0.0f, 0.0f, 13)
                    // The title constraints are built from logoRef, so they are rebuilt whenever
                    // composer.f(logoRef) reports true, not only on first use.
                    val logoRefChanged = composer.f(logoRef)
                    var titleConstraints = composer.L()
                    if (logoRefChanged || titleConstraints === empty) {
                        titleConstraints = ReferenceConstraints(logoRef, 2)
                        composer.h0(titleConstraints)
                    }
                    b2_2.c(
                        title, A1.k.a(titleModifier, titleRef, titleConstraints as Function1<*, *>), 0L, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, null, null, composer, 0, 262140
                    )

                    val panelActivity = host as Activity
                    val panelSize = G.s0_2.c(modifier, 1.0f)
                    val progressRefChanged = composer.f(progressRef)
                    var panelConstraints = composer.L()
                    // The panel's constraints are built from progressRef, not panelRef, so a true
                    // composer.f(progressRef) rebuilds them; panelRef is only attached through
                    // A1.k.a.
                    if (progressRefChanged || panelConstraints === empty) {
                        panelConstraints = ReferenceConstraints(progressRef, 3)
                        composer.h0(panelConstraints)
                    }
                    val panelModifier = A1.k.a(panelSize, panelRef, panelConstraints as Function1<*, *>)
                    val panelConfig = SplashScreen.panelConfig
                    var panelCallback = composer.L()
                    if (panelCallback === empty) {
                        panelCallback = SharedLambdas.onPanelEvent
                        composer.h0(panelCallback)
                    }
                    ActivityPanel.Panel(
                        panelActivity, panelModifier, panelConfig, panelCallback as Function1<*, *>, composer, 3072
                    )
                    Objects.toString(SplashScreen.panelConfig)

                    val progressSize = G.s0_2.c(modifier, 1.0f)
                    var progressConstraints = composer.L()
                    if (progressConstraints === empty) {
                        progressConstraints = SharedLambdas.progressConstraints
                        composer.h0(progressConstraints)
                    }
                    val progressModifier =
                        A1.k.a(progressSize, progressRef, progressConstraints as Function1<*, *>)
                    val progress = (stateHolder as g0.h0_2).g()
                    // Infix or does not short-circuit, so composer.h(activity) and
                    // composer.f(progressVisible) both always run; ActivityAction(activity, 1,
                    // progressVisible) is rebuilt when either is true.
                    val finishChanged = composer.h(activity) or composer.f(progressVisible)
                    var onFinished = composer.L()
                    if (finishChanged || onFinished === empty) {
                        onFinished = ActivityAction(activity, 1, progressVisible)
                        composer.h0(onFinished)
                    }
                    SplashScreen.SplashProgress(
                        progressModifier, progress, 0.0f, 0L, 0L, 0.0f, 0L, 0L, onFinished as Function0<*>,
                        composer, 0
                    )
                    composer.p(false)
                }
                return Unit
            }
            else -> {
                val composer = composerArg as g0.I_2
                val changed = (changedArg as Number).toInt()
                @Suppress("UNCHECKED_CAST")
                val transitionSpec = viewModel as (Any?) -> Any?
                val scope = action as x.o_2
                val transition = visibleState as y.r0_2
                // composer.O receives changed and 1 plus whether the low two bits differ from 2:
                // changed = 3 passes 1 and true, changed = 2 passes 0 and false; when O returns
                // false only composer.R() runs.
                if (composer.O(changed and 1, changed and 3 != 2)) {
                    var remembered = composer.L()
                    val empty = g0.m_2.a
                    if (remembered === empty) {
                        // transitionSpec is called with scope only when nothing is stored yet; its
                        // result must be an x.D_2, and enter is later read from its a field.
                        remembered = transitionSpec.invoke(scope) as x.D_2
                        composer.h0(remembered)
                    }
                    val contentTransform = remembered as x.D_2
                    val segment = transition.f()
                    val targetState = transition.d
                    val initialState = segment.a()
                    val key = flag
                    // composer.g receives whether the segment's a() equals key, so a change in
                    // that comparison forces the exit value to be recomputed.
                    val initialChanged = composer.g(initialState == key)
                    var rememberedExit = composer.L()
                    if (initialChanged || rememberedExit === empty) {
                        // If the segment's a() equals key the fixed x.W_2.b is used; otherwise
                        // transitionSpec is invoked again and only its b field is kept.
                        rememberedExit = if (transition.f().a() == key) {
                            x.W_2.b
                        } else {
                            (transitionSpec.invoke(scope) as x.D_2).b
                        }
                        composer.h0(rememberedExit)
                    }
                    val exit = rememberedExit as x.W_2
                    var rememberedVisibility = composer.L()
                    if (rememberedVisibility === empty) {
                        // The x.j_2 object is created once from the first comparison of key with
                        // targetState.getValue(); later calls keep it current through the setValue
                        // on its a field.
                        rememberedVisibility = x.j_2(key == targetState.getValue())
                        composer.h0(rememberedVisibility)
                    }
                    val visibility = rememberedVisibility as x.j_2
                    val enter = contentTransform.a
                    val transformChanged = composer.h(contentTransform)
                    var rememberedLayout = composer.L()
                    if (transformChanged || rememberedLayout === empty) {
                        rememberedLayout = x.c_2(contentTransform)
                        composer.h0(rememberedLayout)
                    }
                    val layout = rememberedLayout as Function3<*, *, *, *>
                    val layoutModifier = U0.B_2.j(w0.n_2.a, layout)
                    val isTarget = key == targetState.getValue()
                    // isTarget is recomputed and written on every non-skipped call, so visibility
                    // follows targetState although the object itself is kept.
                    visibility.a.setValue(isTarget)
                    val contentModifier = layoutModifier.d(visibility)
                    val itemTransition = visibleState as y.r0_2
                    val keyChanged = composer.h(key)
                    var rememberedPredicate = composer.L()
                    // The predicate and the exit callback each depend on one input, key or exit,
                    // and are rebuilt only when the matching composer check returns true.
                    if (keyChanged || rememberedPredicate === empty) {
                        rememberedPredicate = A0.r_2(21, key)
                        composer.h0(rememberedPredicate)
                    }
                    val visiblePredicate = rememberedPredicate as Function1<*, *>
                    val exitChanged = composer.f(exit)
                    var rememberedExitCallback = composer.L()
                    if (exitChanged || rememberedExitCallback === empty) {
                        rememberedExitCallback = X0.a_2(6, exit)
                        composer.h0(rememberedExitCallback)
                    }
                    // The last content lambda wraps host, key, scope and stateHolder into x.d_2
                    // under key -143346359, so the item body receives those four values.
                    x.w_2.a(
                        itemTransition, visiblePredicate, contentModifier, enter, exit,
                        rememberedExitCallback as Function2<*, *, *>,
                        q0.v_2.d(-143346359, x.d_2(host as u0.n_2, key, scope, stateHolder as q0.q_2), composer),
                        composer, 12582912
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
