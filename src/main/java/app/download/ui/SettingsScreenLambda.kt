/*
 * Renders one of two composable bodies, chosen by kind. Kind 0 builds a column of texts and an
 * image from strings. Kind 1 builds an image, several texts, a six-item text list, a reminder row
 * and calls to Z0.g, gb.c_2.j and q3.D_2.a, using a Context, an Activity and a Function1. Both
 * constructors fill the same fields, but title, content and note hold different types per kind, so
 * invoke casts them back by kind. Each body reads layout references from contentState in a fixed
 * order and ties elements to them through A1.i_2.a. Every group it opens is closed with composer.p
 * before the body ends.
 */
package app.download.ui

import A.J_2
import G.g0_2
import G.l0_2
import android.app.Activity
import android.content.Context
import d0.A1_2
import d0.P_2
import d0.Z0
import g0.I_2
import g0.d0_2
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.ui2.n0_2

/**
 * Extends Lambda with arity 2 and implements Function2, so it can be passed wherever a
 * two-argument function is expected; both bodies take the composer and an Int flag word and return
 * Unit.
 */
class SettingsScreenLambda : Lambda<Unit>, Function2<Any?, Any?, Unit> {

    // Selects which of the two composable bodies invoke runs.
    val kind: Int

    /**
     * Both bodies call setValue(Unit) on it at the start of each pass that is not skipped, before
     * contentState.d() runs.
     */
    val visibleState: d0_2
    /**
     * Both bodies call d() on it and then read c().b, cast to A1.i_2, as the source of their
     * layout references.
     */
    val contentState: A1.i_2
    val onClose: Function0<Unit>
    /**
     * Kind 0 shows it as the value under its third heading; kind 1 passes it to pb.u_2.q. In kind
     * 0 it holds the constructor's title argument.
     */
    val message: String
    /**
     * Wrapped in C_2 (mode 0 in kind 0, mode 1 in kind 1) as the lambda for an element; the
     * wrapper is rebuilt when composer.f reports that onCancel changed.
     */
    val onCancel: Function0<Unit>
    /**
     * Typed Any because kind 1 stores a Context here and kind 0 a String taken from the content
     * argument; invoke casts it by kind, and a wrong type would throw ClassCastException.
     */
    val title: Any
    /**
     * Holds the onCancelFunction Function1 in kind 1 and the String from the note argument in kind
     * 0.
     */
    val content: Any
    /**
     * Holds the Activity in kind 1 and the String from the message argument in kind 0; in kind 0
     * an empty value hides the last two texts.
     */
    val note: Any

    /**
     * Builds the kind 1 variant. The context, onCancelFunction and activity arguments go into the
     * Any fields title, content and note, which the kind 1 body casts back to Context, Function1
     * and Activity.
     */
    constructor(visibleState: d0_2, contentState: A1.i_2, onClose: Function0<Unit>, context: Context, onCancelFunction: Function1<*, *>, message: String, onCancel: Function0<Unit>, activity: Activity) : super(2) {
        this.kind = 1
        this.visibleState = visibleState
        this.contentState = contentState
        this.onClose = onClose
        this.title = context
        this.content = onCancelFunction
        this.message = message
        this.onCancel = onCancel
        this.note = activity
    }
    /**
     * Builds the kind 0 variant. Each String argument moves one slot: title goes to message,
     * content to title, note to content and message to note. So passing message = "" is what hides
     * the optional pair of texts.
     */
    constructor(visibleState: d0_2, contentState: A1.i_2, onClose: Function0<Unit>, onCancel: Function0<Unit>, title: String, content: String, note: String, message: String) : super(2) {
        this.kind = 0
        this.visibleState = visibleState
        this.contentState = contentState
        this.onClose = onClose
        this.onCancel = onCancel
        this.message = title
        this.title = content
        this.content = note
        this.note = message
    }

