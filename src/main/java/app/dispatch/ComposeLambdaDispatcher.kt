/*
 * Packs eleven function bodies into one three-argument function object, where `kind`, fixed at
 * construction, chooses the body and `cap0`/`cap1` carry its two captured values. Kinds 0 and 1
 * and 3 through 9 are composable bodies: they read the composer from `p2` and, where used, change
 * flags from `p3`, and they cache callbacks and state through
 * `rememberedValue`/`updateRememberedValue`. Kind 2 treats the three arguments as floats and
 * returns a snap offset for a pager. Any other kind attaches a resolved typeface span to a
 * `Spannable`. Every body casts its captures and arguments with `as`, so pairing a kind with
 * values of the wrong types throws `ClassCastException`.
 */
package app.dispatch

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import animation.AnimationSpec
import callbacks.ActionDispatcher
import callbacks.ValueCallback
import app.config.AppConfig
import decoration.Backgrounds
import app.actions.dispatch.AnimationDefaults
import ads.CallbackAdapter
import app.download.ui.DownloadDialogsKt
import dimens.DimensionSpec
import extractor.AparatExtractorState
import font.FontFamilyResolver
import font.FontWeights
import font.ImmutableTypeface
import geometry.ColorValue
import app.animation.Orientation
import app.graphics.ColorOps
import layout.BoxLayout
import layout.BoxScopeImpl
import layout.PaddingModifiers
import layout.PaddingValues
import layout.SizeModifiers
import material.IconComposable
import material.ImageCard
import app.navigation.NavRouteAction
import navigation.BackStackEntry
import navigation.NavController
import app.video.pipeline.ModifierNode
import pager.ScrollState
import pager.SnapConstants
import paragraph.ParagraphResolver
import runtime.AdVisibilityState
import runtime.ComposeChangedFlags
import runtime.Composer
import runtime.ComposerEmpty
import app.ui2.ActivityEventHandler
import app.ui2.HomeScreenKt
import app.ui2.VideoDownloadScreensKt
import app.ui2.WebsiteScreensKt
import app.background.StateSelectorLambda
import spans.TypefaceSpanCompat
import spanstyle.SpanStyleHolder
import app.ui.TextLayoutInput
import theme.AppFonts
import typeface.TypefaceTracker
import ui.Alignments
import ui.EmptyModifier
import ui.Modifier
import ui.ModifierMaterializer
import uinode.NodeSetters
import unit.LayoutDirection
import widgets.UiHelpers

