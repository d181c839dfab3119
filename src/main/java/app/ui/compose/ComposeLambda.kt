/*
 * A three-argument function whose invoke picks one composable body by `kind` and reads that body's
 * captured values from `first` and `second`. Each body gets a scope as p1, a UiComposer as p2 and
 * a changed-bit Int as p3. Kinds 0, 1 and 5 may skip through composer.shouldRun, while kinds 2, 3,
 * 4 and the default always emit. Every body caches objects the same way: it reads
 * composer.remembered(), and if that is ComposeKeys.EMPTY or a changed check fired, it builds a
 * new object and remembers it, so the remembered calls in a branch run in a fixed order. Only the
 * default branch returns something other than Unit.
 */
package app.ui.compose

import android.app.Activity
import app.coroutines.LambdaDispatcher
import app.coroutines.LaunchTask
import app.download.ActionInvoker
import app.download.DownloadDialogs
import app.download.ValueProvider
import app.navigation2.RouteHandler
import app.util.Analytics
import app.util.CommonUtils
import cache.MemoryCache
import cells.FixedColumns
import draw.Clipping
import geometry.PackedOffset
import graphics.Color2
import app.ui3.DownloadScreens2
import app.ui3.LanguageScreenKt
import app.ui3.VideoResultHandler
import layout.Arrangements
import layout.ColumnLayout
import layout.InnerPadding
import layout.LayoutSpacing
import layout.SheetColumnScope
import layout.Sizing
import lazygrid.LazyGrids
import material.ButtonText
import material.ProgressBars
import modifiers.ComposedModifiers
import navigation.BackStackEntry
import navigation.BackStackEntryHolder
import node.ComposeNodeInfo
import resources.ResourceColors
import runtime.ComposeKeys
import runtime.ComposeOps
import runtime.ComposeState
import runtime.IntMutableState
import runtime.UiComposer
import shapes.Corners
import text.TextWeight
import theme.AppFonts
import ui.Alignments
import ui.EmptyModifier
import ui.UiModifier
import units.Dimens
import visibility.VisibilityScope
import animation.AnimatedValue
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