    /**
     * Runs the body chosen by kind. p1 must be an I_2 and p2 a Number holding the flag word, or
     * the casts throw ClassCastException. Returns Unit on every path.
     */
    override fun invoke(p1: Any?, p2: Any?): Unit {
        when (this.kind) {
            0 -> {
                val composer = p1 as I_2
                // Only the low two bits of the flag are tested. For p2 = 6, 6 and 3 = 2, so
                // composer.A() decides whether only composer.R() runs. For p2 = 7 the result is 3,
                // so the body always renders.
                if (((p2 as Number).toInt() and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    // Both calls run before any layout reference is read, in this order.
                    visibleState.setValue(Unit)
                    contentState.d()
                    // Opens the group that the final composer.p(false) of this branch closes.
                    composer.W(-1609273140)
                    // The ten b() results are taken in a fixed order, so the call order alone
                    // decides which reference each name holds. icon is used only by the optional
                    // note text.
                    val availableHeight = contentState.c().b as A1.i_2
                    val dialogLabel1 = availableHeight.b()
                    val dialogLabel2 = availableHeight.b()
                    val constraintsState = availableHeight.b()
                    val message = availableHeight.b()
                    val message2 = availableHeight.b()
                    val bottomGuide = availableHeight.b()
                    val constraints = availableHeight.b()
                    val topGuide = availableHeight.b()
                    val message3 = availableHeight.b()
                    val icon = availableHeight.b()
                    // Each text block follows the same pattern: a string from i4.H_2.C, values
                    // from f_2.j, o8.v_2.r and i4.H_2.a, and a modifier from A1.i_2.a that ties
                    // the element to a reference with a lambda. All of these go to A1_2.b with the
                    // same trailing flags.
                    val text = i4.H_2.C(2131951806, composer)
                    val font = com.bumptech.glide.f_2.j(2131100774, composer)
                    val skin = o8.v_2.r(14, composer)
                    val display = i4.H_2.a(j4.a_2.G(2131296257, null, 14))
                    var actionAddButton = composer.L()
                    // l.d is a static reference, so no key is checked. It is taken only when
                    // composer.L() returns the sentinel g0.l.a, and then handed to composer.h0; on
                    // later passes the value from composer.L() is used instead.
                    if (actionAddButton === g0.l.a) {
                        actionAddButton = l.d
                        composer.h0(actionAddButton)
                    }
                    val base2 = A1.i_2.a(w0.n_2.a, dialogLabel1, actionAddButton as Function1<*, *>)
                    A1_2.b(text, base2, font, skin, null, null, display, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val dialogLabel3 = gb.c_2.Q(2131231724, 0, composer)
                    val description = G.c_2.j(l0_2.i(w0.n_2.a, o8.v_2.q(40, composer)), o8.v_2.q(10, composer))
                    var drinketMinLitre = composer.L()
                    if (drinketMinLitre === g0.l.a) {
                        drinketMinLitre = l.e
                        composer.h0(drinketMinLitre)
                    }
                    val base = A1.i_2.a(description, dialogLabel2, drinketMinLitre as Function1<*, *>)
                    val dayDone = onCancel
                    // This lambda depends on onCancel, so composer.f(onCancel) is checked, and
                    // C_2(0, onCancel) is rebuilt when that reports true or when the sentinel
                    // comes back.
                    val hasDrinketAtLeastOneGlassAt = composer.f(dayDone)
                    var skin2 = composer.L()
                    if (hasDrinketAtLeastOneGlassAt || skin2 === g0.l.a) {
                        skin2 = C_2(0, dayDone)
                        composer.h0(skin2)
                    }
                    // The C_2 wrapper and the base modifier are combined by J_2.b. P_2.a then
                    // receives the image from gb.c_2.Q and the literal "Cancel".
                    P_2.a(dialogLabel3, "Cancel", J_2.b(15, null, skin2 as Function0<*>, base, false), D0.x_2.i, composer, 3128, 0)
                    val text2 = i4.H_2.C(2131952198, composer)
                    val font2 = com.bumptech.glide.f_2.j(2131100774, composer)
                    val skin3 = o8.v_2.r(11, composer)
                    val skin4 = i4.H_2.a(j4.a_2.G(2131296257, null, 14))
                    val hasSkinStringResId = composer.f(dialogLabel1)
                    var lastMessage = composer.L()
                    if (hasSkinStringResId || lastMessage === g0.l.a) {
                        // m_2 takes the previous reference and a mode number. Each call in this
                        // body uses a different mode (6 through 10, then 4 and 5), so the modes
                        // cannot be swapped.
                        lastMessage = m_2(dialogLabel1, 6)
                        composer.h0(lastMessage)
                    }
                    val base3 = A1.i_2.a(w0.n_2.a, constraintsState, lastMessage as Function1<*, *>)
                    A1_2.b(text2, base3, font2, skin3, null, null, skin4, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val font3 = com.bumptech.glide.f_2.j(2131100774, composer)
                    val skinG = o8.v_2.r(10, composer)
                    val displayG = i4.H_2.a(j4.a_2.G(2131296256, null, 14))
                    // Uses the non-short-circuit or, so composer.f runs for both keys on every
                    // pass; with || the second call would be skipped whenever the first returned
                    // true.
                    val compositeKey = composer.f(constraintsState) or composer.f(dialogLabel2)
                    var displaySkin = composer.L()
                    if (compositeKey || displaySkin === g0.l.a) {
                        displaySkin = n_2(constraintsState, dialogLabel2, 2)
                        composer.h0(displaySkin)
                    }
                    val base4 = A1.i_2.a(w0.n_2.a, message, displaySkin as Function1<*, *>)
                    // In kind 0, this.message holds the constructor's title argument.
                    A1_2.b(this.message, base4, font3, skinG, null, null, displayG, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val text3 = i4.H_2.C(2131951817, composer)
                    val font4 = com.bumptech.glide.f_2.j(2131100774, composer)
                    val skinF = o8.v_2.r(11, composer)
                    val skinF2 = i4.H_2.a(j4.a_2.G(2131296257, null, 14))
                    val hasSkinStringResId2 = composer.f(message)
                    var fontKey = composer.L()
                    if (hasSkinStringResId2 || fontKey === g0.l.a) {
                        fontKey = m_2(message, 7)
                        composer.h0(fontKey)
                    }
                    A1_2.b(text3, A1.i_2.a(w0.n_2.a, message2, fontKey as Function1<*, *>), font4, skinF, null, null, skinF2, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val font5 = com.bumptech.glide.f_2.j(2131100774, composer)
                    val skinF3 = o8.v_2.r(10, composer)
                    val displayF = i4.H_2.a(j4.a_2.G(2131296256, null, 14))
                    val isDrinkableToObjectiveReached = composer.f(message2)
                    var description2 = composer.L()
                    if (isDrinkableToObjectiveReached || description2 === g0.l.a) {
                        description2 = m_2(message2, 8)
                        composer.h0(description2)
                    }
                    val base5 = A1.i_2.a(w0.n_2.a, bottomGuide, description2 as Function1<*, *>)
                    // title holds the constructor's content argument here.
                    A1_2.b(title as String, base5, font5, skinF3, null, null, displayF, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val text4 = i4.H_2.C(2131951934, composer)
                    val font6 = com.bumptech.glide.f_2.j(2131100774, composer)
                    val skinF4 = o8.v_2.r(11, composer)
                    val skinF5 = i4.H_2.a(j4.a_2.G(2131296257, null, 14))
                    val isThereTodayDrinkable = composer.f(bottomGuide)
                    var mainEmptyState = composer.L()
                    if (isThereTodayDrinkable || mainEmptyState === g0.l.a) {
                        mainEmptyState = m_2(bottomGuide, 9)
                        composer.h0(mainEmptyState)
                    }
                    A1_2.b(text4, A1.i_2.a(w0.n_2.a, constraints, mainEmptyState as Function1<*, *>), font6, skinF4, null, null, skinF5, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    val font7 = com.bumptech.glide.f_2.j(2131100774, composer)
                    val skinF6 = o8.v_2.r(10, composer)
                    val displayF2 = i4.H_2.a(j4.a_2.G(2131296256, null, 14))
                    val isExactlyLevel = composer.f(constraints)
                    var mainEmptyViewType = composer.L()
                    if (isExactlyLevel || mainEmptyViewType === g0.l.a) {
                        mainEmptyViewType = m_2(constraints, 10)
                        composer.h0(mainEmptyViewType)
                    }
                    val base6 = A1.i_2.a(w0.n_2.a, topGuide, mainEmptyViewType as Function1<*, *>)
                    // content holds the constructor's note argument here.
                    A1_2.b(content as String, base6, font7, skinF6, null, null, displayF2, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                    // note holds the constructor's message argument. When it is empty, the else
                    // branch opens and closes an empty group under a different key, so both
                    // branches still produce one balanced group.
                    if ((note as String).length > 0) {
                        composer.W(-1605872162)
                        val text5 = i4.H_2.C(2131952516, composer)
                        val font8 = com.bumptech.glide.f_2.j(2131100774, composer)
                        val skinF7 = o8.v_2.r(11, composer)
                        val skinF8 = i4.H_2.a(j4.a_2.G(2131296257, null, 14))
                        val hasSkinStringResId3 = composer.f(topGuide)
                        var noteKey = composer.L()
                        if (hasSkinStringResId3 || noteKey === g0.l.a) {
                            noteKey = m_2(topGuide, 4)
                            composer.h0(noteKey)
                        }
                        A1_2.b(text5, A1.i_2.a(w0.n_2.a, message3, noteKey as Function1<*, *>), font8, skinF7, null, null, skinF8, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                        val font9 = com.bumptech.glide.f_2.j(2131100774, composer)
                        val skinF9 = o8.v_2.r(10, composer)
                        val displayF3 = i4.H_2.a(j4.a_2.G(2131296256, null, 14))
                        val hasSkinStringResId4 = composer.f(message3)
                        var noteKey2 = composer.L()
                        if (hasSkinStringResId4 || noteKey2 === g0.l.a) {
                            noteKey2 = m_2(message3, 5)
                            composer.h0(noteKey2)
                        }
                        val base7 = A1.i_2.a(w0.n_2.a, icon, noteKey2 as Function1<*, *>)
                        A1_2.b(note as String, base7, font9, skinF9, null, null, displayF3, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 130992)
                        composer.p(false)
                    } else {
                        composer.W(-1604939992)
                        composer.p(false)
                    }
                    // Closes the group opened before the layout references were read.
                    composer.p(false)
                }
            }
            else -> {
                val composer = p1 as I_2
                val changed = (p2 as Number).toInt()
                // These casts rely on the first constructor having stored an Activity, a Context
                // and a Function1; only that constructor sets kind to 1.
                val activity = note as Activity
                val arrangement = w0.b_2.k
                val orientation = title as Context
                val duration = content as Function1<*, *>
                // Applies the same two-bit test as kind 0, here on the already-unboxed flag.
                if ((changed and 3) == 2 && composer.A()) {
                    composer.R()
                } else {
                    visibleState.setValue(Unit)
                    contentState.d()
                    val allowEscapeFlagOff = composer.a
                    composer.W(2039099378)
                    // Nine references are taken here, one fewer than in kind 0, again in a fixed
                    // order.
                    val availableHeight = contentState.c().b as A1.i_2
                    val dialogLabel1 = availableHeight.b()
                    val dialogLabel2 = availableHeight.b()
                    val constraintsState = availableHeight.b()
                    val message = availableHeight.b()
                    val message2 = availableHeight.b()
                    val bottomGuide = availableHeight.b()
                    val constraints = availableHeight.b()
                    val topGuide = availableHeight.b()
                    val message3 = availableHeight.b()
                    var sexHealthPopUpBodyText = composer.L()
                    if (sexHealthPopUpBodyText === g0.l.a) {
                        // pb.l.j is a static reference, so it is taken once when composer.L()
                        // returns the sentinel and reused after that.
                        sexHealthPopUpBodyText = pb.l.j
                        composer.h0(sexHealthPopUpBodyText)
                    }
                    val description = sexHealthPopUpBodyText as Function1<*, *>
                    val bitmap = w0.n_2.a
                    val personAvatar = A1.i_2.a(bitmap, dialogLabel2, description)
                    val objectiveText = o8.v_2.q(240, composer)
                    // The image's modifier is built by l0_2.c with o8.v_2.q(240) and by l0_2.b
                    // with 1.0F, and is then passed through A0.h_2.g to G.n_2.a.
                    val messagePopUpMessage = l0_2.b(l0_2.c(personAvatar, objectiveText), 1.0F)
                    val personImage = gb.c_2.Q(2131231667, 0, composer)
                    val popUpMessageGotItButton = U0.k.e
                    G.n_2.a(A0.h_2.g(messagePopUpMessage, personImage, null, popUpMessageGotItButton, 0.0F, null, 54), composer, 0)
                    val gotItButton = orientation
                    val gotItButton2 = duration
                    // composer.h checks the Context and composer.f checks the Function1. The n0_2
                    // in mode 1 captures both, so a change in either replaces it.
                    val message4 = composer.h(gotItButton) or composer.f(gotItButton2)
                    var messageTitle = composer.L()
                    if (message4 || messageTitle === g0.l.a) {
                        messageTitle = n0_2(1, gotItButton, gotItButton2)
                        composer.h0(messageTitle)
                    }
                    val base = messageTitle as Function0<*>
                    val objectiveText2 = o8.v_2.q(30, composer)
                    val gotItButtonModifier1 = G.c_2.j(l0_2.i(bitmap, objectiveText2), o8.v_2.q(3, composer))
                    val messageTitleFontSize = composer.f(constraintsState)
                    var fontContentG = composer.L()
                    if (messageTitleFontSize || fontContentG === g0.l.a) {
                        fontContentG = m_2(constraintsState, 15)
                        composer.h0(fontContentG)
                    }
                    // Z0.g receives the n0_2 lambda first, a modifier tied to dialogLabel1 through
                    // m_2 mode 15, and pb.u_2.m in its content slot.
                    Z0.g(base, A1.i_2.a(gotItButtonModifier1, dialogLabel1, fontContentG as Function1<*, *>), false, null, pb.u_2.m, composer, 196608)
                    val crownIcon = gb.c_2.Q(2131231672, 0, composer)
                    val crownModifier = l0_2.i(bitmap, o8.v_2.q(70, composer))
                    var crownConstraints = composer.L()
                    if (crownConstraints === g0.l.a) {
                        crownConstraints = pb.l.k
                        composer.h0(crownConstraints)
                    }
                    // The image from gb.c_2.Q is tied to constraintsState, the same reference that
                    // mode 15 above and mode 16 below are built from.
                    A.u_2.b(crownIcon, "Crown", A1.i_2.a(crownModifier, constraintsState, crownConstraints as Function1<*, *>), null, null, 0.0F, null, composer, 56, 120)
                    val titleString = i4.H_2.C(2131952504, composer)
                    val titleHorizontalPadding = o8.v_2.r(20, composer)
                    val titleTextAlign = D0.x_2.e
                    val padding = qb.c_2.a
                    val center = l1.s_2.h
                    val isEnabled = composer.f(constraintsState)
                    var orObject = composer.L()
                    if (isEnabled || orObject === g0.l.a) {
                        orObject = m_2(constraintsState, 16)
                        composer.h0(orObject)
                    }
                    // The trailing ints differ from the kind 0 calls because this call passes
                    // values such as l1.s_2.h and s1.k(3) in slots that kind 0 leaves null.
                    A1_2.b(titleString, A1.i_2.a(bitmap, message, orObject as Function1<*, *>), titleTextAlign, titleHorizontalPadding, null, center, padding, 0L, null, s1.k(3), 0L, 0, false, 0, 0, null, composer, 1769856, 0, 130448)
                    val listDescriptionString = i4.H_2.C(2131951937, composer)
                    val l2 = o8.v_2.r(12, composer)
                    val isArabic = composer.f(message)
                    var messageObject = composer.L()
                    if (isArabic || messageObject === g0.l.a) {
                        messageObject = m_2(message, 17)
                        composer.h0(messageObject)
                    }
                    A1_2.b(listDescriptionString, A1.i_2.a(bitmap, message2, messageObject as Function1<*, *>), titleTextAlign, l2, null, null, padding, 0L, null, s1.k(3), 0L, 0, false, 0, 0, null, composer, 1573248, 0, 130480)
                    val hasDrinkedAtLeast = composer.f(dialogLabel2) or composer.f(constraints)
                    var message5 = composer.L()
                    if (hasDrinkedAtLeast || message5 === g0.l.a) {
                        message5 = n_2(dialogLabel2, constraints, 5)
                        composer.h0(message5)
                    }
                    val contentProvider = G.c_2.k(A1.i_2.a(bitmap, bottomGuide, message5 as Function1<*, *>), o8.v_2.q(40, composer), o8.v_2.q(4, composer))
                    // From here through the five g0.g_2 calls, one node is set up to hold the list
                    // rows. The same sequence repeats for each row and for the reminder row.
                    val featuresModifier = A.u_2.n(gb.c_2.G(com.bumptech.glide.f_2.j(2131100727, composer), contentProvider), A.u_2.k(composer))
                    val featuresPolicy = G.s_2.a(G.i_2.d, w0.b_2.m, composer, 54)
                    // Long.hashCode folds the 64-bit composer.T into an Int as (T xor (T ushr
                    // 32)).toInt(); for T = 0x100000002 that gives 1 xor 2 = 3, which is passed to
                    // g0.g_2.F.
                    val featuresKeyHash = java.lang.Long.hashCode(composer.T)
                    val featuresLocals = composer.l()
                    val featuresNodeModifier = w0.a_2.c(composer, featuresModifier)
                    val featuresNodeFactory = W0.h_2.b
                    // composer.S decides between composer.k with the factory and composer.k0. In
                    // both cases the g0.g_2 calls that follow run in the order S, S, F, N, S
                    // against the W0.h_2 members.
                    composer.a0()
                    if (composer.S) {
                        composer.k(featuresNodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.g_2.S(composer, featuresPolicy, W0.h_2.f)
                    g0.g_2.S(composer, featuresLocals, W0.h_2.e)
                    g0.g_2.F(composer, featuresKeyHash, W0.h_2.h)
                    g0.g_2.N(composer, W0.h_2.i)
                    g0.g_2.S(composer, featuresNodeModifier, W0.h_2.c)
                    // Opens the group that p(false) closes after the loop. The p(true) after that
                    // closes the node started before this call.
                    composer.W(-1103887433)
                    // The six strings are read on every pass, and each one yields one row; adding
                    // or removing an entry changes the row count with no other edit.
                    for (cancelButtonText in listOf(
                        i4.H_2.C(2131951653, composer),
                        i4.H_2.C(2131952502, composer),
                        i4.H_2.C(2131951924, composer),
                        i4.H_2.C(2131952269, composer),
                        i4.H_2.C(2131951657, composer),
                        i4.H_2.C(2131951949, composer)
                    )) {
                        // Each row's modifier comes from G.c_2.m, with o8.v_2.q(4) in its second
                        // position, followed by l0_2.b with 1.0F.
                        val cancelButtonTextModifier = l0_2.b(G.c_2.m(bitmap, 0.0F, o8.v_2.q(4, composer), 0.0F, 0.0F, 13), 1.0F)
                        val iconTint = g0_2.a(G.i_2.a, arrangement, composer, 48)
                        val displayProgressGroup = java.lang.Long.hashCode(composer.T)
                        val produceStateValue = composer.l()
                        val estimatedFinishTimeText = w0.a_2.c(composer, cancelButtonTextModifier)
                        val rowNodeFactory = W0.h_2.b
                        composer.a0()
                        if (composer.S) {
                            composer.k(rowNodeFactory)
                        } else {
                            composer.k0()
                        }
                        g0.g_2.S(composer, iconTint, W0.h_2.f)
                        g0.g_2.S(composer, produceStateValue, W0.h_2.e)
                        g0.g_2.F(composer, displayProgressGroup, W0.h_2.h)
                        g0.g_2.N(composer, W0.h_2.i)
                        g0.g_2.S(composer, estimatedFinishTimeText, W0.h_2.c)
                        val drinkIcon = gb.c_2.Q(2131231683, 0, composer)
                        val drinkIconTint = D0.x_2.i
                        P_2.a(drinkIcon, null, l0_2.i(bitmap, o8.v_2.q(16, composer)), drinkIconTint, composer, 3128, 0)
                        G.c_2.c(composer, l0_2.l(bitmap, o8.v_2.q(6, composer)))
                        val featureTextSize = o8.v_2.r(12, composer)
                        val featureTextColor = com.bumptech.glide.f_2.j(2131100774, composer)
                        A1_2.b(cancelButtonText, null, featureTextColor, featureTextSize, null, l1.s_2.f, qb.c_2.a, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962)
                        // Closes this row's node, so each iteration opens and closes exactly one
                        // node.
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.p(true)
                    // Both keys go through composer.f with the non-short-circuit or, and n_2 mode
                    // 6 is rebuilt if either reports true.
                    val drinkedToday2 = composer.f(bottomGuide) or composer.f(topGuide)
                    var keepDrinketGlasses = composer.L()
                    if (drinkedToday2 || keepDrinketGlasses === g0.l.a) {
                        keepDrinketGlasses = n_2(bottomGuide, topGuide, 6)
                        composer.h0(keepDrinketGlasses)
                    }
                    val base2 = A1.i_2.a(bitmap, constraints, keepDrinketGlasses as Function1<*, *>)
                    val cancelButtonModifierBase1 = G.c_2.l(base2, o8.v_2.q(24, composer), 0.0F, 2)
                    val cancelButtonModifier1 = i4.H_2.C(2131952530, composer)
                    // In kind 1, this.message holds the constructor's message argument, unlike in
                    // kind 0.
                    pb.u_2.q(cancelButtonModifierBase1, cancelButtonModifier1, this.message, composer, 0)
                    val progressIndicatorModifier1 = o8.v_2.q(24, composer)
                    // O.f_2.a receives the o8.v_2.q(24) value. Its result goes to gb.c_2.j
                    // together with the C_2(1, onCancel) lambda.
                    val finishedTimeString = O.f_2.a(progressIndicatorModifier1)
                    val amountProvider1 = composer.f(constraints) or composer.f(message3)
                    var okButtonColors1 = composer.L()
                    if (amountProvider1 || okButtonColors1 === g0.l.a) {
                        okButtonColors1 = n_2(constraints, message3, 4)
                        composer.h0(okButtonColors1)
                    }
                    // The modifier for the gb.c_2.j element ties it to topGuide with
                    // n_2(constraints, message3, 4), then applies l0_2.b with 1.0F, G.c_2.l with
                    // o8.v_2.q(24), l0_2.c with o8.v_2.q(45) and l0_2.n with 2.
                    val contentProvider2 = l0_2.c(G.c_2.l(l0_2.b(A1.i_2.a(bitmap, topGuide, okButtonColors1 as Function1<*, *>), 1.0F), o8.v_2.q(24, composer), 0.0F, 2), o8.v_2.q(45, composer))
                    val okButtonColors = l0_2.n(contentProvider2, 2)
                    val running = composer.f(onCancel)
                    var contentColor1 = composer.L()
                    if (running || contentColor1 === g0.l.a) {
                        contentColor1 = C_2(1, onCancel)
                        composer.h0(contentColor1)
                    }
                    gb.c_2.j(contentColor1 as Function0<*>, false, okButtonColors, finishedTimeString, null, null, pb.u_2.n, composer, 1572864, 50)
                    val hasDrinked2 = composer.f(topGuide)
                    var contentColor2 = composer.L()
                    if (hasDrinked2 || contentColor2 === g0.l.a) {
                        contentColor2 = m_2(topGuide, 14)
                        composer.h0(contentColor2)
                    }
                    // The reminder row is tied to message3 with m_2 mode 14, which is rebuilt when
                    // composer.f(topGuide) reports a change.
                    val amountProvider2 = A1.i_2.a(bitmap, message3, contentColor2 as Function1<*, *>)
                    val remindMeLabelForEach1 = g0_2.a(G.i_2.a, arrangement, composer, 48)
                    val remindersGroup = java.lang.Long.hashCode(composer.T)
                    val remindMeInTwoHours = composer.l()
                    val remindMeSwitchIcon = w0.a_2.c(composer, amountProvider2)
                    val remindersNodeFactory = W0.h_2.b
                    composer.a0()
                    if (composer.S) {
                        composer.k(remindersNodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.g_2.S(composer, remindMeLabelForEach1, W0.h_2.f)
                    g0.g_2.S(composer, remindMeInTwoHours, W0.h_2.e)
                    g0.g_2.F(composer, remindersGroup, W0.h_2.h)
                    g0.g_2.N(composer, W0.h_2.i)
                    g0.g_2.S(composer, remindMeSwitchIcon, W0.h_2.c)
                    val instaNotificationIcon = gb.c_2.Q(2131231655, 0, composer)
                    val remindIcon = D0.x_2.i
                    P_2.a(instaNotificationIcon, null, l0_2.i(bitmap, o8.v_2.q(14, composer)), remindIcon, composer, 3512, 0)
                    G.c_2.c(composer, l0_2.l(bitmap, o8.v_2.q(4, composer)))
                    val remindText = i4.H_2.C(2131951754, composer)
                    val remindTextSize = o8.v_2.r(10, composer)
                    A1_2.b(remindText, null, com.bumptech.glide.f_2.j(2131100774, composer), remindTextSize, null, null, qb.c_2.a, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 130994)
                    // Closes the reminder row's node.
                    composer.p(true)
                    // activity is checked through composer.h and duration through composer.f. The
                    // n0_2 in mode 0 captures both and is passed to q3.D_2.a along with false.
                    val instaNotificationLabel = composer.h(activity) or composer.f(duration)
                    var onConfirm = composer.L()
                    if (instaNotificationLabel || onConfirm === g0.l.a) {
                        onConfirm = n0_2(0, activity, duration)
                        composer.h0(onConfirm)
                    }
                    q3.D_2.a(false, onConfirm as Function0<*>, composer, 0)
                    // Closes the group opened at the start of this branch.
                    composer.p(false)
                }
            }
        }
        // Both bodies and both skip paths reach this return.
        return Unit
    }

}