// Several composable and span lambdas share this class; kind selects the body, cap0/cap1 are the captured values.
class ComposeLambdaDispatcher(
    val kind: Int,
    val cap0: Any?,
    val cap1: Any?,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Returns the remembered holder for kind 0, the snap offset for kind 2, a `Modifier` for kind
     * 3 and `Unit` for every other kind; no body returns null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        // Wraps its work in a replace group keyed by a constant, and `end(false)` closes it before
        // the holder is returned.
        0 -> {
            val provider = cap0 as ValueProvider
            val node = cap1 as ModifierNode
            val composer = p2 as Composer
            composer.startReplaceGroup(-353972293)
            val resolved = provider.resolve(node, composer)
            val changed = composer.changed(resolved)
            var remembered = composer.rememberedValue()
            // Builds a new holder whenever the resolved value differs from the last composition,
            // or on first composition when the slot still holds the empty marker. Otherwise the
            // cached holder is reused.
            if (changed || remembered == ComposerEmpty.empty) {
                remembered = ViewState_Holder(resolved)
                composer.updateRememberedValue(remembered)
            }
            val holder = remembered as ViewState_Holder
            composer.end(false)
            holder
        }
        // Each branch guarded by `shouldExecute` gets as its second argument `(flags and 17) !=
        // 16`, which is false only when bit 16 is set and bit 1 is clear: flags 16 gives false,
        // while 17 or 0 give true. When `shouldExecute` returns false, the group is skipped.
        1 -> {
            val b = cap0 as Function1<SheetContent, Unit>
            val c = cap1 as SheetState
            val composer = p2 as Composer
            val flags = p3 as Int
            if (composer.shouldExecute(flags and 1, (flags and 17) != 16)) {
                var remembered = composer.rememberedValue()
                // `SheetContent` is created once and kept for the life of this composition slot;
                // later passes reuse the same instance.
                if (remembered == ComposerEmpty.empty) {
                    remembered = SheetContent()
                    composer.updateRememberedValue(remembered)
                }
                val content = remembered as SheetContent
                // Clearing before `b` runs means each pass rebuilds the item list from scratch, so
                // items added in earlier passes are not repeated.
                content.items.clear()
                b.invoke(content)
                content.render(c, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            // Picks the snap target from the fling velocity and the current page offset.
            val state = cap0 as ScrollState
            val direction = cap1 as LayoutDirection
            val velocity = p1 as Float
            var lower = p2 as Float
            val upper = p3 as Float
            // `forward` starts from the velocity sign as judged by the state, and is inverted for
            // horizontal layouts in any non-Ltr direction, so a right-to-left pager reads
            // directions mirrored.
            var forward = AparatExtractorState.isForward(state, velocity)
            val orientation = state.layoutInfo().orientation
            val vertical = Orientation.Vertical
            var flingDirection = 0
            if (orientation != vertical && direction != LayoutDirection.Ltr) {
                if (!forward) {
                    forward = true
                } else {
                    forward = false
                }
            }
            val pageSize = state.layoutInfo().pageSize
            val offset: Float
            // A zero page size yields offset 0 and skips the division.
            if (pageSize == 0) {
                offset = 0.0f
            } else {
                offset = AparatExtractorState.currentOffset(state) / pageSize
            }
            // `toInt` truncates toward zero, so the fraction keeps the sign of the offset: offset
            // 2.7 gives 0.7, and offset -1.3 gives -0.3.
            val fraction = offset - offset.toInt()
            val density = state.density
            // Only a velocity whose magnitude reaches the minimum fling velocity in pixels counts
            // as a fling: 1 for positive, 2 for negative or zero. Anything slower leaves
            // `flingDirection` at 0 and the position decides.
            if (!(Math.abs(velocity) < density.toPx(DimensionSpec.minFlingVelocity))) {
                if (velocity > 0.0f) {
                    flingDirection = 1
                } else {
                    flingDirection = 2
                }
            }
            if (flingDirection == 0) {
                // Without a fling, the choice runs in three steps. A fraction beyond half a page
                // picks `upper` when moving forward. Otherwise, an offset at or past the
                // positional threshold ratio picks `upper` when not forward; that ratio is the
                // smaller of the threshold in px and half the spaced page size, divided by the
                // spaced page size. Otherwise the bound of smaller magnitude wins, and a tie goes
                // to `upper`. Example: offset 0.7 while forward returns `upper`.
                if (if (Math.abs(fraction) > 0.5f) forward
                    else if (Math.abs(offset) >= Math.abs(Math.min(state.density.toPx(SnapConstants.positionalThreshold), state.pageSizeWithSpacing() / 2.0f) / state.pageSizeWithSpacing())) !forward
                    else !(Math.abs(lower) < Math.abs(upper))
                ) {
                    lower = upper
                }
            } else if (flingDirection != 1) {
                if (flingDirection != 2) {
                    lower = 0.0f
                }
            } else {
                lower = upper
            }
            lower
        }
        // Remembered values are read in a fixed sequence here: derived state, animation spec,
        // effect, selector. The sequence must stay the same on every pass for each read to find
        // its own slot.
        3 -> {
            val b = cap0 as () -> Any?
            val c = cap1 as (Any?) -> Any?
            val composer = p2 as Composer
            composer.startReplaceGroup(759876635)
            val empty = ComposerEmpty.empty
            var rememberedState = composer.rememberedValue()
            if (rememberedState == empty) {
                rememberedState = ComposeChangedFlags.derivedStateOf(b)
                composer.updateRememberedValue(rememberedState)
            }
            val state = rememberedState as AdVisibilityState
            var rememberedSpec = composer.rememberedValue()
            // The spec is seeded once from the packed value that the derived state holds at first
            // composition; later changes to the state do not rebuild it.
            if (rememberedSpec == empty) {
                val packed = (state.value as ColorValue).packedValue
                val initial = ColorValue(packed)
                val converter = AnimationDefaults.offsetConverter
                val thresholdValue = AnimationDefaults.visibilityThreshold
                val threshold = ColorValue(thresholdValue)
                rememberedSpec = AnimationSpec(initial, converter, threshold, 8)
                composer.updateRememberedValue(rememberedSpec)
            }
            val spec = rememberedSpec as AnimationSpec
            val key = Unit
            // The effect is rebuilt only when a different spec instance shows up, and it is
            // launched with the constant key `Unit`.
            val specChanged = composer.changedInstance(spec)
            var effect = composer.rememberedValue()
            if (specChanged || effect == empty) {
                effect = DownloadScheduler(state, spec, null, 24)
                composer.updateRememberedValue(effect)
            }
            ComposeChangedFlags.launchedEffect(composer, key, effect as Function2<Any?, Any?, Any?>)
            val internalState = spec.internalState
            val stateChanged = composer.changed(internalState)
            var selector = composer.rememberedValue()
            // The selector is keyed on the spec's internal state, so `c` gets a fresh selector
            // only when that state object changes.
            if (stateChanged || selector == empty) {
                selector = StateSelectorLambda(internalState, 1)
                composer.updateRememberedValue(selector)
            }
            val modifier = c.invoke(selector as Function0<*>) as Modifier
            composer.end(false)
            modifier
        }
        // Forwards both captured actions to the download dialog when the group executes.
        4 -> {
            val primaryAction: Function0<Unit> = cap0 as Function0<Unit>
            val secondaryAction: Function0<Unit> = cap1 as Function0<Unit>
            val composer = p2 as Composer
            val flags = p3 as Int
            if (composer.shouldExecute(flags and 1, (flags and 17) != 16)) {
                DownloadDialogsKt.downloadDialog(primaryAction, secondaryAction, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        // Missing or null navigation arguments fall back to an empty language code and `false` for
        // `isFromSetting`.
        5 -> {
            val nav = cap0 as NavController
            val main = cap1 as Function1<String, Unit>
            val entry = p1 as BackStackEntry
            val composer = p2 as Composer
            val arguments = entry.holder.arguments()
            val languageCode = arguments?.getString("languageCode") ?: ""
            val arguments1 = entry.holder.arguments()
            val isFromSetting = arguments1?.getBoolean("isFromSetting") ?: false
            val navChanged = composer.changedInstance(nav)
            val mainChanged = composer.changed(main)
            val changed = navChanged || mainChanged
            var callback = composer.rememberedValue()
            // The adapter combining `nav` and `main` is rebuilt if either input changes, so the
            // language screen never holds a callback bound to a stale controller or function.
            if (changed || callback == ComposerEmpty.empty) {
                callback = CallbackAdapter(13, nav, main)
                composer.updateRememberedValue(callback)
            }
            WebsiteScreensKt.languageScreen(languageCode, isFromSetting, callback as Function1<String, Unit>, composer, 0)
            Unit
        }
        6 -> {
            val nav = cap0 as NavController
            val main = cap1 as Function0<Unit>
            val composer = p2 as Composer
            val navChanged = composer.changedInstance(nav)
            var navAction = composer.rememberedValue()
            val empty = ComposerEmpty.empty
            if (navChanged || navAction == empty) {
                navAction = NavRouteAction(nav, 3)
                composer.updateRememberedValue(navAction)
            }
            val onNavigate: Function1<Any?, Unit> = navAction as Function1<Any?, Unit>
            // The two start screens sit in separate replace groups with distinct keys, so flipping
            // `alternateStart` does not reuse the remembered callback from the other branch. They
            // also use different `ActionDispatcher` kinds, 17 and 18.
            if (AppConfig.alternateStart) {
                composer.startReplaceGroup(1180105356)
                val mainChanged = composer.changed(main)
                var callback = composer.rememberedValue()
                if (mainChanged || callback == empty) {
                    callback = ActionDispatcher(17, main)
                    composer.updateRememberedValue(callback)
                }
                WebsiteScreensKt.flaggedStartScreen(0, composer, callback as Function0<Unit>, onNavigate)
                composer.end(false)
            } else {
                composer.startReplaceGroup(1180298703)
                val mainChanged = composer.changed(main)
                var callback = composer.rememberedValue()
                if (mainChanged || callback == empty) {
                    callback = ActionDispatcher(18, main)
                    composer.updateRememberedValue(callback)
                }
                WebsiteScreensKt.defaultStartScreen(0, composer, callback as Function0<Unit>, onNavigate)
                composer.end(false)
            }
            Unit
        }
        7 -> {
            val uri = cap0 as String
            val activity = cap1 as Activity
            val innerPadding = p1 as PaddingValues
            val composer = p2 as Composer
            var flags = p3 as Int
            // When neither bit 2 nor bit 4 is set, the padding's change status is worked out here:
            // 4 if it changed, 2 if not. Example: flags 16 with unchanged padding gives 18, and
            // `18 and 19` equals 18, so the second argument is false. With changed padding, flags
            // become 20, `20 and 19` is 16, and the second argument is true.
            if ((flags and 6) == 0) {
                flags = flags or if (composer.changed(innerPadding)) 4 else 2
            }
            if (composer.shouldExecute(flags and 1, (flags and 19) != 18)) {
                val activityChanged = composer.changedInstance(activity)
                var handler = composer.rememberedValue()
                if (activityChanged || handler == ComposerEmpty.empty) {
                    handler = ActivityEventHandler(activity, 0)
                    composer.updateRememberedValue(handler)
                }
                // Only bits 2, 4 and 8 of the flags (`and 14`) are passed on with `innerPadding`;
                // the handler is recreated only for a different activity instance.
                VideoDownloadScreensKt.videoDownloadScreen(innerPadding, uri, handler as Function1<Long, Unit>, composer, flags and 14)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val activity = cap0 as Activity
            val fn = cap1 as Function1<String, Unit>
            val composer = p2 as Composer
            val flags = p3 as Int
            // The callback wrapping `fn` is remembered and rebuilt only when `fn` changes.
            if (composer.shouldExecute(flags and 1, (flags and 17) != 16)) {
                val fnChanged = composer.changed(fn)
                var callback = composer.rememberedValue()
                if (fnChanged || callback == ComposerEmpty.empty) {
                    callback = ValueCallback(fn, 18)
                    composer.updateRememberedValue(callback)
                }
                HomeScreenKt.homeScreen(activity, callback as Function1<String, Unit>, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        9 -> {
            val thumbnailUrl = cap0 as String
            val title = cap1 as String
            val composer = p2 as Composer
            val flags = p3 as Int
            if (composer.shouldExecute(flags and 1, (flags and 17) != 16)) {
                val fillModifier = SizeModifiers.fillMaxSize
                val measurePolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                // The hash, local map and materialized modifier are gathered before the node
                // opens, then written into it through the setters below.
                val hashCode = java.lang.Long.hashCode(composer.compositeKeyHash)
                val compositionLocalMap = composer.currentCompositionLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, fillModifier)
                val factory = NodeSetters.factory
                composer.startReusableNode()
                // On first insertion a node is created from the factory; on later passes the
                // existing node is reused.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeChangedFlags.setNodeValue(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                ComposeChangedFlags.setNodeValue(composer, compositionLocalMap, NodeSetters.setCompositionLocalMap)
                ComposeChangedFlags.setNodeHash(composer, hashCode, NodeSetters.setCompositeKeyHash)
                ComposeChangedFlags.runNodeInitializer(composer, NodeSetters.initializer)
                ComposeChangedFlags.setNodeValue(composer, materialized, NodeSetters.setModifier)
                // Children are emitted inside the open node: a full-size media preview, a 30-unit
                // icon centered over it, then the title label aligned to the bottom start.
                UiHelpers.mediaPreview(thumbnailUrl, fillModifier, 16.0f, composer, 3504)

                // Play icon overlay
                val painter = UiHelpers.painterResource(2131231652, 0, composer)
                val baseModifier = EmptyModifier.instance
                val iconModifier = SizeModifiers.size(baseModifier, 30)
                val center = Alignments.center
                val boxScope = BoxScopeImpl.instance
                IconComposable.icon(painter, "Play Icon", boxScope.align(iconModifier, center), ColorOps.iconTint, composer, 3128, 0)
                val textColor = com.bumptech.glide.f_2.j(2131100785, composer)
                val fontWeight = FontWeights.emphasized
                val fontSize = com.bumptech.glide.f_2.v(12)
                val fontFamily = AppFonts.family
                val labelModifier = boxScope.align(baseModifier, Alignments.bottomStart)
                val shortInset = 5f
                val longInset = 10f
                val labelBackground = ColorOps.labelBackground
                // The label's padding is 5 on start and bottom and 10 on end, with top 0. Its
                // background is rounded with radius 10 and uses `labelBackground` for both colour
                // arguments.
                ImageCard.text(
                    title,
                    Backgrounds.roundedBackground(
                        PaddingModifiers.paddingDefault(labelModifier, shortInset, 0.0f, longInset, shortInset, 2),
                        longInset,
                        null,
                        labelBackground,
                        labelBackground,
                        6
                    ),
                    textColor,
                    fontSize,
                    null,
                    fontWeight,
                    fontFamily,
                    0L,
                    null,
                    null,
                    0L,
                    2,
                    false,
                    1,
                    0,
                    null,
                    composer,
                    1772544,
                    3120,
                    120720
                )
                // `end(true)` closes the node group opened by `startReusableNode`, so each start
                // must be paired with this end.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Reached for any kind outside 0 to 9, including negative values. Here `p2` and `p3`
            // are the span's start and end.
            val spannable = cap0 as Spannable
            val info = cap1 as SpanStyleHolder
            val layout = p1 as TextLayoutInput
            val start = p2 as Int
            val end = p3 as Int
            val family = layout.fontFamily
            // A null weight falls back to normal, a null style to 0 and a null synthesis to 65535
            // before the font family is resolved.
            val weight = layout.fontWeight ?: FontWeights.normal
            val style = layout.fontStyle?.value ?: 0
            val synthesis = layout.fontSynthesis?.value ?: 65535
            val resolver = info.owner as ParagraphResolver
            val result = (resolver.fontFamilyResolver as FontFamilyResolver).resolve(family, weight, style, synthesis)
            val typeface: Typeface
            // A result that is not an `ImmutableTypeface` is wrapped in a `TypefaceTracker` built
            // from it and the resolver's previous `resolvedTypefaces`. The tracker replaces that
            // field, and its typeface is used for the span.
            if (result !is ImmutableTypeface) {
                val previous = resolver.resolvedTypefaces
                val tracker = TypefaceTracker(result, previous)
                resolver.resolvedTypefaces = tracker
                typeface = tracker.typeface as Typeface
            } else {
                typeface = result.value as Typeface
            }
            // The span covers start to end as given.
            spannable.setSpan(
                TypefaceSpanCompat(1, typeface),
                start,
                end,
                33
            )
            Unit
        }
    }
}
