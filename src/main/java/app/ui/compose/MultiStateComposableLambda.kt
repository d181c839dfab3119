/*
 * Runs one of four composable bodies, chosen by the kind that the constructor used to build the
 * instance sets. Each constructor stores its four arguments in first to fourth, not always in
 * parameter order, and invoke reads them back the same way. Each body passes its change flags to
 * composer.O before drawing and calls composer.R otherwise. Derived callbacks are kept through
 * composer.L and composer.h0 and rebuilt when the cached value is the g0.m_2.a marker or, for
 * lambda-based ones, when composer.f reports the source changed. The prepared values then go to an
 * entry lambda, a sheet, a column of menu rows or the screen content.
 */
package app.ui.compose

import G.c0_2
import G.j0_2
import G.s0_2
import G.v_2
import app.callbacks.SheetConfirmLambda
import app.lambdas.IndexedCallback
import app.menu.MenuRows
import app.model.ContentTab
import app.model.SheetOption
import app.model.SheetSetting
import app.screen.ScreenComposables
import app.sheet.IndexedAction
import app.sheet.SheetComposables
import app.sheet.StateUpdateLambda
import app.state.ScreenState
import d0.j1_2
import d8.A0_2
import g0.I_2
import g0.b0_2
import h4.M_2
import w0.n_2

/**
 * Several composable lambda bodies merged into one three-argument function; [kind] selects
 * which body runs and what the captured values mean.
 */
class MultiStateComposableLambda : (Any?, Any?, Any?) -> Any? {

    /**
     * Set only by a constructor to 0, 1, 2 or 3; invoke treats any value other than 0, 1 or 2 as
     * kind 3.
     */
    @JvmField val kind: Int
    /**
     * What first to fourth hold depends on kind; each constructor shows which parameter goes into
     * which field.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    /** kind 0: labelled entry inside an [EntryScope]. */
    constructor(
        label: Function2<*, *, *>,
        entry: LabeledEntry,
        content: Function3<*, *, *, *>,
        onClick: Function0<*>,
    ) {
        kind = 0
        first = label
        second = entry
        third = content
        fourth = onClick
    }

    /** kind 1: bottom sheet content with two state-backed options. */
    constructor(
        onConfirm: Function2<*, *, *>,
        onDismiss: Function0<*>,
        optionState: b0_2,
        settingState: b0_2,
    ) {
        kind = 1
        first = onConfirm
        // onDismiss goes into fourth, not second, and invoke reads it from there.
        fourth = onDismiss
        second = optionState
        third = settingState
    }

    /** kind 2: card with a column of four menu rows separated by dividers. */
    constructor(
        onCopy: Function0<*>,
        onPaste: Function0<*>,
        onSelectAll: Function0<*>,
        onForward: Function0<*>,
    ) {
        kind = 2
        // Stored out of parameter order: onCopy in fourth, then paste, select-all and forward in
        // first to third.
        fourth = onCopy
        first = onPaste
        second = onSelectAll
        third = onForward
    }

    /** kind 3: screen content laid out inside the given content padding. */
    constructor(
        screenState: ScreenState,
        onNewTab: Function1<*, *>,
        onCloseTab: Function1<*, *>,
        tabState: b0_2,
    ) {
        kind = 3
        first = screenState
        second = onNewTab
        third = onCloseTab
        fourth = tabState
    }

