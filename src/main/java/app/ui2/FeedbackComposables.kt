/*
 * Compose-style functions for a feedback dialog, a rating bar, an info card and an info dialog,
 * all following one protocol on ComposeContext. Each opens a group and folds per-parameter change
 * flags into a dirty mask. The body runs when shouldExecute allows; otherwise it skips to the
 * group end. Remembered values are read in call order and created only when the slot is EMPTY.
 * After endGroup, a returned scope gets a lambda holding the same arguments, so the function can
 * be run again for that group.
 */
package app.ui2

import adapters.CallbackAdapter
import borders.Border
import composables.ComposableBlock
import composables.ComposableBlocks
import content.ContentBlock
import dialogs.Dialogs
import dimens.DimensionUtils
import graphics.ColorValue
import graphics.Colors
import graphics.SolidBrush
import handlers.DismissHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import layout.LayoutBlock
import layout.SizeModifiers
import material.Cards
import modifiers.EmptyModifier
import rating.RatingBars
import rating.RatingConfig
import rating.RatingStyle
import resources.ResourceColors
import runtime.ComposeConstants
import runtime.ComposeContext
import runtime.MutableStateValue
import runtime.StateFactory
import runtime.StateValue
import shapes.Shapes
import strings.StringResources

object FeedbackComposables {

    /**
     * Built once when the object is initialized and shared by every caller; each wraps a block
     * with a fixed integer and false.
     */
    @JvmField
    val feedbackSheetContent: ComposableBlock = ComposableBlock(-1410615197, ContentBlock(6), false)

    @JvmField
    val ratingBarContent: ComposableBlock = ComposableBlock(-1765836006, ContentBlock(7), false)

    @JvmField
    val textButtonContent: ComposableBlock = ComposableBlock(2072449654, ContentBlock(8), false)

    @JvmField
    val dismissDialogContent: ComposableBlock = ComposableBlock(1669158810, LayoutBlock(6), false)

    @JvmField
    val ratingChangeHandler: ComposableBlock = ComposableBlock(794372851, ContentBlock(9), false)

    @JvmField
    val ratingLambda: ComposableBlock = ComposableBlock(1370245852, ContentBlock(10), false)

    @JvmField
    val dialogLambda: ComposableBlock = ComposableBlock(1722178474, ContentBlock(11), false)

