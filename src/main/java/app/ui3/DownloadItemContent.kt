package app.ui3

import app.anim.Transitions
import app.layout.RefConstraints
import app.theme.AppFonts as Fonts
import app.util.MediaUtils
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import kotlin.jvm.internal.Lambda

/**
 * Draws one download item as four constrained parts: title row, status row, error row and progress
 * bar. Each part binds to one of the references taken below.
 */
public class DownloadItemContent(
    val dismissedState: g0.b0_2,
    val theme: A1.k,
    val onCancel: Function0<Unit>,
    val showBytes: Boolean,
    val expandedState: g0.R0_2,
    val task: DownloadTaskEntity,
    val onAction: Function1<Int, Unit>,
    val isSelectionMode: Boolean,
    val showDetails: g0.b0_2,
    val contentSlot: Function2<Any?, Any?, Any?>,
    val labelState: g0.b0_2,
    val percentState: g0.R0_2,
    val speedState: g0.b0_2,
    val errorText: String,
    val onMore: Function1<Int, Unit>
) : Lambda<Unit>(2), Function2<g0.I_2, Int, Unit> {
    override fun invoke(composer: g0.I_2, changed: Int) {
        // With the low two bits of changed equal to 2 and composer.A() true, only composer.R()
        // runs and nothing below is emitted.
        if ((changed and 3) == 2 && composer.A()) {
            composer.R()
            return
        }
        dismissedState.value = Unit

        val constraintsTokens: A1.k = theme
        constraintsTokens.d()
        val constraints: A1.k = constraintsTokens.c().b as A1.k
        // The four references are taken in a fixed order. The title binds to the first, status to
        // the second, error to the third and the progress bar to the fourth. Status and error
        // constraints point at neighbouring references, so swapping these lines moves rows.
        val constraintStart = constraints.b()
        val constraintEnd = constraints.b()
        val constraintStart2 = constraints.b()
        val constraintId = constraints.b()

        // Title row: file name, action slot and action button.
        composer.W(88557426)
        var titleConstraints = composer.L()
        val empty = g0.m_2.a
        // The empty sentinel marks the first pass. The shared title constraints have no inputs, so
        // they are stored once and never rebuilt.
        if (titleConstraints === empty) {
            titleConstraints = ItemLambdas.titleRowConstraints
            composer.h0(titleConstraints)
        }
        val modifier = w0.n_2.a
        val titleModifier = A1.k.a(modifier, constraintStart, titleConstraints as Function1<*, *>)
        val centerVertically = w0.b_2.k
        val titlePolicy = G.n0_2.a(G.j_2.g(h4.M_2.x(4, composer)), centerVertically, composer, 48)
        val titleKeyHash = composer.T.hashCode()
        val titleLocals = composer.l()
        val titleMaterialized = z1.l.d(composer, titleModifier)
        val nodeFactory = W0.h_2.b
        composer.a0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.k0()
        }
        // Every row repeats the same sequence after its node is opened: set the measure policy,
        // locals, key hash, then the modifier. Only after that are its children emitted.
        val setMeasurePolicy = W0.h_2.f
        g0.h_2.I(composer, titlePolicy, setMeasurePolicy)
        val setLocals = W0.h_2.e
        g0.h_2.I(composer, titleLocals, setLocals)
        val setKeyHash = W0.h_2.h
        g0.h_2.v(composer, titleKeyHash, setKeyHash)
        val applyKeyHash = W0.h_2.i
        g0.h_2.D(composer, applyKeyHash)
        val setModifier = W0.h_2.c
        g0.h_2.I(composer, titleMaterialized, setModifier)

        val fileName = task.fileName
        val titleSize = h4.M_2.y(9, composer)
        val fontWeight = l1.s_2.h
        val fontFamily = Fonts.primary
        val rowScope = G.q0_2.a
        d0.b2_2.b(
            fileName, G.q0_2.a(rowScope, modifier, 1.0f), app.rollout.A0_2.l(2131100773, composer), titleSize, null,
            fontWeight, fontFamily, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 1769472, 3120, 120720
        )
        val detailsState = showDetails
        // The slot shows only while details are hidden. The details button further down shows only
        // while they are shown, so the two never appear together in one pass.
        val slotVisible = !(detailsState.value as Boolean)
        val enterTransition = Transitions.enter
        val slot = contentSlot
        val selectionLabel = labelState
        val selectionMode = isSelectionMode
        O0.c_2.e(
            slotVisible, null, enterTransition, null,
            q0.v_2.d(-2066159951, ActionSlotContent(slot, selectionMode, selectionLabel), composer),
            composer, 24960, 10
        )
        val actionCallback = onAction
        // The click action captures selectionMode. It is rebuilt when either the callback or the
        // mode changes; otherwise a stored action would keep acting on the old mode.
        val actionChanged = composer.f(actionCallback) or composer.g(selectionMode)
        var actionClick = composer.L()
        if (actionChanged || actionClick === empty) {
            actionClick = ModeClickAction(actionCallback, selectionMode, 0)
            composer.h0(actionClick)
        }
        d0.j1_2.g(
            actionClick as Function0<*>, G.s0_2.j(modifier, h4.M_2.x(17, composer)), false, null,
            actionButtonIcon, composer, 196608
        )
        composer.p(true)

        // Status row: downloaded size or percentage, then the speed text.
        val statusChanged = composer.f(constraintStart) or composer.f(constraintStart2)
        var statusConstraints = composer.L()
        if (statusChanged || statusConstraints === empty) {
            statusConstraints = RefConstraints(constraintStart, constraintStart2, 5)
            composer.h0(statusConstraints)
        }
        val statusModifier = A1.k.a(modifier, constraintEnd, statusConstraints as Function1<*, *>)
        val rowStart = G.j_2.a
        val statusPolicy = G.n0_2.a(rowStart, centerVertically, composer, 48)
        val statusKeyHash = composer.T.hashCode()
        val statusLocals = composer.l()
        val statusMaterialized = z1.l.d(composer, statusModifier)
        composer.a0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.k0()
        }
        g0.h_2.I(composer, statusPolicy, setMeasurePolicy)
        g0.h_2.I(composer, statusLocals, setLocals)
        A.v_2.z(statusKeyHash, composer, setKeyHash, composer, applyKeyHash)
        g0.h_2.I(composer, statusMaterialized, setModifier)

        val statusText: String
        // With showBytes the row shows the formatted downloaded size. Otherwise it shows the
        // percentage, truncated by toLong: 42.9 gives "42% Completed".
        if (showBytes) {
            composer.W(-640480705)
            statusText = i4.a_2.L0(
                2131952344,
                arrayOf<Any?>(MediaUtils.formatFileSize(task.downloadedBytes)),
                composer
            )
            composer.p(false)
        } else {
            composer.W(-640341577)
            composer.p(false)
            statusText = "${(percentState.value as Number).toLong()}% Completed"
        }
        val statusSize = h4.M_2.y(7, composer)
        d0.b2_2.b(
            statusText, null, D0.w_2.d, statusSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
            null, composer, 1769856, 0, 130962
        )
        // Fixed 5f gap between the size or percent text and the speed text.
        G.c0_2.c(composer, G.s0_2.m(modifier, 5f))
        val speedText = speedState.value as String
        val speedSize = h4.M_2.y(7, composer)
        d0.b2_2.b(
            speedText, null, app.rollout.A0_2.l(2131099755, composer), speedSize, null, fontWeight, fontFamily, 0L, null, null,
            0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962
        )
        composer.p(true)

        // Error row, with the details button when details are shown.
        val errorChanged = composer.f(constraintEnd) or composer.f(constraintId)
        var errorConstraints = composer.L()
        if (errorChanged || errorConstraints === empty) {
            errorConstraints = RefConstraints(constraintEnd, constraintId, 6)
            composer.h0(errorConstraints)
        }
        val errorModifier = A1.k.a(modifier, constraintStart2, errorConstraints as Function1<*, *>)
        val errorPolicy = G.n0_2.a(rowStart, centerVertically, composer, 48)
        val errorKeyHash = composer.T.hashCode()
        val errorLocals = composer.l()
        val errorMaterialized = z1.l.d(composer, errorModifier)
        composer.a0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.k0()
        }
        g0.h_2.I(composer, errorPolicy, setMeasurePolicy)
        g0.h_2.I(composer, errorLocals, setLocals)
        A.v_2.z(errorKeyHash, composer, setKeyHash, composer, applyKeyHash)
        g0.h_2.I(composer, errorMaterialized, setModifier)
        val errorSize = h4.M_2.y(7, composer)
        val errorColor = app.rollout.A0_2.l(2131099755, composer)
        d0.b2_2.b(
            errorText, null, errorColor, errorSize, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null,
            composer, 196608, 3120, 120786
        )
        // The details button is added only when details are shown. It gets its own remembered
        // click action, using ModeClickAction kind 1 instead of 0.
        if (detailsState.value as Boolean) {
            composer.W(-111435589)
            G.c0_2.c(composer, G.q0_2.a(rowScope, G.s0_2.m(modifier, h4.M_2.x(8, composer)), 1.0f))
            val moreCallback = onMore
            val moreChanged = composer.f(moreCallback) or composer.g(selectionMode)
            var moreClick = composer.L()
            if (moreChanged || moreClick === empty) {
                moreClick = ModeClickAction(moreCallback, selectionMode, 1)
                composer.h0(moreClick)
            }
            val clickableModifier = A.w_2.j(15, null, moreClick as Function0<*>, modifier, false)
            // The same 4f value sets the padding of the clickable area and the gap between the
            // icon and its label.
            val spacing = 4f
            val moreModifier = G.c0_2.p(clickableModifier, 0.0f, spacing, 0.0f, 0.0f, 13)
            val morePolicy = G.n0_2.a(rowStart, centerVertically, composer, 48)
            val moreKeyHash = composer.T.hashCode()
            val moreLocals = composer.l()
            val moreMaterialized = z1.l.d(composer, moreModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, morePolicy, setMeasurePolicy)
            g0.h_2.I(composer, moreLocals, setLocals)
            A.v_2.z(moreKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, moreMaterialized, setModifier)
            val moreIcon = h4.M_2.H(2131231683, 0, composer)
            val moreTint = app.rollout.A0_2.l(2131099755, composer)
            d0.T_2.a(moreIcon, null, G.s0_2.j(modifier, h4.M_2.x(9, composer)), moreTint, composer, 56, 0)
            G.c0_2.c(composer, G.s0_2.m(modifier, spacing))
            d0.b2_2.b(
                i4.a_2.K0(2131952318, composer), null, app.rollout.A0_2.l(2131099755, composer), h4.M_2.y(7, composer), null,
                fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 196608, 3120, 120786
            )
            composer.p(true)
            composer.p(false)
        } else {
            composer.W(-109885496)
            composer.p(false)
        }
        composer.p(true)

        // Progress bar below the rows.
        var progressConstraints = composer.L()
        if (progressConstraints === empty) {
            progressConstraints = ItemLambdas.progressBarConstraints
            composer.h0(progressConstraints)
        }
        val progressModifier = A0.i_2.a(
            G.s0_2.d(
                G.s0_2.c(A1.k.a(modifier, constraintId, progressConstraints as Function1<*, *>), 1.0f),
                h4.M_2.x(3, composer)
            ),
            O.e_2.b(h4.M_2.x(12, composer))
        )
        // With showBytes the bar is drawn without a progress reader. Otherwise progress is pulled
        // from expandedState, not from percentState, which drives the text.
        if (showBytes) {
            composer.W(95062930)
            d0.e1_2.c(
                progressModifier, app.rollout.A0_2.l(2131099755, composer), app.rollout.A0_2.l(2131099753, composer), 0, 0, composer,
                24576
            )
            composer.p(false)
        } else {
            composer.W(95393421)
            val gapSize = 0f
            val progressColor = app.rollout.A0_2.l(2131099755, composer)
            val trackColor = app.rollout.A0_2.l(2131099753, composer)
            val progressState = expandedState
            val progressChanged = composer.f(progressState)
            var progressReader = composer.L()
            // The reader is rebuilt only when the state object itself changes. New values in the
            // same state are read through the existing reader.
            if (progressChanged || progressReader === empty) {
                progressReader = StateValueReader(0, progressState)
                composer.h0(progressReader)
            }
            val progress = progressReader as Function0<*>
            var decoration = composer.L()
            if (decoration === empty) {
                decoration = ItemLambdas.progressDecoration
                composer.h0(decoration)
            }
            d0.e1_2.b(
                progress, progressModifier, progressColor, trackColor, 0, gapSize, decoration as Function1<*, *>,
                composer, 1769472, 16
            )
            composer.p(false)
        }
        composer.p(false)
    }
}
