/*
 * Builds one of three layouts in which each element is positioned by a constraint, picked by kind:
 * 0 gives a header with a cancel icon and up to four label/value text pairs; 1 gives a banner,
 * crown, title, subtitle, six feature rows, a detail row, a continue button, a footer and a back
 * action; any other value gives a task card with a thumbnail, an optional video overlay and an
 * info bar with a menu icon. The untyped fields callback, label, primary, extra and secondary are
 * cast to different types in each branch, so the values supplied must match the kind. Every branch
 * first calls contentTracker.setValue(Unit) and scope.d(), then takes its element refs from
 * scope.c().b and hands each element a constraint lambda that captures the refs it depends on.
 * Constraint and click lambdas are kept through the composer and rebuilt only when the sentinel
 * g0.m_2.a comes back or a dependency check reports a change.
 */
package app.download

import A1.k
import G.c0_2
import G.n0_2
import G.s0_2
import android.app.Activity
import android.content.Context
import app.theme.AppFonts
import app.ui.ImageContent
import app.ui3.ComposableLambdas
import app.ui3.ConstraintBlocks
import app.ui3.LanguageScreenKt
import app.ui3.PositionCallback
import app.ui3.StateUpdateAction
import app.ui3.WebsiteActionHandler
import app.util.MediaUtils
import d0.b2_2
import d0.j1_2
import app.rollout.A0_2
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import g0.b0_2
import java.io.File
import kotlin.jvm.internal.Lambda

/**
 * Content lambda of the ConstraintLayout-based screens; [kind] selects which screen is composed.
 */