// Composable body shared by several call sites; `kind` selects which one runs.
class ComposeLambda(@JvmField public val first: Any?, @JvmField public val kind: Int, @JvmField public val second: Any?) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes kind to 6, which no case matches, so the else branch runs; the parameter named
     * `second` is stored in the `second` property and `first` in `first`.
     */
    constructor(second: Function0<*>?, first: Function1<*, *>?) : this(first, 6, second)

    /**
     * Every branch casts p2 to UiComposer and p3 to Int, so arguments of any other type throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {

            // One ComposeHolder is remembered per position; it is cleared on every run and
            // refilled by onDownloadClick, then renders its Content with gestureState.
            0 -> {
                val onDownloadClick = this.first as Function1<Any?, Any?>
                val gestureState = this.second as HolderParams?
                val layoutScope = p1 as SheetColumnScope?
                val composer = p2 as UiComposer
                val changed = p3 as Int
                // The second argument is false only when bits 0 and 4 of changed equal the pattern
                // 16: changed = 16 gives 0 and false, so the composer may skip, while changed = 17
                // or 0 gives true.
                if (composer.shouldRun(changed and 1, (changed and 17) != 16)) {
                    var rememberedComposeHolder = composer.remembered()
                    val empty = ComposeKeys.EMPTY
                    // On first composition the slot holds EMPTY, so the holder is built once and
                    // reused on every later run.
                    if (rememberedComposeHolder === empty) {
                        rememberedComposeHolder = ComposeHolder()
                        composer.remember(rememberedComposeHolder)
                    }
                    val composeHolderHelper = rememberedComposeHolder as ComposeHolder
                    // Clearing before the callback means entries added on an earlier run are not
                    // kept alongside the new ones.
                    composeHolderHelper.entries.clear()
                    onDownloadClick(composeHolderHelper)
                    composeHolderHelper.Content(gestureState, composer, 0)
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            1 -> {
                val onDismissRequest = this.first as Function0<*>?
                val onDownloadConfirm = this.second as Function0<*>?

                p1 as SheetColumnScope
                val composer = p2 as UiComposer
                val changed = p3 as Int
                if (composer.shouldRun(changed and 1, (changed and 17) != 16)) {
                    DownloadDialogs.sheet(onDismissRequest, onDownloadConfirm, composer, 0)
                } else {
                    composer.skipGroup()
                }
                return Unit
            }

            // Centered column with a percentage label and a linear progress bar; the label reads
            // `onCancelClick`'s value while the bar reads `percent`.
            2 -> {
                val percent = this.first as ComposeState?
                val onCancelClick = this.second as ComposeState

                p1 as VisibilityScope
                val composer = p2 as UiComposer
                // p3 is cast but never consulted, so this branch never skips.
                p3 as Int
                val columnAlignment = Alignments.CENTER
                val verticalArrangementTop = Arrangements.TOP
                val columnMeasurePolicy = ColumnLayout.measurePolicy(verticalArrangementTop, columnAlignment, composer, 48)
                val currentCompositeKeyHash = java.lang.Long.hashCode(composer.keyHash)
                val density = composer.locals()
                val modifier = EmptyModifier.INSTANCE
                val modifierForColumn = ComposedModifiers.materialize(composer, modifier)
                val factory = ComposeNodeInfo.factory

                // Node emission order: start the node, create it when inserting or else reuse it,
                // then apply measure policy, locals, key hash, reconcile and modifier;
                // endGroup(true) closes it after the children.
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.reuseNode()
                }
                ComposeOps.update(composer, columnMeasurePolicy, ComposeNodeInfo.setPolicy)
                ComposeOps.update(composer, density, ComposeNodeInfo.setLocals)
                ComposeOps.updateKey(composer, currentCompositeKeyHash, ComposeNodeInfo.setKeyHash)
                ComposeOps.reconcile(composer, ComposeNodeInfo.nodeCheck)
                ComposeOps.update(composer, modifierForColumn, ComposeNodeInfo.setModifier)

                // toInt truncates toward zero, so a value of 42.7 becomes 42 before "%" is
                // appended.
                val percentageText = CommonUtils.concat((onCancelClick.value as Number).toInt(), "%")
                ButtonText.render(
                    percentageText, null, ResourceColors.color(2131100773, composer), Dimens.sp(30, composer), null, TextWeight.LABEL, AppFonts.DEFAULT, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769472, 0, 130962)
                LayoutSpacing.spacer(composer, Sizing.height(modifier, 12f))

                // The ValueProvider is rebuilt only on first composition or when `percent`
                // changes, so the bar otherwise receives the same lambda instance.
                val changedPercent = composer.changed(percent)
                var progressProvider = composer.remembered()
                if (changedPercent || progressProvider === ComposeKeys.EMPTY) {
                    progressProvider = ValueProvider(percent, 0)
                    composer.remember(progressProvider)
                }
                // The bar's modifier fills the width, applies 12 dp padding, sets an 8 dp height
                // and clips it to Corners.rounded(50); its track color is Color2.BASE at alpha
                // 0.4.
                ProgressBars.linear(
                    progressProvider as Function0<*>,
                    Clipping.clip(Sizing.height(LayoutSpacing.padding(Sizing.fillWidth(modifier, 1.0f), Dimens.dp(12, composer), 0.0f, 2), Dimens.dp(8, composer)), Corners.rounded(50)),
                    ResourceColors.color(2131099755, composer), Color2.alpha(Color2.BASE, 0.4f), 0, 0.0f, null, composer, 3072, 112)
                composer.endGroup(true)

                return Unit
            }

            // Column holding a 12 dp spacer, a "Choose Formats:" label, a 10 dp spacer and a lazy
            // grid whose item lambda is built from `list` and `state`.
            3 -> {
                val list = this.first as List<*>?
                val state = this.second as IntMutableState?

                p1 as VisibilityScope
                val composer = p2 as UiComposer
                // p3 is cast but unused, so this branch always recomposes its content.
                p3 as Int
                val columnAlignment = AlignmentsStart
                val verticalArrangementTop = Arrangements.TOP
                val columnMeasurePolicy = ColumnLayout.measurePolicy(verticalArrangementTop, columnAlignment, composer, 0)
                val currentCompositeKeyHash = java.lang.Long.hashCode(composer.keyHash)
                val density = composer.locals()
                val modifier = EmptyModifier.INSTANCE
                val modifierForColumn = ComposedModifiers.materialize(composer, modifier)
                val factory = ComposeNodeInfo.factory

                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.reuseNode()
                }
                ComposeOps.update(composer, columnMeasurePolicy, ComposeNodeInfo.setPolicy)
                ComposeOps.update(composer, density, ComposeNodeInfo.setLocals)
                ComposeOps.updateKey(composer, currentCompositeKeyHash, ComposeNodeInfo.setKeyHash)
                ComposeOps.reconcile(composer, ComposeNodeInfo.nodeCheck)
                ComposeOps.update(composer, modifierForColumn, ComposeNodeInfo.setModifier)

                LayoutSpacing.spacer(composer, Sizing.height(modifier, Dimens.dp(12, composer)))

                val formatStrings = "Choose Formats:"
                ButtonText.render(
                    formatStrings, null, ResourceColors.color(2131100773, composer), Dimens.sp(11, composer), null, TextWeight.LABEL, AppFonts.DEFAULT, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1769478, 0, 130962)
                LayoutSpacing.spacer(composer, Sizing.height(modifier, Dimens.dp(10, composer)))
                // FixedColumns(2) gives the grid two fixed columns; spacing in both directions is
                // 8 dp.
                val textPadding = FixedColumns(2)

                // The grid fills the width and takes a height range whose upper value is 140 dp.
                val sliderModifier = Sizing.fillWidth(Sizing.heightRange(modifier, 0.0f, Dimens.dp(140, composer), 1), 1.0f)
                val arrangement = Arrangements.spaced(Dimens.dp(8, composer))
                val underlineConfig = Arrangements.spaced(Dimens.dp(8, composer))
                // The non-short-circuit `or` evaluates both checks every time, so the sequence of
                // composer calls stays the same whichever check fires first.
                val changedState = composer.changedInstance(list) or composer.changed(state)
                var lambdaConfig = composer.remembered()

                if (changedState || lambdaConfig === ComposeKeys.EMPTY) {
                    lambdaConfig = LambdaDispatcher(list, 9, state)
                    composer.remember(lambdaConfig)
                }
                // The lambda is cast to Function1, so LambdaDispatcher must implement it or this
                // line throws.
                LazyGrids.vertical(textPadding, sliderModifier, null, null, arrangement, underlineConfig, null, false, null, lambdaConfig as Function1<*, *>, composer, 100663296, 668)
                composer.endGroup(true)

                return Unit
            }

            // Remembers a RouteHandler per back stack entry, then shows the primary or fallback
            // language screen depending on Analytics.enabled.
            4 -> {
                val entry = this.first as BackStackEntry?
                val visible = this.second as Function0<*>?

                p1 as BackStackEntryHolder
                val composer = p2 as UiComposer
                p3 as Int
                // changedInstance on the entry means a different entry object, not an equal one,
                // triggers a new RouteHandler.
                val changed2 = composer.changedInstance(entry)
                var remembered = composer.remembered()
                val empty = ComposeKeys.EMPTY

                if (changed2 || remembered === empty) {
                    remembered = RouteHandler(entry, 1)
                    composer.remember(remembered)
                }
                val appNavRoute = remembered as Function1<*, *>
                // The two paths use different group keys, so the composer can tell their
                // remembered slots apart when the flag changes between compositions.
                if (Analytics.enabled) {
                    composer.startGroup(1180105356)
                    val changed3: Boolean = composer.changed(visible)
                    var rememberedLambda: Any? = composer.remembered()
                    if (changed3 || rememberedLambda === empty) {
                        // ActionInvoker codes 13 and 14 are distinct per path; each is rebuilt
                        // only when `visible` changes.
                        rememberedLambda = ActionInvoker(13, visible)
                        composer.remember(rememberedLambda)
                    }
                    LanguageScreenKt.primaryScreen(0, composer, rememberedLambda as Function0<*>, appNavRoute)

                    composer.endGroup(false)
                } else {
                    composer.startGroup(1180298703)
                    val changed4: Boolean = composer.changed(visible)
                    var rememberedLambda2: Any? = composer.remembered()
                    if (changed4 || rememberedLambda2 === empty) {
                        rememberedLambda2 = ActionInvoker(14, visible)
                        composer.remember(rememberedLambda2)
                    }
                    LanguageScreenKt.fallbackScreen(0, composer, rememberedLambda2 as Function0<*>, appNavRoute)

                    composer.endGroup(false)
                }
                return Unit
            }
            // Renders DownloadScreens2.content with the inner padding, `format` and a remembered
            // VideoResultHandler for the activity.
            5 -> {
                val format = this.first as String?
                val activity = this.second as Activity?
                p1 as InnerPadding
                val composer = p2 as UiComposer
                var i = p3 as Int
                // When the caller left bits 1 and 2 empty, they are filled in from the padding: 4
                // if it changed, 2 if not.
                if ((i and 6) == 0) {
                    i = i or if (composer.changed(p1)) 4 else 2
                }
                // With p3 = 16 and unchanged padding, i becomes 18 and (18 and 19) = 18, so the
                // second argument is false and the group may be skipped; a changed padding gives
                // 20 and runs.
                if (composer.shouldRun(i and 1, (i and 19) != 18)) {
                    val changed5: Boolean = composer.changedInstance(activity)
                    var rememberedFunction2 = composer.remembered()
                    if (changed5 || rememberedFunction2 === ComposeKeys.EMPTY) {
                        rememberedFunction2 = VideoResultHandler(activity, 0)
                        composer.remember(rememberedFunction2)
                    }
                    // `i and 14` passes only bits 1 to 3 on to the content call.
                    DownloadScreens2.content(p1, format, rememberedFunction2 as Function1<*, *>, composer, i and 14)
                } else {
                    composer.skipGroup()
                }
                return Unit
            }
            else -> {
                val onSpacingChange = this.second as Function0<*>?
                val releaseAnimation = this.first as Function1<Any?, Any?>

                p1 as UiModifier?
                val composer = p2 as UiComposer
                p3 as Int
                composer.startGroup(759876635)
                var gestureState = composer.remembered()
                val empty = ComposeKeys.EMPTY

                // The derived state is created only when the slot is EMPTY; with no changed check,
                // a different onSpacingChange on later runs does not replace it.
                if (gestureState === empty) {
                    gestureState = ComposeOps.derived(onSpacingChange)
                    composer.remember(gestureState)
                }
                val aScale = gestureState as ComposeState

                var lambdaState = composer.remembered()
                if (lambdaState === empty) {
                    // The animation starts from the packed offset the derived state holds at
                    // creation time, with MemoryCache.threshold wrapped as its threshold value.
                    val currentBottomScale = (aScale.value as PackedOffset).packed
                    lambdaState = AnimatedValue(PackedOffset(currentBottomScale), MemoryCache.converter, PackedOffset(MemoryCache.threshold), 8)
                    composer.remember(lambdaState)
                }
                val animState = lambdaState as AnimatedValue

                // The launch block is rebuilt only when the AnimatedValue instance changes, and
                // that instance is itself created once.
                val changed2 = composer.changedInstance(animState)
                var launchBlock = composer.remembered()
                if (changed2 || launchBlock === empty) {
                    launchBlock = LaunchTask(aScale, animState, null, 24)
                    composer.remember(launchBlock)
                }
                // The effect key is the constant Unit, so key changes never restart it; the
                // LaunchTask gets both the derived state and the animation.
                ComposeOps.launchEffect(composer, Unit, launchBlock as Function2<*, *, *>)

                // A new ValueProvider over the current `track` is remembered whenever `track`
                // changes, so releaseAnimation sees a fresh provider then.
                val curValue = animState.track
                val changed3: Boolean = composer.changed(curValue)
                var valueProvider = composer.remembered()
                if (changed3 || valueProvider === empty) {
                    valueProvider = ValueProvider(curValue, 3)
                    composer.remember(valueProvider)
                }
                // The modifier from releaseAnimation is returned after the group closes, making
                // this the only branch whose result is not Unit.
                val result = releaseAnimation(valueProvider as Function0<*>) as UiModifier?
                composer.endGroup(false)
                return result
            }
        }
    }

    private companion object {
        /**
         * The getter reads Alignments.START on every access instead of storing it.
         */
        private val AlignmentsStart get() = Alignments.START
    }
}
