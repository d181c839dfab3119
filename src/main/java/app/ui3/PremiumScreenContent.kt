/*
 * Builds one of three UI bodies, chosen by kind, as a two-argument function that takes a composer
 * and its changed flags. Kind 0 places a back button, the platform title, a help button and an
 * icon against constraint refs. Between runs it caches its click handlers, interaction sources and
 * constraint blocks in the composer. Kinds 1 and 2 only unpack their stored values and forward
 * them to x.f_2.a or x.w_2.d. The three public constructors fill the same generic fields with
 * different types, and invoke casts them back according to kind.
 */
package app.ui3

import android.app.Activity
import app.util.MediaUtils
import app.download.ChainConstraintLambda
import app.download.RefConstraintLambda
import app.ui3.ClickAction
import app.theme.AppFonts as FontDefaults
import kotlin.jvm.internal.Lambda

/**
 * The primary constructor is private, so kind is always 0, 1 or 2. The fields are named for kind 0
 * and hold other types for the other kinds.
 */
class PremiumScreenContent private constructor(
    val kind: Int,
    val state: Any?,
    val viewModel: Any?,
    val onDismiss: Any?,
    val activity: Any?,
    val item: Any?,
    val onClick: Function1<Any?, Any?>,
    // Icon resource of the premium header, changed flags for the other variants
    val changedBits: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    constructor(
        state: g0.b0_2<Any?>,
        viewModel: A1.k,
        onDismiss: Function0<Any?>,
        activity: Activity,
        item: ClickAction,
        onClick: Function1<Any?, Any?>,
        changedBits: Int,
    ) : this(0, state, viewModel, onDismiss, activity, item, onClick, changedBits)

    /**
     * Kind 1 shifts its arguments: key goes to state, anchor to viewModel, text to onDismiss,
     * callback to activity and payload to item, and invoke reads them back from those fields.
     */
    constructor(
        key: Any?,
        onClick: Function1<Any?, Any?>,
        anchor: w0.c_2,
        text: String,
        callback: Function1<Any?, Any?>,
        payload: q0.q_2,
        changedBits: Int,
    ) : this(1, key, anchor, text, callback, payload, onClick, changedBits)

    /**
     * Kind 2 maps listState to state, modifier to viewModel, first to onDismiss, second to
     * activity and payload to item.
     */
    constructor(
        listState: y.r0_2,
        onClick: Function1<Any?, Any?>,
        modifier: w0.q_2,
        first: x.V_2,
        second: x.W_2,
        payload: q0.q_2,
        changedBits: Int,
    ) : this(2, listState, modifier, first, second, payload, onClick, changedBits)

    override fun invoke(composerArg: Any?, changedArg: Any?) {
        when (kind) {
            0 -> {
                val composer = composerArg as g0.I_2
                val changed = (changedArg as Number).toInt()
                val hostActivity = activity as Activity
                val scope = viewModel as A1.k
                val platform = item as ClickAction
                // When the low two bits of changed equal 2 and composer.A() returns true, only
                // composer.R() runs and nothing is drawn; for example, changed 6 has low bits 2.
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    (state as g0.b0_2<Any?>).value = Unit
                    scope.d()
                    composer.W(-487586847)
                    // Four refs are taken one after another from the same holder, and each is
                    // attached to exactly one element. The title and help constraint lambdas also
                    // capture neighbouring refs.
                    val refs = scope.c().b as A1.k
                    val backRef = refs.b()
                    val titleRef = refs.b()
                    val helpRef = refs.b()
                    val iconRef = refs.b()

                    // Back button
                    val backPainter = h4.M_2.H(2131230937, 0, composer)
                    val backColor = app.rollout.A0_2.l(2131100773, composer)
                    val backTint = D0.o_2(backColor, 5)
                    val companion = w0.n_2.a
                    val backSize = G.s0_2.j(G.s0_2.b(companion, 1.0f), 40f)
                    val circle: O.d_2 = O.e_2.a
                    val backModifier = A0.i_2.a(backSize, circle)
                    // Each interaction source is read back with composer.L() and is only created
                    // with A.v_2.d when that read returns the empty marker, so the same source is
                    // reused across runs.
                    val cachedBack = composer.L()
                    val empty: g0.T_2 = g0.m_2.a
                    val backInteractions = (if (cachedBack == empty) A.v_2.d(composer) else cachedBack) as E.j_2
                    val backRipple = d0.k1_2.b(2, D0.w_2.b(app.rollout.A0_2.l(2131099755, composer), 0.2f))
                    // The non-short-circuit or runs every composer check on each pass, so the
                    // sequence of checks stays the same even when an earlier one is true.
                    val backChanged = composer.h(hostActivity) or composer.d(platform.ordinal) or composer.f(onClick)
                    var backClick = composer.L()
                    if (backChanged || backClick == empty) {
                        // The back click is rebuilt only when the activity, the platform ordinal
                        // or onClick changed, or when nothing was cached yet.
                        backClick = PlatformClickLambda(3, hostActivity, platform, onClick)
                        composer.h0(backClick)
                    }
                    val backClickable = A.w_2.i(
                        backModifier, backInteractions, backRipple, false, null,
                        backClick as Function0<Unit>, 28
                    )
                    // The back constraint block is a shared value, so it is cached once with no
                    // input check.
                    var backConstraints = composer.L()
                    if (backConstraints == empty) {
                        backConstraints = ConstraintBlocks.backIconConstraints
                        composer.h0(backConstraints)
                    }
                    val backConstrained = A1.k.a(backClickable, backRef, backConstraints as Function1<Any?, Unit>)
                    val padding = 8f
                    A.w_2.b(
                        backPainter, "Back", G.c0_2.m(backConstrained, padding), null, null, 0.0f,
                        backTint, composer, 56, 56
                    )

                    // Title
                    val title = MediaUtils.platformTitle(platform, composer)
                    val fontFamily: l1.l = FontDefaults.fontFamily
                    val bold = l1.s_2.h
                    val titleColor = app.rollout.A0_2.l(2131100773, composer)
                    val titleChanged = composer.f(backRef) or composer.f(helpRef)
                    var titleConstraints = composer.L()
                    if (titleChanged || titleConstraints == empty) {
                        // The title constraint lambda is built from backRef and helpRef and is
                        // rebuilt whenever either of them changes.
                        titleConstraints = ChainConstraintLambda(backRef, helpRef, 9)
                        composer.h0(titleConstraints)
                    }
                    d0.b2_2.b(
                        title,
                        G.c0_2.m(A1.k.a(companion, titleRef, titleConstraints as Function1<Any?, Unit>), padding),
                        titleColor, 0L, null, bold, fontFamily, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 1769472, 0, 130968
                    )

                    // Help button
                    val helpPainter = h4.M_2.H(2131231285, 0, composer)
                    val helpColor = app.rollout.A0_2.l(2131100773, composer)
                    val helpTint = D0.o_2(helpColor, 5)
                    // The help button and the icon are both sized 60, while the back button uses
                    // 40.
                    val buttonSize = 60f
                    val helpModifier = A0.i_2.a(G.s0_2.j(companion, buttonSize), circle)
                    val cachedHelp = composer.L()
                    val helpInteractions = (if (cachedHelp == empty) A.v_2.d(composer) else cachedHelp) as E.j_2
                    val helpRipple = d0.k1_2.b(2, D0.w_2.b(app.rollout.A0_2.l(2131099755, composer), 0.2f))
                    val helpChanged = composer.f(onClick) or composer.d(platform.ordinal)
                    var helpClick = composer.L()
                    if (helpChanged || helpClick == empty) {
                        // The help click captures onClick and the platform but not the activity,
                        // so it depends only on onClick and the platform ordinal.
                        helpClick = PlatformActionLambda(onClick, 4, platform)
                        composer.h0(helpClick)
                    }
                    val helpClickable = A.w_2.i(
                        helpModifier, helpInteractions, helpRipple, false, null,
                        helpClick as Function0<Unit>, 28
                    )
                    val iconRefChanged = composer.f(iconRef)
                    var helpConstraints = composer.L()
                    if (iconRefChanged || helpConstraints == empty) {
                        // The help constraint lambda is built from iconRef alone and is rebuilt
                        // only when that ref changes.
                        helpConstraints = RefConstraintLambda(iconRef, 18)
                        composer.h0(helpConstraints)
                    }
                    A.w_2.b(
                        helpPainter, "help",
                        G.c0_2.m(A1.k.a(helpClickable, helpRef, helpConstraints as Function1<Any?, Unit>), padding),
                        null, null, 0.0f, helpTint, composer, 56, 56
                    )

                    // Premium icon
                    val iconPainter = h4.M_2.H(changedBits, 0, composer)
                    val iconModifier = A0.i_2.a(
                        G.s0_2.j(A.w_2.e(companion, app.rollout.A0_2.l(2131099700, composer), D0.D_2.b), buttonSize),
                        circle
                    )
                    val cachedIcon = composer.L()
                    val iconInteractions = (if (cachedIcon == empty) A.v_2.d(composer) else cachedIcon) as E.j_2
                    val iconRipple = d0.k1_2.b(2, D0.w_2.b(app.rollout.A0_2.l(2131099755, composer), 0.2f))
                    val iconChanged = composer.h(hostActivity) or composer.d(platform.ordinal)
                    var iconClick = composer.L()
                    if (iconChanged || iconClick == empty) {
                        // The icon click captures the activity and the platform but not onClick,
                        // so a new onClick on its own does not rebuild it.
                        iconClick = PlatformActionLambda(hostActivity, 5, platform)
                        composer.h0(iconClick)
                    }
                    val iconClickable = A.w_2.i(
                        iconModifier, iconInteractions, iconRipple, false, null,
                        iconClick as Function0<Unit>, 28
                    )
                    var iconConstraints = composer.L()
                    if (iconConstraints == empty) {
                        iconConstraints = ConstraintBlocks.trailingIconConstraints
                        composer.h0(iconConstraints)
                    }
                    // Unlike the back and help images, the icon is drawn with no tint.
                    A.w_2.b(
                        iconPainter, "iconRes",
                        G.c0_2.m(A1.k.a(iconClickable, iconRef, iconConstraints as Function1<Any?, Unit>), padding),
                        null, null, 0.0f, null, composer, 56, 120
                    )
                    // This is the last call, made after all four elements, and it pairs with the
                    // composer.W call made before them.
                    composer.p(false)
                }
            }

            1 -> {
                val composer = composerArg as g0.I_2
                (changedArg as Number).toInt()
                val anchor = viewModel as w0.c_2
                val text = onDismiss as String
                val callback = activity as Function1<Any?, Any?>
                val payload = item as q0.q_2
                // Bit 0 of changedBits is forced on before g0.h_2.M turns it into the flags for
                // x.f_2.a; for example, 4 becomes 5.
                val flags = g0.h_2.M(changedBits or 1)
                x.f_2.a(state, onClick, anchor, text, callback, payload, composer, flags)
            }

            else -> {
                val composer = composerArg as g0.I_2
                (changedArg as Number).toInt()
                val listState = state as y.r0_2
                val modifier = viewModel as w0.q_2
                val first = onDismiss as x.V_2
                val second = activity as x.W_2
                val payload = item as q0.q_2
                val flags = g0.h_2.M(changedBits or 1)
                // As in kind 1, the unpacked fields go out with flags derived from changedBits or
                // 1, with onClick passed as the second argument.
                x.w_2.d(listState, onClick, modifier, first, second, payload, composer, flags)
            }
        }
    }
}