class ComposeLambda(
    val contentTracker: b0_2,
    val scope: k,
    val onHelpersChanged: Function0<*>,
    val callback: Any?,
    val label: Any?,
    val primary: Any?,
    val extra: Any?,
    val secondary: Any?,
    val kind: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Builds a kind 1 instance by putting onContinue in callback, detail in label, context in
     * primary, onResult in extra and activity in secondary. Branch 1 of invoke casts each field
     * back to exactly these types, so reordering the arguments here makes those casts throw during
     * composition rather than at construction.
     */
    constructor(
        contentTracker: b0_2,
        scope: k,
        onHelpersChanged: Function0<*>,
        context: Context,
        onResult: Function1<*, *>,
        detail: String,
        onContinue: Function0<*>,
        activity: Activity
    ) : this(contentTracker, scope, onHelpersChanged, onContinue, detail, context, onResult, activity, 1)

    /**
     * Every branch casts p1 to g0.I_2 and p2 to Number before doing anything else, so a call with
     * other argument types, or with null, throws instead of composing. All three branches return
     * Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only 0 and 1 are matched explicitly. Every other value, negatives included, falls
        // through to the task card branch, which casts callback to DownloadTaskEntity.
        when (kind) {
            // Here callback is the cancel action, and label, primary, extra and secondary are the
            // four value strings, shown in that order.
            0 -> {
                val composer = p1 as g0.I_2
                val changed = (p2 as Number).toInt()
                val onCancel = callback as Function0<Unit>
                // The test looks at the low two bits of changed. With changed = 6, 6 and 3 = 2, so
                // composer.A() is consulted, and if it returns true only composer.R() runs and
                // nothing below is built. With changed = 7 the bits give 3, and && skips
                // composer.A() and builds the content.
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    // The same order, tracker update, then scope.d(), then refs from scope.c(),
                    // opens all three branches.
                    contentTracker.setValue(Unit)
                    scope.d()
                    // Opens the pair keyed -1609273140. Its matching composer.p(false) is the last
                    // call of this branch, after the optional fourth pair.
                    composer.W(-1609273140)
                    // Ten refs come from successive refs.b() calls before any element is placed.
                    // Each constraint lambda below captures the ref of the element it follows, so
                    // every ref must exist before the constraint that names it is built.
                    val refs = scope.c().b as k
                    val headerRef = refs.b()
                    val closeRef = refs.b()
                    val firstLabelRef = refs.b()
                    val firstValueRef = refs.b()
                    val secondLabelRef = refs.b()
                    val secondValueRef = refs.b()
                    val thirdLabelRef = refs.b()
                    val thirdValueRef = refs.b()
                    val fourthLabelRef = refs.b()
                    val fourthValueRef = refs.b()
                    // Text, colour, size and font come from fixed resource ids looked up through
                    // the composer. The colour id 2131100773 is shared by every text in this
                    // branch.
                    val headerText = i4.a_2.K0(2131951806, composer)
                    val headerColor = A0_2.l(2131100773, composer)
                    val headerSize = h4.M_2.y(14, composer)
                    val headerFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
                    // HeaderConstraints.title is stored only when the sentinel comes back. It has
                    // no dependency check because nothing from this pass is passed into it.
                    var headerConstraint = composer.L()
                    val empty = g0.m_2.a
                    if (headerConstraint === empty) {
                        headerConstraint = HeaderConstraints.title
                        composer.h0(headerConstraint)
                    }
                    val modifier = w0.n_2.a
                    b2_2.b(headerText, k.a(modifier, headerRef, headerConstraint as Function1<Any?, Unit>), headerColor,
                        headerSize, null, null, headerFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val closePainter = h4.M_2.H(2131231691, 0, composer)
                    val closeModifier = c0_2.m(s0_2.j(modifier, h4.M_2.x(40, composer)), h4.M_2.x(10, composer))
                    var closeConstraint = composer.L()
                    if (closeConstraint === empty) {
                        closeConstraint = HeaderConstraints.closeButton
                        composer.h0(closeConstraint)
                    }
                    // The close modifier is built from the 40 and 10 size calls before the
                    // constraint is joined, and constrainedClose is reused as the base of the
                    // clickable modifier below.
                    val constrainedClose = k.a(closeModifier, closeRef, closeConstraint as Function1<Any?, Unit>)
                    // Remembered lambdas are recreated only when the values they capture change.
                    val cancelChanged = composer.f(onCancel)
                    var cancelAction = composer.L()
                    // Without the composer.f(onCancel) flag, the instance stored on the first pass
                    // would keep the first onCancel, and a newer cancel callback passed later
                    // would never run.
                    if (cancelChanged || cancelAction === empty) {
                        cancelAction = EdgeConstraintLambda(0, onCancel)
                        composer.h0(cancelAction)
                    }
                    // cancelAction and constrainedClose both go into A.w_2.j, whose result becomes
                    // the icon's modifier. The icon is labelled "Cancel" and tinted with D0.w_2.j.
                    d0.T_2.a(closePainter, "Cancel", A.w_2.j(15, null, cancelAction as Function0<Unit>, constrainedClose, false),
                        D0.w_2.j, composer, 3128, 0)
                    val firstLabel = i4.a_2.K0(2131952232, composer)
                    val firstLabelColor = A0_2.l(2131100773, composer)
                    val firstLabelSize = h4.M_2.y(11, composer)
                    val firstLabelFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
                    // The first label captures headerRef with the integer 2. A new
                    // ChainConstraintLambda is made only if composer.f reports a different
                    // headerRef.
                    val firstLabelChanged = composer.f(headerRef)
                    var firstLabelConstraint = composer.L()
                    if (firstLabelChanged || firstLabelConstraint === empty) {
                        firstLabelConstraint = ChainConstraintLambda(headerRef, 2)
                        composer.h0(firstLabelConstraint)
                    }
                    b2_2.b(firstLabel, k.a(modifier, firstLabelRef, firstLabelConstraint as Function1<Any?, Unit>),
                        firstLabelColor, firstLabelSize, null, null, firstLabelFont, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 130992)
                    val firstValueColor = A0_2.l(2131100773, composer)
                    val firstValueSize = h4.M_2.y(10, composer)
                    val firstValueFont = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
                    // This uses or, not ||, so both composer.f calls run on every pass even when
                    // the first one already reports a change.
                    val firstValueChanged = composer.f(firstLabelRef) or composer.f(closeRef)
                    var firstValueConstraint = composer.L()
                    if (firstValueChanged || firstValueConstraint === empty) {
                        // This is the only constraint in the branch that captures two refs, the
                        // first label's and the close icon's, so a change in either rebuilds it.
                        firstValueConstraint = SpreadConstraintLambda(firstLabelRef, closeRef, 0)
                        composer.h0(firstValueConstraint)
                    }
                    val firstValueModifier = k.a(modifier, firstValueRef, firstValueConstraint as Function1<Any?, Unit>)
                    // label must be a non-null String. Any other value makes this cast throw
                    // during composition.
                    b2_2.b(label as String, firstValueModifier, firstValueColor, firstValueSize, null, null,
                        firstValueFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val secondLabel = i4.a_2.K0(2131951817, composer)
                    val secondLabelColor = A0_2.l(2131100773, composer)
                    val secondLabelSize = h4.M_2.y(11, composer)
                    val secondLabelFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
                    // From here on, each label captures the ref of the previous value and each
                    // value captures the ref of its own label. This continues the chain header,
                    // label, value, label, value down through the pairs.
                    val secondLabelChanged = composer.f(firstValueRef)
                    var secondLabelConstraint = composer.L()
                    if (secondLabelChanged || secondLabelConstraint === empty) {
                        secondLabelConstraint = ChainConstraintLambda(firstValueRef, 3)
                        composer.h0(secondLabelConstraint)
                    }
                    b2_2.b(secondLabel, k.a(modifier, secondLabelRef, secondLabelConstraint as Function1<Any?, Unit>),
                        secondLabelColor, secondLabelSize, null, null, secondLabelFont, 0L, null, null, 0L, 0, false, 0,
                        0, null, composer, 0, 0, 130992)
                    val secondValueColor = A0_2.l(2131100773, composer)
                    val secondValueSize = h4.M_2.y(10, composer)
                    val secondValueFont = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
                    val secondValueChanged = composer.f(secondLabelRef)
                    var secondValueConstraint = composer.L()
                    if (secondValueChanged || secondValueConstraint === empty) {
                        secondValueConstraint = ChainConstraintLambda(secondLabelRef, 4)
                        composer.h0(secondValueConstraint)
                    }
                    val secondValueModifier = k.a(modifier, secondValueRef, secondValueConstraint as Function1<Any?, Unit>)
                    // primary supplies the second value and has the same non-null String
                    // requirement as label.
                    b2_2.b(primary as String, secondValueModifier, secondValueColor, secondValueSize, null, null,
                        secondValueFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val thirdLabel = i4.a_2.K0(2131951949, composer)
                    val thirdLabelColor = A0_2.l(2131100773, composer)
                    val thirdLabelSize = h4.M_2.y(11, composer)
                    val thirdLabelFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
                    // The third label follows secondValueRef with the integer 5, and its value
                    // follows it with 6. Each chained constraint in this branch gets a distinct
                    // integer.
                    val thirdLabelChanged = composer.f(secondValueRef)
                    var thirdLabelConstraint = composer.L()
                    if (thirdLabelChanged || thirdLabelConstraint === empty) {
                        thirdLabelConstraint = ChainConstraintLambda(secondValueRef, 5)
                        composer.h0(thirdLabelConstraint)
                    }
                    b2_2.b(thirdLabel, k.a(modifier, thirdLabelRef, thirdLabelConstraint as Function1<Any?, Unit>),
                        thirdLabelColor, thirdLabelSize, null, null, thirdLabelFont, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 130992)
                    val thirdValueColor = A0_2.l(2131100773, composer)
                    val thirdValueSize = h4.M_2.y(10, composer)
                    val thirdValueFont = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
                    val thirdValueChanged = composer.f(thirdLabelRef)
                    var thirdValueConstraint = composer.L()
                    if (thirdValueChanged || thirdValueConstraint === empty) {
                        thirdValueConstraint = ChainConstraintLambda(thirdLabelRef, 6)
                        composer.h0(thirdValueConstraint)
                    }
                    val thirdValueModifier = k.a(modifier, thirdValueRef, thirdValueConstraint as Function1<Any?, Unit>)
                    // extra supplies the third value and must also be a String.
                    b2_2.b(extra as String, thirdValueModifier, thirdValueColor, thirdValueSize, null, null,
                        thirdValueFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    // secondary is cast before the length test, so it must be a non-null String
                    // even when the fourth pair ends up hidden.
                    val fourthValue = secondary as String
                    // The last label/value pair is only shown when its value is not empty.
                    if (fourthValue.length > 0) {
                        // Both arms open with their own key and close with composer.p(false).
                        // Whichever arm runs therefore leaves the same number of open pairs for
                        // the final p(false).
                        composer.W(-1605872162)
                        val fourthLabel = i4.a_2.K0(2131952554, composer)
                        val fourthLabelColor = A0_2.l(2131100773, composer)
                        val fourthLabelSize = h4.M_2.y(11, composer)
                        val fourthLabelFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
                        val fourthLabelChanged = composer.f(thirdValueRef)
                        var fourthLabelConstraint = composer.L()
                        if (fourthLabelChanged || fourthLabelConstraint === empty) {
                            // Continues the chain from thirdValueRef with the integer 0, and the
                            // fourth value follows fourthLabelRef with 1.
                            fourthLabelConstraint = ChainConstraintLambda(thirdValueRef, 0)
                            composer.h0(fourthLabelConstraint)
                        }
                        b2_2.b(fourthLabel, k.a(modifier, fourthLabelRef, fourthLabelConstraint as Function1<Any?, Unit>),
                            fourthLabelColor, fourthLabelSize, null, null, fourthLabelFont, 0L, null, null, 0L, 0, false,
                            0, 0, null, composer, 0, 0, 130992)
                        val fourthValueColor = A0_2.l(2131100773, composer)
                        val fourthValueSize = h4.M_2.y(10, composer)
                        val fourthValueFont = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
                        val fourthValueChanged = composer.f(fourthLabelRef)
                        var fourthValueConstraint = composer.L()
                        if (fourthValueChanged || fourthValueConstraint === empty) {
                            fourthValueConstraint = ChainConstraintLambda(fourthLabelRef, 1)
                            composer.h0(fourthValueConstraint)
                        }
                        val fourthValueModifier =
                            k.a(modifier, fourthValueRef, fourthValueConstraint as Function1<Any?, Unit>)
                        b2_2.b(fourthValue, fourthValueModifier, fourthValueColor, fourthValueSize, null, null,
                            fourthValueFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                        composer.p(false)
                    } else {
                        // When secondary has length 0, fourthLabelRef and fourthValueRef are still
                        // taken from refs but are attached to no element.
                        composer.W(-1604939992)
                        composer.p(false)
                    }
                    // Closes the pair keyed -1609273140 that was opened before the refs were
                    // taken.
                    composer.p(false)
                }
                return Unit
            }
            // The casts match the secondary constructor: secondary is the Activity, callback the
            // continue action, primary the Context and extra the result callback. The two
            // alignments are read once and reused by every feature row and by the footer.
            1 -> {
                val composer = p1 as g0.I_2
                val changed = (p2 as Number).toInt()
                val activity = secondary as Activity
                val onContinue = callback as Function0<Unit>
                val verticalAlignment = w0.b_2.k
                val horizontalAlignment = w0.b_2.n
                val context = primary as Context
                val onResult = extra as Function1<Any?, Unit>
                // This is the same skip test as kind 0. composer.A() is only consulted when the
                // low two bits of changed equal 2.
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    contentTracker.setValue(Unit)
                    scope.d()
                    composer.W(2039103222)
                    // Nine refs are taken up front. detailRef, continueRef and footerRef are
                    // captured by constraints built before their own elements are placed, so none
                    // of them can be fetched later.
                    val refs = scope.c().b as k
                    val closeRef = refs.b()
                    val bannerRef = refs.b()
                    val crownRef = refs.b()
                    val titleRef = refs.b()
                    val subtitleRef = refs.b()
                    val featuresRef = refs.b()
                    val detailRef = refs.b()
                    val continueRef = refs.b()
                    val footerRef = refs.b()
                    var bannerConstraint = composer.L()
                    val empty = g0.m_2.a
                    // ConstraintBlocks.banner is stored once, when the sentinel comes back, since
                    // it receives nothing from this pass.
                    if (bannerConstraint === empty) {
                        bannerConstraint = ConstraintBlocks.banner
                        composer.h0(bannerConstraint)
                    }
                    val modifier = w0.n_2.a
                    G.o_2.a(A0.i_2.f(s0_2.c(s0_2.d(k.a(modifier, bannerRef, bannerConstraint as Function1<Any?, Unit>),
                        h4.M_2.x(240, composer)), 1.0f), h4.M_2.H(2131231643, 0, composer), null, U0.j_2.e, 0.0f, null,
                        54), composer, 0)
                    // The close handler is rebuilt when either the composer.h(context) flag or the
                    // composer.f(onResult) flag is set. or keeps both calls running on every pass.
                    // The handler gets the integer 2 here and 1 for the back action at the end,
                    // and both wrap onResult.
                    val closeChanged = composer.h(context) or composer.f(onResult)
                    var closeAction = composer.L()
                    if (closeChanged || closeAction === empty) {
                        closeAction = WebsiteActionHandler(context, 2, onResult)
                        composer.h0(closeAction)
                    }
                    val closeModifier = c0_2.m(s0_2.j(modifier, h4.M_2.x(30, composer)), h4.M_2.x(3, composer))
                    val closeConstraintChanged = composer.f(crownRef)
                    var closeConstraint = composer.L()
                    if (closeConstraintChanged || closeConstraint === empty) {
                        // The close button's constraint captures crownRef although the crown is
                        // placed after it. This works only because every ref was taken before the
                        // first element.
                        closeConstraint = ChainConstraintLambda(crownRef, 10)
                        composer.h0(closeConstraint)
                    }
                    // closeAction, the constrained close modifier and
                    // ComposableLambdas.closeButtonContent go to j1_2.g together, with false as
                    // the third argument.
                    j1_2.g(closeAction as Function0<Unit>, k.a(closeModifier, closeRef, closeConstraint as Function1<Any?, Unit>),
                        false, null, ComposableLambdas.closeButtonContent, composer, 196608)
                    val crownPainter = h4.M_2.H(2131231648, 0, composer)
                    val crownModifier = s0_2.j(modifier, h4.M_2.x(70, composer))
                    var crownConstraint = composer.L()
                    if (crownConstraint === empty) {
                        crownConstraint = ConstraintBlocks.crown
                        composer.h0(crownConstraint)
                    }
                    A.w_2.b(crownPainter, "Crown", k.a(crownModifier, crownRef, crownConstraint as Function1<Any?, Unit>),
                        null, null, 0.0f, null, composer, 56, 120)
                    // Title and subtitle share textColor D0.w_2.f, AppFonts.family and s1.k(3).
                    // Only the title passes titleWeight, and their sizes come from 20 and 12.
                    val title = i4.a_2.K0(2131952542, composer)
                    val titleSize = h4.M_2.y(20, composer)
                    val textColor = D0.w_2.f
                    val fontFamily = AppFonts.family
                    val titleWeight = l1.s_2.h
                    // The chain runs crown, then title with 11, then subtitle with 12. Each link
                    // is rebuilt only when the ref it captures changes.
                    val titleChanged = composer.f(crownRef)
                    var titleConstraint = composer.L()
                    if (titleChanged || titleConstraint === empty) {
                        titleConstraint = ChainConstraintLambda(crownRef, 11)
                        composer.h0(titleConstraint)
                    }
                    b2_2.b(title, k.a(modifier, titleRef, titleConstraint as Function1<Any?, Unit>), textColor, titleSize,
                        null, titleWeight, fontFamily, 0L, null, s1.k(3), 0L, 0, false, 0, 0, null, composer, 1769856, 0,
                        130448)
                    val subtitle = i4.a_2.K0(2131951956, composer)
                    val subtitleSize = h4.M_2.y(12, composer)
                    val subtitleChanged = composer.f(titleRef)
                    var subtitleConstraint = composer.L()
                    if (subtitleChanged || subtitleConstraint === empty) {
                        subtitleConstraint = ChainConstraintLambda(titleRef, 12)
                        composer.h0(subtitleConstraint)
                    }
                    b2_2.b(subtitle, k.a(modifier, subtitleRef, subtitleConstraint as Function1<Any?, Unit>), textColor,
                        subtitleSize, null, null, fontFamily, 0L, null, s1.k(3), 0L, 0, false, 0, 0, null, composer,
                        1573248, 0, 130480)
                    // The features column captures bannerRef and detailRef, so it depends on
                    // elements on both sides. detailRef must already exist here, and the ref block
                    // above ensures that.
                    val featuresChanged = composer.f(bannerRef) or composer.f(detailRef)
                    var featuresConstraint = composer.L()
                    if (featuresChanged || featuresConstraint === empty) {
                        featuresConstraint = SpreadConstraintLambda(bannerRef, detailRef, 3)
                        composer.h0(featuresConstraint)
                    }
                    val featuresPadding = c0_2.n(k.a(modifier, featuresRef, featuresConstraint as Function1<Any?, Unit>),
                        h4.M_2.x(40, composer), h4.M_2.x(4, composer))
                    // The features modifier gets a background colour from id 2131100729 on top of
                    // the 40 and 4 padding, then goes through A.w_2.q with A.w_2.n(composer).
                    val featuresModifier = A.w_2.q(N7.b_2.D(A0_2.l(2131100729, composer), featuresPadding), A.w_2.n(composer))
                    // The column policy pairs G.j_2.d with horizontalAlignment. It is computed
                    // before the node is emitted, because the node setters below need it.
                    val columnPolicy = G.v_2.a(G.j_2.d, horizontalAlignment, composer, 54)
                    val columnHash = composer.T.hashCode()
                    val columnLocals = composer.l()
                    val materializedColumn = z1.l.d(composer, featuresModifier)
                    val columnConstructor = W0.h_2.b
                    // Emits a layout node: creates or reuses it, then sets policy, locals, key hash and modifier.
                    composer.a0()
                    if (composer.S) {
                        composer.k(columnConstructor)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, columnPolicy, W0.h_2.f)
                    g0.h_2.I(composer, columnLocals, W0.h_2.e)
                    g0.h_2.v(composer, columnHash, W0.h_2.h)
                    g0.h_2.D(composer, W0.h_2.i)
                    g0.h_2.I(composer, materializedColumn, W0.h_2.c)
                    // Opens the pair keyed -1103887433 around the loop. The composer.p(false)
                    // right after the loop closes it, and the following p(true) closes the column
                    // node.
                    composer.W(-1103887433)
                    // The list is rebuilt on every pass from six string ids, so there are always
                    // six rows in this fixed order. Each row emits its own node and closes it with
                    // composer.p(true) before the next row starts.
                    for (feature in listOf(i4.a_2.K0(2131951653, composer), i4.a_2.K0(2131952540, composer),
                        i4.a_2.K0(2131951939, composer), i4.a_2.K0(2131952308, composer),
                        i4.a_2.K0(2131951657, composer), i4.a_2.K0(2131951968, composer))) {
                        // Each row gets top padding from 4 and the 1.0f argument to s0_2.c. Its
                        // policy pairs G.j_2.a with verticalAlignment.
                        val rowModifier = s0_2.c(c0_2.p(modifier, 0.0f, h4.M_2.x(4, composer), 0.0f, 0.0f, 13), 1.0f)
                        val rowPolicy = n0_2.a(G.j_2.a, verticalAlignment, composer, 48)
                        val rowHash = composer.T.hashCode()
                        val rowLocals = composer.l()
                        val materializedRow = z1.l.d(composer, rowModifier)
                        val rowConstructor = W0.h_2.b
                        composer.a0()
                        if (composer.S) {
                            composer.k(rowConstructor)
                        } else {
                            composer.k0()
                        }
                        g0.h_2.I(composer, rowPolicy, W0.h_2.f)
                        g0.h_2.I(composer, rowLocals, W0.h_2.e)
                        g0.h_2.v(composer, rowHash, W0.h_2.h)
                        g0.h_2.D(composer, W0.h_2.i)
                        g0.h_2.I(composer, materializedRow, W0.h_2.c)
                        val checkPainter = h4.M_2.H(2131231659, 0, composer)
                        val checkTint = D0.w_2.j
                        // A row holds a check icon tinted D0.w_2.j and sized from 16, a spacer
                        // from c0_2.c sized from 6, and the feature text. The text gets a null
                        // modifier and weight l1.s_2.f.
                        d0.T_2.a(checkPainter, null, s0_2.j(modifier, h4.M_2.x(16, composer)), checkTint, composer, 3128, 0)
                        c0_2.c(composer, s0_2.m(modifier, h4.M_2.x(6, composer)))
                        val featureSize = h4.M_2.y(12, composer)
                        val featureColor = A0_2.l(2131100773, composer)
                        val featureFont = AppFonts.family
                        b2_2.b(feature, null, featureColor, featureSize, null, l1.s_2.f, featureFont, 0L, null, null, 0L,
                            0, false, 0, 0, null, composer, 1769472, 0, 130962)
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.p(true)
                    // The detail row sits between featuresRef and continueRef in a two-ref
                    // constraint with the integer 4. or keeps both change checks running.
                    val detailChanged = composer.f(featuresRef) or composer.f(continueRef)
                    var detailConstraint = composer.L()
                    if (detailChanged || detailConstraint === empty) {
                        detailConstraint = SpreadConstraintLambda(featuresRef, continueRef, 4)
                        composer.h0(detailConstraint)
                    }
                    // InfoRow gets its value from label, so label must be a String. The secondary
                    // constructor guarantees this by passing detail there.
                    LanguageScreenKt.InfoRow(c0_2.o(k.a(modifier, detailRef, detailConstraint as Function1<Any?, Unit>),
                        h4.M_2.x(24, composer), 0.0f, 2), i4.a_2.K0(2131952571, composer), label as String, composer, 0)
                    // buttonShape comes from 24, and the same 24 is used for the button's
                    // horizontal padding below.
                    val buttonShape = O.e_2.b(h4.M_2.x(24, composer))
                    // The continue button captures detailRef and footerRef with the integer 2. The
                    // footer is placed after the button, so footerRef must already exist from the
                    // ref block.
                    val continueChanged = composer.f(detailRef) or composer.f(footerRef)
                    var continueConstraint = composer.L()
                    if (continueChanged || continueConstraint === empty) {
                        continueConstraint = SpreadConstraintLambda(detailRef, footerRef, 2)
                        composer.h0(continueConstraint)
                    }
                    val buttonModifier = s0_2.o(s0_2.d(c0_2.o(s0_2.c(k.a(modifier, continueRef,
                        continueConstraint as Function1<Any?, Unit>), 1.0f), h4.M_2.x(24, composer), 0.0f, 2),
                        h4.M_2.x(45, composer)), 2)
                    // The continue action is rebuilt when onContinue changes. It uses
                    // EdgeConstraintLambda with 1, where the cancel icon in kind 0 uses 0.
                    val continueActionChanged = composer.f(onContinue)
                    var continueAction = composer.L()
                    if (continueActionChanged || continueAction === empty) {
                        continueAction = EdgeConstraintLambda(1, onContinue)
                        composer.h0(continueAction)
                    }
                    N7.b_2.j(continueAction as Function0<Unit>, false, buttonModifier, buttonShape, null, null,
                        ComposableLambdas.continueButtonContent, composer, 1572864, 50)
                    // The footer follows continueRef with 9 and is the last element in the chain.
                    val footerChanged = composer.f(continueRef)
                    var footerConstraint = composer.L()
                    if (footerChanged || footerConstraint === empty) {
                        footerConstraint = ChainConstraintLambda(continueRef, 9)
                        composer.h0(footerConstraint)
                    }
                    val footerModifier = k.a(modifier, footerRef, footerConstraint as Function1<Any?, Unit>)
                    // The footer is a column holding a row (icon, spacer, text) followed by
                    // FooterLinks. The first composer.p(true) below closes the row and the second
                    // closes the column.
                    val footerPolicy = G.v_2.a(G.j_2.c, horizontalAlignment, composer, 48)
                    val footerHash = composer.T.hashCode()
                    val footerLocals = composer.l()
                    val materializedFooter = z1.l.d(composer, footerModifier)
                    val nodeConstructor = W0.h_2.b
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.k0()
                    }
                    // The setters are pulled into locals because the nested footer row reuses
                    // nodeConstructor and every one of them.
                    val setMeasurePolicy = W0.h_2.f
                    g0.h_2.I(composer, footerPolicy, setMeasurePolicy)
                    val setLocals = W0.h_2.e
                    g0.h_2.I(composer, footerLocals, setLocals)
                    val setKeyHash = W0.h_2.h
                    g0.h_2.v(composer, footerHash, setKeyHash)
                    val applyUpdates = W0.h_2.i
                    g0.h_2.D(composer, applyUpdates)
                    val setModifier = W0.h_2.c
                    g0.h_2.I(composer, materializedFooter, setModifier)
                    val footerRowPolicy = n0_2.a(G.j_2.a, verticalAlignment, composer, 48)
                    val footerRowHash = composer.T.hashCode()
                    val footerRowLocals = composer.l()
                    val materializedFooterRow = z1.l.d(composer, modifier)
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, footerRowPolicy, setMeasurePolicy)
                    g0.h_2.I(composer, footerRowLocals, setLocals)
                    // A.v_2.z receives the same hash, key setter and update callback that the
                    // column above passes to g0.h_2.v and g0.h_2.D separately.
                    A.v_2.z(footerRowHash, composer, setKeyHash, composer, applyUpdates)
                    g0.h_2.I(composer, materializedFooterRow, setModifier)
                    val footerPainter = h4.M_2.H(2131231632, 0, composer)
                    val footerTint = D0.w_2.j
                    d0.T_2.a(footerPainter, null, s0_2.j(modifier, 14), footerTint, composer, 3512, 0)
                    c0_2.c(composer, s0_2.m(modifier, h4.M_2.x(4, composer)))
                    // The footer text is sized from 10 with AppFonts.family, with a 4-sized spacer
                    // before it and no modifier of its own.
                    val footerText = i4.a_2.K0(2131951754, composer)
                    val footerSize = h4.M_2.y(10, composer)
                    val footerFont = AppFonts.family
                    b2_2.b(footerText, null, A0_2.l(2131100773, composer), footerSize, null, null, footerFont, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 130994)
                    composer.p(true)
                    LanguageScreenKt.FooterLinks(null, composer, 0)
                    composer.p(true)
                    // The back handler is built with activity rather than context and the integer
                    // 1. It is rebuilt when either activity or onResult changes, and is then
                    // passed to k0.a_2.a with false.
                    val backChanged = composer.h(activity) or composer.f(onResult)
                    var backAction = composer.L()
                    if (backChanged || backAction === empty) {
                        backAction = WebsiteActionHandler(activity, 1, onResult)
                        composer.h0(backAction)
                    }
                    k0.a_2.a(false, backAction as Function0<Unit>, composer, 0)
                    // Closes the pair keyed 2039103222 that opened this branch.
                    composer.p(false)
                }
                return Unit
            }
            else -> {
                // In this branch callback must be a DownloadTaskEntity, label a File, and primary,
                // extra and secondary b0_2 instances. Any mismatch throws at the cast where that
                // field is first used.
                val composer = p1 as g0.I_2
                val changed = (p2 as Number).toInt()
                val task = callback as DownloadTaskEntity
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    contentTracker.setValue(Unit)
                    scope.d()
                    composer.W(1767004224)
                    // Four refs are taken. The two overlay refs are taken even when the file is
                    // not a video, and then nothing uses them.
                    val refs = scope.c().b as k
                    val thumbnailRef = refs.b()
                    val overlayBackgroundRef = refs.b()
                    val overlayIconRef = refs.b()
                    val infoBarRef = refs.b()
                    // picUrl, filePath and headers are read once from the task and passed together
                    // to RemoteImage, with filePath as the third argument.
                    val picUrl = task.picUrl
                    val filePath = task.filePath
                    val headers = task.headers
                    var thumbnailConstraint = composer.L()
                    val empty = g0.m_2.a
                    if (thumbnailConstraint === empty) {
                        thumbnailConstraint = ConstraintBlocks.thumbnail
                        composer.h0(thumbnailConstraint)
                    }
                    val modifier = w0.n_2.a
                    // The thumbnail modifier is constrained first, then given shape O.e_2.b(10)
                    // through A0.i_2.a, then joined with s0_2.c.
                    ImageContent.RemoteImage(picUrl, A0.i_2.a(k.a(modifier, thumbnailRef,
                        thumbnailConstraint as Function1<Any?, Unit>), O.e_2.b(10)).d(s0_2.c), filePath, null, headers,
                        U0.j_2.a, null, composer, 196608, 72)
                    // The overlay is drawn only when MediaUtils.isVideoFile accepts task.filePath.
                    // Both arms open their own key and close it with composer.p(false), so either
                    // path leaves the outer pair balanced.
                    if (MediaUtils.isVideoFile(task.filePath)) {
                        composer.W(1767646047)
                        val overlayBackground = h4.M_2.H(2131231867, 0, composer)
                        val overlayBackgroundModifier =
                            c0_2.m(s0_2.j(modifier, h4.M_2.x(25, composer)), h4.M_2.x(2, composer))
                        // ConstraintBlocks.overlayBackground and ConstraintBlocks.overlayIcon are
                        // stored only on the first video pass, since they capture nothing from
                        // this pass.
                        var overlayBackgroundConstraint = composer.L()
                        if (overlayBackgroundConstraint === empty) {
                            overlayBackgroundConstraint = ConstraintBlocks.overlayBackground
                            composer.h0(overlayBackgroundConstraint)
                        }
                        A.w_2.b(overlayBackground, null, k.a(overlayBackgroundModifier, overlayBackgroundRef,
                            overlayBackgroundConstraint as Function1<Any?, Unit>), null, null, 0.0f, null, composer, 56, 120)
                        val overlayIcon = h4.M_2.H(2131231868, 0, composer)
                        val overlayIconModifier = s0_2.j(modifier, h4.M_2.x(35, composer))
                        var overlayIconConstraint = composer.L()
                        if (overlayIconConstraint === empty) {
                            overlayIconConstraint = ConstraintBlocks.overlayIcon
                            composer.h0(overlayIconConstraint)
                        }
                        A.w_2.b(overlayIcon, null, k.a(overlayIconModifier, overlayIconRef,
                            overlayIconConstraint as Function1<Any?, Unit>), null, null, 0.0f, null, composer, 56, 120)
                        composer.p(false)
                    } else {
                        composer.W(1768735821)
                        composer.p(false)
                    }
                    // ConstraintBlocks.infoBar is stored the same way. The info bar's modifier
                    // takes height from 22, the 1.0f width argument and horizontal padding from 8.
                    var infoBarConstraint = composer.L()
                    if (infoBarConstraint === empty) {
                        infoBarConstraint = ConstraintBlocks.infoBar
                        composer.h0(infoBarConstraint)
                    }
                    val infoBarModifier = c0_2.o(s0_2.c(s0_2.d(k.a(modifier, infoBarRef,
                        infoBarConstraint as Function1<Any?, Unit>), h4.M_2.x(22, composer)), 1.0f),
                        h4.M_2.x(8, composer), 0.0f, 2)
                    // The info bar is a box built from G.o_2.d(w0.b_2.a, false) with one row
                    // inside. The row holds an icon, the file label and the menu icon.
                    val boxPolicy = G.o_2.d(w0.b_2.a, false)
                    val boxHash = composer.T.hashCode()
                    val boxLocals = composer.l()
                    val materializedBox = z1.l.d(composer, infoBarModifier)
                    val nodeConstructor = W0.h_2.b
                    // Emits a layout node: creates or reuses it, then sets policy, locals, key hash and modifier.
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = W0.h_2.f
                    g0.h_2.I(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = W0.h_2.e
                    g0.h_2.I(composer, boxLocals, setLocals)
                    val setKeyHash = W0.h_2.h
                    g0.h_2.v(composer, boxHash, setKeyHash)
                    val applyUpdates = W0.h_2.i
                    g0.h_2.D(composer, applyUpdates)
                    val setModifier = W0.h_2.c
                    g0.h_2.I(composer, materializedBox, setModifier)
                    // The row modifier adds a background colour from id 2131099715 with shape
                    // O.e_2.b(20), then start padding from 3. The row aligns with w0.b_2.j.
                    val rowModifier = c0_2.p(A.w_2.e(s0_2.c(modifier, 1.0f), A0_2.l(2131099715, composer), O.e_2.b(20)),
                        h4.M_2.x(3, composer), 0.0f, 0.0f, 0.0f, 14)
                    val rowPolicy = n0_2.a(G.j_2.a, w0.b_2.j, composer, 0)
                    val rowHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val materializedRow = z1.l.d(composer, rowModifier)
                    composer.a0()
                    if (composer.S) {
                        composer.k(nodeConstructor)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, rowPolicy, setMeasurePolicy)
                    g0.h_2.I(composer, rowLocals, setLocals)
                    // This again uses the combined A.v_2.z call with the row's hash, in place of
                    // separate key and update calls.
                    A.v_2.z(rowHash, composer, setKeyHash, composer, applyUpdates)
                    g0.h_2.I(composer, materializedRow, setModifier)
                    A.w_2.b(h4.M_2.H(2131231870, 0, composer), null,
                        c0_2.o(c0_2.p(s0_2.b(s0_2.m(modifier, h4.M_2.x(25, composer)), 1.0f), h4.M_2.x(6, composer), 0.0f,
                            0.0f, 0.0f, 14), 0.0f, h4.M_2.x(3, composer), 1), null, null, 0.0f, null, composer, 56, 120)
                    // label must be a File, and it is passed to qe.p_2.j to produce the shown
                    // text. The text is sized from 8 with weight l1.s_2.e.
                    val fileLabel = qe.p_2.j(label as File)
                    val textColor = D0.w_2.f
                    val textSize = h4.M_2.y(8, composer)
                    val fontFamily = AppFonts.family
                    val fontWeight = l1.s_2.e
                    b2_2.b(fileLabel,
                        s0_2.o(c0_2.n(G.q0_2.a(G.q0_2.a, modifier, 1.0f).d(G.A0_2()), h4.M_2.x(5, composer),
                            h4.M_2.x(2, composer)), 2), textColor, textSize, null, fontWeight, fontFamily, 0L, null,
                        s1.k(5), 0L, 2, false, 1, 0, null, composer, 1769856, 3120, 120208)
                    val menuPainter = h4.M_2.H(2131231547, 0, composer)
                    val menuTint = A0_2.l(2131100784, composer)
                    val menuSize = s0_2.j(modifier, h4.M_2.x(30, composer))
                    // PositionCallback captures primary and extra as b0_2 and is stored only when
                    // the sentinel comes back, with no change check. Later passes keep the holders
                    // captured first, even if primary or extra now refer to other objects.
                    var positionCallback = composer.L()
                    if (positionCallback === empty) {
                        positionCallback = PositionCallback(primary as b0_2, extra as b0_2, 1)
                        composer.h0(positionCallback)
                    }
                    // U0.B_2.l joins the 30-sized menu modifier with positionCallback before the
                    // click wrapper is added.
                    val menuModifier = U0.B_2.l(menuSize, positionCallback as Function1<Any?, Unit>)
                    var menuAction = composer.L()
                    if (menuAction === empty) {
                        // StateUpdateAction(secondary as b0_2, 2) follows the same rule: it is
                        // created once and keeps the first secondary it saw.
                        menuAction = StateUpdateAction(secondary as b0_2, 2)
                        composer.h0(menuAction)
                    }
                    // A.w_2.j wraps menuModifier with menuAction, c0_2.o adds padding from 5
                    // around that, and the icon is tinted with colour id 2131100784.
                    d0.T_2.a(menuPainter, null,
                        c0_2.o(A.w_2.j(15, null, menuAction as Function0<Unit>, menuModifier, false), 0.0f,
                            h4.M_2.x(5, composer), 1), menuTint, composer, 56, 0)
                    // Closes the row, then the box, then the pair keyed 1767004224, the reverse of
                    // the order in which they were opened.
                    composer.p(true)
                    composer.p(true)
                    composer.p(false)
                }
                return Unit
            }
        }
    }
}