    @JvmStatic
    fun feedbackDialog(changed: Int, composer: ComposeContext, onCancel: Function0<*>, onSubmit: Function1<*, *>) {
        composer.startGroup(-1576138421)
        // Only onSubmit is compared here: 32 marks it as changed and 16 as unchanged, ORed onto
        // the caller's flags in changed.
        val dirty = (if (composer.changedInstance(onSubmit)) 32 else 16) or changed
        // 0x13 keeps bits 0, 1 and 4; the second argument is false only when they equal 18, for
        // example changed = 2 with onSubmit unchanged gives dirty 18.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            var onDismissRequest = composer.rememberedValue()
            // The dismiss handler wrapping onCancel is created on the first pass and reused
            // afterwards.
            if (onDismissRequest === ComposeConstants.EMPTY) {
                onDismissRequest = DismissHandler(10, onCancel)
                composer.updateRememberedValue(onDismissRequest)
            }
            Dialogs.show(
                onDismissRequest as Function0<*>,
                null,
                ComposableBlocks.rememberBlock(-1810270878, FeedbackDialogLambda(onCancel, onSubmit, 0, 0.toByte()), composer),
                composer,
                384,
                2
            )
        } else {
            composer.skipToGroupEnd()
        }
        // A non-null scope is given a lambda built from the original arguments and changed, so the
        // dialog can be run again without its caller.
        val scope = composer.endGroup()
        if (scope != null) {
            scope.block = FeedbackDialogLambda(onCancel, onSubmit, changed)
        }
    }

    @JvmStatic
    fun ratingBar(rating: Float, onValueChange: Function1<*, *>, onRatingChanged: Function1<*, *>, composer: ComposeContext, changed: Int) {
        composer.startGroup(-1076257530)
        // Only rating is compared here, in bits 1 to 3; the flags for the two callbacks come from
        // changed alone.
        val dirty = (if (composer.changedFloat(rating)) 4 else 2) or changed
        // 0x93 selects bits 0, 1, 4 and 7; with changed = 144 and an unchanged rating, dirty is
        // 146 and the second argument becomes false.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // Each rememberedValue call reads the next stored slot, so these four remember blocks
            // must keep their order: active colour, inactive colour, value handler, rating
            // handler.
            var activeState = composer.rememberedValue()
            val empty = ComposeConstants.EMPTY
            if (activeState === empty) {
                val color = Colors.fromArgb(4293373727L)
                activeState = StateFactory.create(ColorValue(color))
                composer.updateRememberedValue(activeState)
            }
            val activeColorState: StateValue = activeState as MutableStateValue
            var inactiveState = composer.rememberedValue()
            if (inactiveState === empty) {
                val color = Colors.fromArgb(4289374890L)
                inactiveState = StateFactory.create(ColorValue(color))
                composer.updateRememberedValue(inactiveState)
            }
            val inactiveColorState: StateValue = inactiveState as MutableStateValue
            val config = RatingConfig()
            config.activeColor = (activeColorState.value as ColorValue).packedValue
            config.inactiveColor = (inactiveColorState.value as ColorValue).packedValue
            config.style = RatingStyle.FILLED
            config.size = 30
            var valueChangeHandler = composer.rememberedValue()
            // Both handlers are built once, on the first pass, from the callbacks given at that
            // time, and reused on later runs.
            if (valueChangeHandler === empty) {
                valueChangeHandler = CallbackAdapter(onValueChange, 7)
                composer.updateRememberedValue(valueChangeHandler)
            }
            val valueChange = valueChangeHandler as Function1<*, *>
            var ratingChangeHandler = composer.rememberedValue()
            if (ratingChangeHandler === empty) {
                ratingChangeHandler = CallbackAdapter(onRatingChanged, 8)
                composer.updateRememberedValue(ratingChangeHandler)
            }
            // Passes only the rating bits of dirty (0xe) to the rating bar, plus the fixed 0x200
            // flag.
            RatingBars.ratingBar(rating, null, config, valueChange, ratingChangeHandler as Function1<*, *>, composer, (dirty and 0xe) or 0x200)
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endGroup()
        if (scope != null) {
            scope.block = RatingBarLambda(rating, onValueChange, onRatingChanged, changed)
        }
    }

    @JvmStatic
    fun infoCard(title: String?, message: String?, iconRes: Int, onClick: Function0<*>?, composer: ComposeContext, changed: Int) {
        composer.startGroup(-1327353342)
        // Four parameters are compared, each in its own three-bit field: title 4/2, message 32/16,
        // iconRes 256/128, onClick 2048/1024 for changed/unchanged.
        val dirty = changed or (if (composer.changed(title)) 4 else 2) or (if (composer.changed(message)) 32 else 16) or
            (if (composer.changedInt(iconRes)) 256 else 128) or (if (composer.changedInstance(onClick)) 2048 else 1024)
        // 0x493 checks bit 0 and the unchanged bit of each field; with changed = 0 and nothing
        // changed, dirty is 2+16+128+1024 = 1170 and the second argument is false.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
            val primaryColor = ResourceColors.colorResource(2131099755, composer)
            val contentColor = ResourceColors.colorResource(2131100773, composer)
            // The card fills the full width and wraps its height; corners, elevation and border
            // are sized by scaledDp (18, 8 and 1), and the border uses the content colour at 6%
            // alpha.
            val modifier = SizeModifiers.wrapHeight(SizeModifiers.fillWidth(EmptyModifier.instance, 1.0f), 3)
            val shape = Shapes.rounded(DimensionUtils.scaledDp(18, composer))
            val colors = Cards.cardColors(ResourceColors.colorResource(2131100670, composer), 0L, composer, 14)
            val borderWidth = DimensionUtils.scaledDp(1, composer)
            val borderColor = ColorValue.withAlpha(contentColor, 0.06f)
            val border = Border(borderWidth, SolidBrush(borderColor))
            Cards.card(
                modifier,
                shape,
                colors,
                Cards.cardElevation(DimensionUtils.scaledDp(8, composer), 0.0f, 0.0f, 0.0f, 0.0f, 62),
                border,
                ComposableBlocks.rememberBlock(-1832975024, InfoCardContentLambda(title, contentColor, message, onClick, primaryColor, iconRes), composer),
                composer,
                196614,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endGroup()
        if (scope != null) {
            scope.block = InfoCardLambda(title, message, iconRes, onClick, changed)
        }
    }

    @JvmStatic
    fun infoDialog(title: String?, message: String?, iconRes: Int, onDismiss: Function0<*>, composer: ComposeContext, changed: Int, defaults: Int) {
        var titleText = title
        var messageText = message
        var icon = iconRes
        composer.startGroup(-1984656463)
        // A set bit in defaults (1 title, 2 message, 4 icon) skips the comparison for that
        // parameter and marks it unchanged.
        var dirty = (if ((defaults and 1) == 0 && composer.changed(titleText)) 4 else 2) or changed or
            (if ((defaults and 2) == 0 && composer.changed(messageText)) 32 else 16) or
            (if ((defaults and 4) == 0 && composer.changedInt(icon)) 256 else 128)
        // onDismiss is compared only when the caller left its field (0xc00) of changed empty;
        // otherwise the caller's flags are used as given.
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composer.changedInstance(onDismiss)) 2048 else 1024)
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
            composer.startDefaults()
            // When bit 0 of changed is set and the defaults are still valid, the code calls
            // skipToGroupEnd and clears the dirty fields of defaulted parameters instead of
            // reloading their defaults.
            if ((changed and 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd()
                if ((defaults and 1) != 0) {
                    dirty = dirty and 0xe.inv()
                }
                if ((defaults and 2) != 0) {
                    dirty = dirty and 0x70.inv()
                }
                if ((defaults and 4) != 0) {
                    dirty = dirty and 0x380.inv()
                }
            } else {
                // Missing arguments fall back to their resource defaults.
                if ((defaults and 1) != 0) {
                    titleText = StringResources.stringResource(2131952589, composer)
                    // Each default also clears that parameter's field in dirty: 0xe for title,
                    // 0x70 for message, 0x380 for icon.
                    dirty = dirty and 0xe.inv()
                }
                if ((defaults and 2) != 0) {
                    messageText = StringResources.stringResource(2131952590, composer)
                    dirty = dirty and 0x70.inv()
                }
                if ((defaults and 4) != 0) {
                    dirty = dirty and 0x380.inv()
                    icon = 2131231318
                }
            }
            composer.endDefaults()
            // True only when the onDismiss field reads exactly 2048, the changed value; then the
            // handler is rebuilt, for example when a new onDismiss instance arrives and changed
            // leaves 0xc00 empty.
            val dismissChanged = (dirty and 0x1c00) == 2048
            var onDismissRequest = composer.rememberedValue()
            if (dismissChanged || onDismissRequest === ComposeConstants.EMPTY) {
                onDismissRequest = DismissHandler(12, onDismiss)
                composer.updateRememberedValue(onDismissRequest)
            }
            Dialogs.show(
                onDismissRequest as Function0<*>,
                null,
                ComposableBlocks.rememberBlock(-413257208, InfoCardLambda(titleText, messageText, icon, onDismiss), composer),
                composer,
                384,
                2
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endGroup()
        if (scope != null) {
            // The saved lambda carries the resolved title, message and icon along with changed and
            // defaults.
            scope.block = InfoDialogLambda(titleText, messageText, icon, onDismiss, changed, defaults)
        }
    }
}
