/*
 * Builds a padded box holding a row with one tab per string in itemsList. When every tab has a
 * recorded width, it adds a second layer drawn over the selected tab. The selected index comes
 * from listState.d.b. The row's action is a TaskRunnable and each tab's action is a
 * LaunchCoroutineAction for its index, both built on scope. Each tab also gets a TabWidthTracker
 * built on tasks and its index, and the overlay reads tasks as a list of Number widths. Each node
 * is opened with a0, filled with the same five setters, and later closed with p(true).
 */
package app.ui3;

import d0.b2_2;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Tab row content: one entry per title, with a highlight that slides to the selected tab.
 */
public final class DownloadListContent implements Function2 {
    /**
     * Read for the selected index through listState.d.b.g(), and captured by both the row action
     * and the tab actions.
     */
    public final L.D_2 listState;
    /**
     * Read as a list of Number widths indexed by tab: summed for the overlay offset, indexed for
     * its width, and compared in size with itemsList.
     */
    public final u0.n_2 tasks;
    public final De.D_2 scope;
    /**
     * Passed to A.w_2.i together with the row action.
     */
    public final E.j_2 viewModel;
    /**
     * Tab titles as strings; their count sets the number of tabs.
     */
    public final List itemsList;

    public DownloadListContent(E.j_2 viewModel, De.D_2 scope, L.D_2 listState, u0.n_2 tasks, List itemsList) {
        this.viewModel = viewModel;
        this.scope = scope;
        this.listState = listState;
        this.tasks = tasks;
        this.itemsList = itemsList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g0.I_2 composer = (g0.I_2) obj;
        int changed = ((Number) obj2).intValue();
        w0.f_2 topCenter = w0.b_2.k;
        w0.g_2 center = w0.b_2.e;
        // changed & 3 equal to 2 makes shouldCompose false, for example changed 2 or 6; O combines
        // it with the low bit to choose between building the box and R.
        boolean shouldCompose = (changed & 3) != 2;
        int forceFlag = changed & 1;
        B1.c_2 applier = composer.a;
        if (composer.O(forceFlag, shouldCompose)) {
            float horizontalPadding = h4.M_2.x(12, composer);
            float verticalPadding = h4.M_2.x(12, composer);
            w0.n_2 modifierCompanion = w0.n_2.a;
            // The outer box and the overlay both get their G.s0_2.d size from h4.M_2.x(38,
            // composer), so the overlay's size matches the box set here.
            w0.q_2 boxModifier = G.s0_2.d(G.c0_2.n(modifierCompanion, horizontalPadding, verticalPadding), h4.M_2.x(38, composer));
            U0.X_2 measurePolicy = G.o_2.d(w0.b_2.a, false);
            // Every node reads its key hash from composer.T before a0 and stores it through
            // setKeyHash once the node is open.
            int keyHash = Long.hashCode(composer.T);
            g0.q0_2 localMap = composer.l();
            w0.q_2 materialized = z1.l.d(composer, boxModifier);
            W0.C_2 nodeConstructor = W0.h_2.b;
            composer.a0();
            // When composer.S is true a node is created with k(nodeConstructor); otherwise k0 is
            // called instead.
            if (composer.S) {
                composer.k(nodeConstructor);
            } else {
                composer.k0();
            }
            W0.g_2 setMeasurePolicy = W0.h_2.f;
            // Measure policy, local map, key hash, deactivation hook and modifier are applied in
            // this order for every node in this method; the row and inner nodes combine the middle
            // two in A.v_2.z.
            g0.h_2.I(composer, measurePolicy, setMeasurePolicy);
            W0.g_2 setLocalMap = W0.h_2.e;
            g0.h_2.I(composer, localMap, setLocalMap);
            Integer boxedKeyHash = keyHash;
            W0.g_2 setKeyHash = W0.h_2.h;
            g0.h_2.v(composer, boxedKeyHash, setKeyHash);
            W0.d_2 applyOnDeactivated = W0.h_2.i;
            g0.h_2.D(composer, applyOnDeactivated);
            W0.g_2 setModifier = W0.h_2.c;
            g0.h_2.I(composer, materialized, setModifier);
            w0.q_2 clippedModifier = A0.i_2.a(modifierCompanion, O.e_2.b(h4.M_2.x(12, composer)));
            De.D_2 scope = this.scope;
            boolean scopeChanged = composer.h(scope);
            L.D_2 listState = this.listState;
            // The row action is rebuilt when scope or listState reports a change, or while the
            // slot holds g0.m_2.a; TaskRunnable receives 0 as its middle argument.
            boolean invalid = scopeChanged | composer.f(listState);
            Object cachedClick = composer.L();
            g0.T_2 empty = g0.m_2.a;
            if (invalid || cachedClick == empty) {
                cachedClick = new TaskRunnable(scope, 0, listState);
                composer.h0(cachedClick);
            }
            Function0 onClick = (Function0) cachedClick;
            // The clipped base gets viewModel and the row action through A.w_2.i, then a color
            // resource and D0.D_2.b through A.w_2.e, then w0.t_2(1.0F).
            w0.q_2 rowModifier = A.w_2.e(A.w_2.i(clippedModifier, this.viewModel, null, false, null, onClick, 28), app.rollout.A0_2.l(2131099700, composer), D0.D_2.b)
                    .d(new w0.t_2(1.0F));
            G.p0_2 rowPolicy = G.n0_2.a(G.j_2.a, w0.b_2.j, composer, 0);
            int rowKeyHash = Long.hashCode(composer.T);
            g0.q0_2 rowLocalMap = composer.l();
            w0.q_2 rowMaterialized = z1.l.d(composer, rowModifier);
            composer.a0();
            if (composer.S) {
                composer.k(nodeConstructor);
            } else {
                composer.k0();
            }
            g0.h_2.I(composer, rowPolicy, setMeasurePolicy);
            g0.h_2.I(composer, rowLocalMap, setLocalMap);
            A.v_2.z(rowKeyHash, composer, setKeyHash, composer, applyOnDeactivated);
            g0.h_2.I(composer, rowMaterialized, setModifier);
            // W(1713546184) and the p(false) after the loop enclose all tabs as one group.
            composer.W(1713546184);
            List titles = this.itemsList;
            Iterator iterator = titles.iterator();
            int index = 0;
            u0.n_2 widths;
            // widths is read from this.tasks before each hasNext test, including the last one, so
            // it is set even when itemsList is empty.
            while (true) {
                boolean hasNext = iterator.hasNext();
                widths = this.tasks;
                if (!hasNext) {
                    break;
                }
                Object next = iterator.next();
                int nextIndex = index + 1;
                // index starts at 0 and rises by one per title, so it only goes negative after int
                // overflow, which throws.
                if (index < 0) {
                    CollectionsKt__CollectionsKt.throwIndexOverflow();
                }
                String title = (String) next;
                // A tab is selected when its index equals listState.d.b.g(); for example, when g()
                // returns 1 only the second title gets the selected colors and font.
                boolean selected = listState.d.b.g() == index;
                // The weight is the constant 1.0, so this check always passes and H.a_2.a is never
                // reached here.
                if (!(1.0F > 0.0)) {
                    H.a_2.a("invalid weight; must be greater than zero");
                }
                G.Y_2 weight = new G.Y_2(1.0F, true);
                boolean indexChanged = composer.d(index);
                Object cachedWidthTracker = composer.L();
                // One tracker per tab index, rebuilt only when d(index) reports a change or the
                // slot is empty; it goes to U0.B_2.l with the weight modifier.
                if (indexChanged || cachedWidthTracker == empty) {
                    cachedWidthTracker = new TabWidthTracker(widths, index);
                    composer.h0(cachedWidthTracker);
                }
                w0.q_2 measuredModifier = U0.B_2.l(weight, (Function1) cachedWidthTracker);
                // The tab action captures index, scope and listState, so a change in any of the
                // three rebuilds it.
                boolean tabInvalid = composer.h(scope) | composer.f(listState) | composer.d(index);
                Object cachedTabClick = composer.L();
                if (tabInvalid || cachedTabClick == empty) {
                    cachedTabClick = new LaunchCoroutineAction(index, scope, listState);
                    composer.h0(cachedTabClick);
                }
                // The tab action goes in through A.w_2.j, and h4.M_2.x(8, composer) is the second
                // float given to G.c0_2.o, with 0.0F first.
                w0.q_2 tabModifier = G.c0_2.o(A.w_2.j(15, null, (Function0) cachedTabClick, measuredModifier, false), 0.0F, h4.M_2.x(8, composer), 1);
                U0.X_2 tabPolicy = G.o_2.d(center, false);
                int tabKeyHash = Long.hashCode(composer.T);
                g0.q0_2 tabLocalMap = composer.l();
                w0.q_2 tabMaterialized = z1.l.d(composer, tabModifier);
                W0.C_2 tabConstructor = W0.h_2.b;
                composer.a0();
                if (composer.S) {
                    composer.k(tabConstructor);
                } else {
                    composer.k0();
                }
                W0.g_2 tabSetMeasurePolicy = W0.h_2.f;
                g0.h_2.I(composer, tabPolicy, tabSetMeasurePolicy);
                W0.g_2 tabSetLocalMap = W0.h_2.e;
                g0.h_2.I(composer, tabLocalMap, tabSetLocalMap);
                Integer boxedTabKeyHash = tabKeyHash;
                W0.g_2 tabSetKeyHash = W0.h_2.h;
                g0.h_2.v(composer, boxedTabKeyHash, tabSetKeyHash);
                W0.d_2 tabApplyOnDeactivated = W0.h_2.i;
                g0.h_2.D(composer, tabApplyOnDeactivated);
                W0.g_2 tabSetModifier = W0.h_2.c;
                g0.h_2.I(composer, tabMaterialized, tabSetModifier);
                // The overlay's inner content uses the same modifier and policy as this tab
                // content.
                w0.q_2 contentModifier = G.s0_2.c(G.s0_2.d(modifierCompanion, h4.M_2.x(35, composer)), 0.8F);
                G.p0_2 contentPolicy = G.n0_2.a(G.j_2.d, topCenter, composer, 54);
                int contentKeyHash = Long.hashCode(composer.T);
                g0.q0_2 contentLocalMap = composer.l();
                w0.q_2 contentMaterialized = z1.l.d(composer, contentModifier);
                composer.a0();
                if (composer.S) {
                    composer.k(tabConstructor);
                } else {
                    composer.k0();
                }
                g0.h_2.I(composer, contentPolicy, tabSetMeasurePolicy);
                g0.h_2.I(composer, contentLocalMap, tabSetLocalMap);
                A.v_2.z(contentKeyHash, composer, tabSetKeyHash, composer, tabApplyOnDeactivated);
                g0.h_2.I(composer, contentMaterialized, tabSetModifier);
                // The resource id here depends on position, not selection: index 0 uses one
                // drawable and every other tab another, while the color is chosen by selected.
                d0.T_2.a(h4.M_2.H(index == 0 ? 2131231664 : 2131231101, 0, composer), title, null,
                        selected ? A.v_2.c(composer, -444756946, 2131100784, composer, false)
                        : A.v_2.c(composer, -444755781, 2131099833, composer, false), composer, 8, 4);
                G.c0_2.c(composer, G.s0_2.m(modifierCompanion, h4.M_2.x(8, composer)));
                // The title color follows selected the same way, and selected also picks between
                // two font resources passed to q3.v_2.b.
                b2_2.b(title, null,
                        selected ? A.v_2.c(composer, -444741298, 2131100784, composer, false)
                        : A.v_2.c(composer, -444740133, 2131099833, composer, false), h4.M_2.y(12, composer), null, null,
                        selected ? i4.a_2.G(q3.v_2.b(2131296258, null, 14)) : i4.a_2.G(q3.v_2.b(2131296256, null, 14)),
                        0L, null, new s1.k(3), 0L, 2, false, 1, 0, null, composer, 0, 3120, 120242);
                // Closes the inner content node and then the tab node, in reverse order of
                // opening.
                composer.p(true);
                composer.p(true);
                index = nextIndex;
            }
            // p(false) closes the tab group, then p(true) closes the row node.
            composer.p(false);
            composer.p(true);
            // The sliding highlight needs a measured width for every title.
            if (widths.size() == titles.size()) {
                composer.W(1344922620);
                g0.S0 localDensity = X0.p0_2.h;
                u1.c_2 density = (u1.c_2) composer.j(localDensity);
                L.x_2 layoutInfo = listState.d;
                g0.i0_2 offsetIndexState = layoutInfo.b;
                g0.i0_2 selectedIndexState = layoutInfo.b;
                // The offset is the sum of the widths of the tabs before the selected one,
                // converted by density.c0. For example, widths [100, 140, 90] with g() = 2 take
                // the first two and give 240 before conversion. Both index states are the same
                // layoutInfo.b object, so offset and width always refer to the same tab.
                g0.R0_2 offsetState = y.e_2.a(density.c0(CollectionsKt.s(CollectionsKt.take(widths, offsetIndexState.g()))), null, composer, 384, 10);
                // The overlay width is the selected tab's own width, 90 in the example above;
                // widths.get throws if g() lies outside tasks.
                float indicatorWidth = ((u1.c_2) composer.j(localDensity)).c0(((Number) widths.get(selectedIndexState.g())).intValue());
                // The first float given to G.c0_2.j is the .a of the state from y.e_2.a. The
                // overlay then takes the box's x(38) size and w0.t_2(2.0F), where the row used
                // 1.0F.
                w0.q_2 indicatorModifier = G.s0_2.m(G.s0_2.d(G.c0_2.j(modifierCompanion, ((u1.f_2) offsetState.getValue()).a, 0.0F, 2), h4.M_2.x(38, composer))
                        .d(new w0.t_2(2.0F)), indicatorWidth);
                w0.g_2 indicatorAlignment = w0.b_2.g;
                // The overlay's background uses a different color resource from the row's, with
                // shape O.e_2.a(15).
                w0.q_2 indicatorBackground = A.w_2.e(G.t_2.a.a(indicatorModifier, indicatorAlignment), app.rollout.A0_2.l(2131099755, composer), O.e_2.a(15));
                U0.X_2 indicatorPolicy = G.o_2.d(center, false);
                int indicatorKeyHash = Long.hashCode(composer.T);
                g0.q0_2 indicatorLocalMap = composer.l();
                w0.q_2 indicatorMaterialized = z1.l.d(composer, indicatorBackground);
                W0.C_2 indicatorConstructor = W0.h_2.b;
                composer.a0();
                if (composer.S) {
                    composer.k(indicatorConstructor);
                } else {
                    composer.k0();
                }
                W0.g_2 indicatorSetMeasurePolicy = W0.h_2.f;
                g0.h_2.I(composer, indicatorPolicy, indicatorSetMeasurePolicy);
                W0.g_2 indicatorSetLocalMap = W0.h_2.e;
                g0.h_2.I(composer, indicatorLocalMap, indicatorSetLocalMap);
                Integer boxedIndicatorKeyHash = indicatorKeyHash;
                W0.g_2 indicatorSetKeyHash = W0.h_2.h;
                g0.h_2.v(composer, boxedIndicatorKeyHash, indicatorSetKeyHash);
                W0.d_2 indicatorApplyOnDeactivated = W0.h_2.i;
                g0.h_2.D(composer, indicatorApplyOnDeactivated);
                W0.g_2 indicatorSetModifier = W0.h_2.c;
                g0.h_2.I(composer, indicatorMaterialized, indicatorSetModifier);
                w0.q_2 selectedContentModifier = G.s0_2.c(G.s0_2.d(modifierCompanion, h4.M_2.x(35, composer)), 0.8F);
                G.p0_2 selectedContentPolicy = G.n0_2.a(G.j_2.d, topCenter, composer, 54);
                int selectedContentKeyHash = Long.hashCode(composer.T);
                g0.q0_2 selectedContentLocalMap = composer.l();
                w0.q_2 selectedContentMaterialized = z1.l.d(composer, selectedContentModifier);
                composer.a0();
                if (composer.S) {
                    composer.k(indicatorConstructor);
                } else {
                    composer.k0();
                }
                g0.h_2.I(composer, selectedContentPolicy, indicatorSetMeasurePolicy);
                g0.h_2.I(composer, selectedContentLocalMap, indicatorSetLocalMap);
                A.v_2.z(selectedContentKeyHash, composer, indicatorSetKeyHash, composer, indicatorApplyOnDeactivated);
                g0.h_2.I(composer, selectedContentMaterialized, indicatorSetModifier);
                // The overlay redraws the selected tab's resource and title in the fixed selected
                // color; titles.get throws if g() is past the last title.
                d0.T_2.a(h4.M_2.H(selectedIndexState.g() == 0 ? 2131231664 : 2131231101, 0, composer), (String) titles.get(selectedIndexState.g()), null,
                        app.rollout.A0_2.l(2131100784, composer), composer, 8, 4);
                G.c0_2.c(composer, G.s0_2.m(modifierCompanion, h4.M_2.x(8, composer)));
                String selectedTitle = (String) titles.get(selectedIndexState.g());
                long selectedColor = app.rollout.A0_2.l(2131100784, composer);
                l1.s_2 fontWeight = l1.s_2.h;
                // The selected title always gets fontWeight l1.s_2.h and the selected-state font
                // resource, whatever the loop drew underneath.
                b2_2.b(selectedTitle, null, selectedColor, h4.M_2.y(12, composer), null, fontWeight, i4.a_2.G(q3.v_2.b(2131296258, null, 14)), 0L, null,
                        new s1.k(3), 0L, 2, false, 1, 0, null, composer, 196608, 3120, 120210);
                // Closes the inner content node, then the overlay node, then the W(1344922620)
                // group.
                composer.p(true);
                composer.p(true);
                composer.p(false);
            } else {
                // The other outcome still opens and closes its own keyed group, so each outcome
                // calls W and p(false) once.
                composer.W(1347229020);
                composer.p(false);
            }
            // Closes the outer box opened first.
            composer.p(true);
        } else {
            // When O returns false, none of the nodes above are emitted on this pass.
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
