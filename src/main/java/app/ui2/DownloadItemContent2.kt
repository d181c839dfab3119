/*
 * Renders one download task as a constrained layout of three rows and a progress bar, invoked with
 * a composer and an integer of change flags. Four references link the pieces into a vertical
 * chain: header, then status placed between header and size, then size placed between status and
 * progress, then the bar. The header shows the file name, a toggle button while isExpanded is
 * false, and a pause button; the size row adds a delete action while it is true. Click handlers
 * are stored through the composer and rebuilt only when their callback or isFirstLaunch changes.
 */
package app.ui2

import app.dimens.Dimens
import app.res.StringResources
import app.theme.AppFonts
import app.ui.layout.ConstrainBetween
import app.ui.res.PainterResources
import d0.A1_2
import d0.Z0
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity

/**
 * isExpanded, statusText and sizeText are read through value on each rendering pass, progress
 * through e() for the percentage, and scope feeds the progress bar's reader.
 */
class DownloadItemContent2(
    val refreshTrigger: g0.d0_2,
    val scrollState: A1.i_2,
    val onRetry: () -> Unit,
    val task: DownloadTaskEntity,
    val onAction: (Boolean, Boolean) -> Unit,
    val isFirstLaunch: Boolean,
    val onPause: (Boolean) -> Unit,
    val isExpanded: g0.d0_2,
    val expandedState: g0.d0_2,
    val progress: g0.k0_2,
    val statusText: g0.d0_2,
    val onDelete: (Boolean) -> Unit,
    val sizeText: g0.d0_2,
    val scope: g0.i0_2,
) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as g0.I_2
        // Skip when the composer reports nothing changed.
        if (((p2 as Number).toInt() and 3) == 2 && composer.A()) {
            composer.R()
        } else {
            // Written on every pass that is not skipped, before any layout work starts.
            refreshTrigger.value = Unit
            val layoutScope = scrollState
            layoutScope.d()
            composer.W(88532192)
            // The four refs.b() results are assigned in this order to header, status, size and
            // progress. The ConstrainBetween calls below are built from these names, so swapping
            // them reorders the chain.
            val refs = layoutScope.c().b as A1.i_2
            val headerRef = refs.b()
            val statusRef = refs.b()
            val sizeRef = refs.b()
            val progressRef = refs.b()
            var headerConstraints = composer.L()
            val empty = g0.l.a
            // Header and progress constraints are fixed ConstraintBlocks values, so they are
            // stored only when the slot is empty. Status and size constraints are also rebuilt
            // when a neighbouring reference changes.
            if (headerConstraints === empty) {
                headerConstraints = ConstraintBlocks.header
                composer.h0(headerConstraints)
            }
            val modifier = w0.n_2.a
            val headerModifier = A1.i_2.a(modifier, headerRef, headerConstraints as Function1<Any?, Unit>)
            val centerVertically = w0.b_2.k
            val headerPolicy = G.g0_2.a(G.i_2.g(Dimens.sdp(4, composer)), centerVertically, composer, 48)
            val headerKeyHash = composer.T.hashCode()
            val headerLocals = composer.l()
            val headerMaterialized = w0.a_2.c(composer, headerModifier)
            val nodeFactory = W0.h_2.b
            // Each row follows the same sequence: a0, then k with the node factory when composer.S
            // is true or k0 otherwise. Next come five g_2 calls with the measure policy, locals,
            // key hash, resolved locals and modifier setters, then the content, closed by p(true).
            // The status, size and delete rows reuse the setters captured here.
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = W0.h_2.f
            g0.g_2.S(composer, headerPolicy, setMeasurePolicy)
            val setLocals = W0.h_2.e
            g0.g_2.S(composer, headerLocals, setLocals)
            val setKeyHash = W0.h_2.h
            g0.g_2.F(composer, headerKeyHash, setKeyHash)
            val setResolvedLocals = W0.h_2.i
            g0.g_2.N(composer, setResolvedLocals)
            val setModifier = W0.h_2.c
            g0.g_2.S(composer, headerMaterialized, setModifier)
            val fileName = task.fileName
            val titleSize = Dimens.ssp(9, composer)
            val fontWeight = l1.s_2.h
            val fontFamily = AppFonts.primary
            val rowScope = G.j0_2.a
            A1_2.b(fileName, G.j0_2.a(rowScope, modifier, 1.0f), com.bumptech.glide.f_2.j(2131100774, composer),
                titleSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 2, false, 1, 0, null, composer,
                1769472, 3120, 120720)
            val expanded = isExpanded
            val firstLaunch = isFirstLaunch
            // Both branches open a W group and close it with p(false), so the group structure
            // stays the same whichever branch runs; only the first emits the toggle button.
            if (!(expanded.value as Boolean)) {
                composer.W(-1410121695)
                val action = onAction
                // A change in either the callback or isFirstLaunch, or an empty slot, builds a new
                // ToggleDownloadClick holding expandedState; otherwise the stored one is reused.
                val actionChanged = composer.f(action) or composer.g(firstLaunch)
                var toggleClick = composer.L()
                val toggleState = expandedState
                if (actionChanged || toggleClick === empty) {
                    toggleClick = ToggleDownloadClick(action, firstLaunch, toggleState)
                    composer.h0(toggleClick)
                }
                Z0.g(toggleClick as () -> Unit, G.l0_2.i(modifier, Dimens.sdp(17, composer)), false, null,
                    q0.t_2.d(-1506566790, ToggleIconContent(toggleState), composer), composer, 196608)
                composer.p(false)
            } else {
                composer.W(-1409492240)
                composer.p(false)
            }
            val pauseAction = onPause
            val pauseChanged = composer.f(pauseAction) or composer.g(firstLaunch)
            var pauseClick = composer.L()
            if (pauseChanged || pauseClick === empty) {
                // The first argument, 0 here and 1 for delete, is what tells the two
                // TaskButtonClick instances apart.
                pauseClick = TaskButtonClick(0, pauseAction, firstLaunch)
                composer.h0(pauseClick)
            }
            Z0.g(pauseClick as () -> Unit, G.l0_2.i(modifier, Dimens.sdp(17, composer)), false, null,
                UiActions.secondaryIconContent, composer, 196608)
            // Closes the header row opened by a0 above.
            composer.p(true)

            // Status row: percentage and state text, placed between the header and the size row.
            val statusChanged = composer.f(headerRef) or composer.f(sizeRef)
            var statusConstraints = composer.L()
            if (statusChanged || statusConstraints === empty) {
                statusConstraints = ConstrainBetween(headerRef, sizeRef, 7)
                composer.h0(statusConstraints)
            }
            val statusModifier = A1.i_2.a(modifier, statusRef, statusConstraints as Function1<Any?, Unit>)
            val start = G.i_2.a
            val statusPolicy = G.g0_2.a(start, centerVertically, composer, 48)
            val statusKeyHash = composer.T.hashCode()
            val statusLocals = composer.l()
            val statusMaterialized = w0.a_2.c(composer, statusModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.g_2.S(composer, statusPolicy, setMeasurePolicy)
            g0.g_2.S(composer, statusLocals, setLocals)
            g0.g_2.F(composer, statusKeyHash, setKeyHash)
            g0.g_2.N(composer, setResolvedLocals)
            g0.g_2.S(composer, statusMaterialized, setModifier)
            // For example, if progress.e() returns 42 the label reads "42% Completed"; the value
            // is read again on each pass.
            val percentText = "${progress.e()}% Completed"
            val percentSize = Dimens.ssp(7, composer)
            A1_2.b(percentText, null, D0.x_2.c, percentSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0,
                false, 0, 0, null, composer, 1769856, 0, 130962)
            // A fixed 5-unit spacer separates the percentage from the status text; unlike the
            // other gaps it does not go through Dimens.sdp.
            G.c_2.c(composer, G.l0_2.l(modifier, 5f))
            val status = statusText.value as String
            val statusSize = Dimens.ssp(7, composer)
            A1_2.b(status, null, com.bumptech.glide.f_2.j(2131099754, composer), statusSize, null, fontWeight,
                fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962)
            composer.p(true)

            // Size row: size text and, when expanded, the delete action.
            val sizeChanged = composer.f(statusRef) or composer.f(progressRef)
            var sizeConstraints = composer.L()
            if (sizeChanged || sizeConstraints === empty) {
                sizeConstraints = ConstrainBetween(statusRef, progressRef, 8)
                composer.h0(sizeConstraints)
            }
            val sizeModifier = A1.i_2.a(modifier, sizeRef, sizeConstraints as Function1<Any?, Unit>)
            val sizePolicy = G.g0_2.a(start, centerVertically, composer, 48)
            val sizeKeyHash = composer.T.hashCode()
            val sizeLocals = composer.l()
            val sizeMaterialized = w0.a_2.c(composer, sizeModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.g_2.S(composer, sizePolicy, setMeasurePolicy)
            g0.g_2.S(composer, sizeLocals, setLocals)
            g0.g_2.F(composer, sizeKeyHash, setKeyHash)
            g0.g_2.N(composer, setResolvedLocals)
            g0.g_2.S(composer, sizeMaterialized, setModifier)
            val size = sizeText.value as String
            val sizeFontSize = Dimens.ssp(7, composer)
            A1_2.b(size, null, com.bumptech.glide.f_2.j(2131099754, composer), sizeFontSize, null, fontWeight, null,
                0L, null, null, 0L, 2, false, 1, 0, null, composer, 196608, 3120, 120786)
            // Delete appears only while isExpanded is true, the opposite condition to the toggle
            // button, so one pass never shows both.
            if (expanded.value as Boolean) {
                composer.W(-111435589)
                G.c_2.c(composer, G.j0_2.a(rowScope, G.l0_2.l(modifier, Dimens.sdp(8, composer)), 1.0f))
                val deleteAction = onDelete
                val deleteChanged = composer.f(deleteAction) or composer.g(firstLaunch)
                var deleteClick = composer.L()
                if (deleteChanged || deleteClick === empty) {
                    deleteClick = TaskButtonClick(1, deleteAction, firstLaunch)
                    composer.h0(deleteClick)
                }
                // The icon and label share one clickable row padded by spacing, so tapping either
                // of them runs the stored deleteClick.
                val clickableModifier = A.J_2.b(15, null, deleteClick as () -> Unit, modifier, false)
                val spacing = 4f
                val paddedModifier = G.c_2.m(clickableModifier, 0.0f, spacing, 0.0f, 0.0f, 13)
                val deletePolicy = G.g0_2.a(start, centerVertically, composer, 48)
                val deleteKeyHash = composer.T.hashCode()
                val deleteLocals = composer.l()
                val deleteMaterialized = w0.a_2.c(composer, paddedModifier)
                composer.a0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.k0()
                }
                g0.g_2.S(composer, deletePolicy, setMeasurePolicy)
                g0.g_2.S(composer, deleteLocals, setLocals)
                g0.g_2.F(composer, deleteKeyHash, setKeyHash)
                g0.g_2.N(composer, setResolvedLocals)
                g0.g_2.S(composer, deleteMaterialized, setModifier)
                val icon = PainterResources.load(2131231716, 0, composer)
                val iconTint = com.bumptech.glide.f_2.j(2131099754, composer)
                d0.P_2.a(icon, null, G.l0_2.i(modifier, Dimens.sdp(9, composer)), iconTint, composer, 56, 0)
                G.c_2.c(composer, G.l0_2.l(modifier, spacing))
                A1_2.b(StringResources.get(2131952284, composer), null,
                    com.bumptech.glide.f_2.j(2131099754, composer), Dimens.ssp(7, composer), null, fontWeight, null,
                    0L, null, null, 0L, 2, false, 1, 0, null, composer, 196608, 3120, 120786)
                // Closes the delete row first, then its W(-111435589) group.
                composer.p(true)
                composer.p(false)
            } else {
                composer.W(-109885496)
                composer.p(false)
            }
            composer.p(true)

            // Progress bar pinned by its own constraints.
            var progressReader = composer.L()
            // The reader is stored only when the slot is empty, so it keeps the scope captured on
            // the first pass even if a later pass brings a different one.
            if (progressReader === empty) {
                progressReader = ProgressReader(scope, 0)
                composer.h0(progressReader)
            }
            var progressConstraints = composer.L()
            if (progressConstraints === empty) {
                progressConstraints = ConstraintBlocks.progress
                composer.h0(progressConstraints)
            }
            // The bar receives the reader function rather than a number, so it can obtain the
            // current value itself.
            d0.U0_2.b(progressReader as () -> Float,
                A0.h_2.b(
                    G.l0_2.c(
                        G.l0_2.b(A1.i_2.a(modifier, progressRef, progressConstraints as Function1<Any?, Unit>), 1.0f),
                        Dimens.sdp(3, composer)
                    ),
                    O.f_2.a(Dimens.sdp(12, composer))
                ),
                com.bumptech.glide.f_2.j(2131099754, composer),
                com.bumptech.glide.f_2.j(2131099752, composer), 0, 0.0f, null, composer, 6, 112)
            // Closes the group opened by W(88532192) at the start of the body.
            composer.p(false)
        }
        return Unit
    }
}