    /**
     * The unchecked cast is needed because the label is called with the composer and 0, which the
     * wildcard Function2 type does not allow.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val label = first as Function2<Any?, Any?, Any?>
                val content = third as Function3<*, *, *, *>
                val onClick = fourth as Function0<*>
                val scope = receiver as EntryScope
                val composer = composerArg as I_2
                var changed = changedArg as Int
                // When bits 1 and 2 of changed are both clear, the scope is checked with
                // composer.f and 4 or 2 is added, so changedArg 0 with an unchanged scope becomes
                // 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                // The second argument is false only when changed masked with 0x13 equals 18, for
                // example changed 18 (0x12), while 2 or 4 give true; bit 0 is the first argument.
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    // The label lambda is called again on every pass with the composer and 0, and
                    // its result must be a String.
                    val text = label.invoke(composer, 0) as String
                    if (text.isBlank()) {
                        // A label with no non-whitespace characters is passed to F.a_2.c with this
                        // message.
                        F.a_2.c("Label must not be blank")
                    }
                    // (changed shl 9) and 0x1c00 moves the scope bits 1 to 3 up to bits 10 to 12,
                    // for example changed 4 becomes 0x800.
                    EntrySingletons.entryLambda.invoke(
                        n_2.a, text, true, scope, content, onClick, composer, (changed shl 9) and 0x1c00
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
            1 -> {
                val onConfirm = first as Function2<*, *, *>
                val onDismiss = fourth as Function0<*>
                val optionState = second as b0_2
                val settingState = third as b0_2
                val composer = composerArg as I_2
                val changed = changedArg as Int
                // The mask here is 0x11, so changed 16 passes false as the second argument and 17
                // passes true.
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val option = optionState.value as SheetOption
                    val setting = settingState.value as SheetSetting
                    val empty = g0.m_2.a
                    var optionSetter = composer.L()
                    // The two state setters are rebuilt only when the read value is the marker;
                    // the states themselves are never passed to composer.f.
                    if (optionSetter === empty) {
                        optionSetter = StateUpdateLambda(optionState, 4)
                        composer.h0(optionSetter)
                    }
                    var settingSetter = composer.L()
                    if (settingSetter === empty) {
                        settingSetter = StateUpdateLambda(settingState, 5)
                        composer.h0(settingSetter)
                    }
                    // Confirm and dismiss actions are rebuilt whenever composer.f reports that the
                    // captured lambda changed, so a replaced onConfirm or onDismiss is not held
                    // over from an earlier pass.
                    val confirmChanged = composer.f(onConfirm)
                    var confirmAction = composer.L()
                    if (confirmChanged || confirmAction === empty) {
                        // The confirm action receives the two state holders themselves rather than
                        // the option and setting values read above.
                        confirmAction = SheetConfirmLambda(2, onConfirm, optionState, settingState)
                        composer.h0(confirmAction)
                    }
                    val dismissChanged = composer.f(onDismiss)
                    var dismissAction = composer.L()
                    if (dismissChanged || dismissAction === empty) {
                        dismissAction = IndexedAction(5, onDismiss)
                        composer.h0(dismissAction)
                    }
                    // option and setting are the states' values read on this pass; the setters
                    // wrap the same states through StateUpdateLambda indices 4 and 5.
                    SheetComposables.optionsContent(
                        option,
                        setting,
                        optionSetter as Function1<*, *>,
                        settingSetter as Function1<*, *>,
                        confirmAction as Function0<*>,
                        dismissAction as Function0<*>,
                        composer,
                        3456
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
            2 -> {
                val onCopy = fourth as Function0<*>
                val onPaste = first as Function0<*>
                val onSelectAll = second as Function0<*>
                val onForward = third as Function0<*>
                val composer = composerArg as I_2
                val changed = changedArg as Int
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = n_2.a
                    // c0_2.o(modifier, 0f, 4f, 1) is applied first and s0_2.c with 1f wraps its
                    // result; both start from the plain modifier n_2.a.
                    val columnModifier = s0_2.c(c0_2.o(modifier, 0f, 4f, 1), 1f)
                    val measurePolicy = v_2.a(G.j_2.c, w0.b_2.m, composer, 0)
                    val keyHash = composer.T.hashCode()
                    val locals = composer.l()
                    val materialized = z1.l.d(composer, columnModifier)
                    val nodeFactory = W0.h_2.b
                    // Emit the column node and apply its policy, locals and modifier.
                    composer.a0()
                    // composer.S chooses between k with the node factory and k0; either way, the
                    // g0.h_2 calls that follow apply the policy, locals, key hash and materialized
                    // modifier in this order.
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    g0.h_2.I(composer, measurePolicy, W0.h_2.f)
                    g0.h_2.I(composer, locals, W0.h_2.e)
                    g0.h_2.v(composer, keyHash, W0.h_2.h)
                    g0.h_2.D(composer, W0.h_2.i)
                    g0.h_2.I(composer, materialized, W0.h_2.c)
                    val copyLabel = i4.a_2.K0(2131952339, composer)
                    // Only the copy callback is wrapped in IndexedAction(8) and cached; paste,
                    // select-all and forward go to their rows unchanged.
                    val copyChanged = composer.f(onCopy)
                    var copyAction = composer.L()
                    if (copyChanged || copyAction === g0.m_2.a) {
                        copyAction = IndexedAction(8, onCopy)
                        composer.h0(copyAction)
                    }
                    MenuRows.menuRow(0, composer, copyLabel, copyAction as Function0<*>, false)
                    // Each of the three j1_2.f calls sits between two menu rows and gets the same
                    // arguments.
                    j1_2.f(
                        c0_2.o(modifier, M_2.x(7, composer), 0f, 2),
                        M_2.x(1, composer),
                        A0_2.l(2131100671, composer),
                        composer,
                        0,
                        0
                    )
                    MenuRows.menuRow(0, composer, i4.a_2.K0(2131951803, composer), onPaste, false)
                    j1_2.f(
                        c0_2.o(modifier, M_2.x(7, composer), 0f, 2),
                        M_2.x(1, composer),
                        A0_2.l(2131100671, composer),
                        composer,
                        0,
                        0
                    )
                    MenuRows.menuRow(0, composer, i4.a_2.K0(2131952316, composer), onSelectAll, false)
                    j1_2.f(
                        c0_2.o(modifier, M_2.x(7, composer), 0f, 2),
                        M_2.x(1, composer),
                        A0_2.l(2131100671, composer),
                        composer,
                        0,
                        0
                    )
                    MenuRows.menuRow(0, composer, i4.a_2.K0(2131951805, composer), onForward, false)
                    composer.p(true)
                } else {
                    composer.R()
                }
                return Unit
            }
            else -> {
                // Reached for kind 3, the only other value the constructors set.
                val screenState = first as ScreenState
                val onNewTab = second as Function1<*, *>
                val onCloseTab = third as Function1<*, *>
                val tabState = fourth as b0_2
                val contentPadding = receiver as j0_2
                val composer = composerArg as I_2
                var changed = changedArg as Int
                // Same flag fill as kind 0, checked against the content padding receiver instead
                // of a scope.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(contentPadding)) 4 else 2)
                }
                if (composer.O(changed and 1, (changed and 0x13) != 18)) {
                    val tab = tabState.value as ContentTab
                    val empty = g0.m_2.a
                    var tabSetter = composer.L()
                    // The tab setter is rebuilt only on the marker, while the new-tab and
                    // close-tab callbacks are also rebuilt whenever composer.f reports that their
                    // lambda changed.
                    if (tabSetter === empty) {
                        tabSetter = StateUpdateLambda(tabState, 12)
                        composer.h0(tabSetter)
                    }
                    val newTabChanged = composer.f(onNewTab)
                    var newTabCallback = composer.L()
                    if (newTabChanged || newTabCallback === empty) {
                        newTabCallback = IndexedCallback(onNewTab, 13)
                        composer.h0(newTabCallback)
                    }
                    val closeTabChanged = composer.f(onCloseTab)
                    var closeTabCallback = composer.L()
                    if (closeTabChanged || closeTabCallback === empty) {
                        closeTabCallback = IndexedCallback(onCloseTab, 14)
                        composer.h0(closeTabCallback)
                    }
                    // (changed and 0xe) or 0xc00 keeps the padding's bits 1 to 3 and sets bits 10
                    // and 11, for example changed 4 gives 0xc04.
                    ScreenComposables.screenContent(
                        contentPadding,
                        tab,
                        screenState,
                        tabSetter as Function1<*, *>,
                        newTabCallback as Function1<*, *>,
                        closeTabCallback as Function1<*, *>,
                        composer,
                        (changed and 0xe) or 0xc00
                    )
                } else {
                    composer.R()
                }
                return Unit
            }
        }
    }
}
