/*
 * Bundles two click callbacks into a composable lambda, and the id decides what gets drawn. Ids 0,
 * 1 and any id above 2 pass both callbacks on to an existing dialog or sheet composable. Id 2
 * builds its own card inline: a white rounded column with a bold title, a message, and a row of
 * two clickable text buttons. The first button calls the first callback and the second button
 * calls the second. The inline build follows the Composer node sequence for both the column and
 * the row: start a reusable node, create it or reuse it, set the measure policy, locals, key hash
 * and modifier, emit the children, then end the node.
 */
package app.download;

import app.prompts.PromptScreens;

import composition.Composer;
import composition.ComposerKt;
import composition.LocalMap;

import dimens.Dimens;

import app.coroutines.ClickableKt;
import app.coroutines.ComposeHelper;

import graphics.Colors;

import layout.Arrangement;
import layout.ColumnKt;
import layout.ColumnMeasurePolicy;
import layout.HorizontalArrangement;
import layout.PaddingKt;
import layout.RowKt;
import layout.RowMeasurePolicy;
import layout.SizeKt;

import material.TextKt;

import modifier.Materializer;

import node.Applier;

import res.StringResources;

import resources.ColorResources;

import shapes.Shapes;

import text.FontWeight;

import ui.Alignments;
import ui.EmptyModifier;
import ui.Modifier;

import uinode.DeferredApply;
import uinode.NodeFactory;
import uinode.NodeSetter;
import uinode.NodeSetters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContent implements Function2 {
    public final int $r8$classId;
    /**
     * Runs when the first text button of the id 2 card is tapped; the other ids only pass it
     * along.
     */
    public final Function0<Unit> $onAlgoClick;
    public final Function0<Unit> $onTableClick;

    /**
     * Always builds the inline card variant, id 2.
     */
    public ScreenContent(Function0 onAlgoClick, Function0 onTableClick) {
        this.$r8$classId = 2;
        this.$onAlgoClick = onAlgoClick;
        this.$onTableClick = onTableClick;
    }

    public ScreenContent(Function0 onAlgoClick, Function0 onTableClick, int flags, int classId) {
        this.$r8$classId = classId;
        this.$onAlgoClick = onAlgoClick;
        this.$onTableClick = onTableClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.$r8$classId) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // Passes a fixed 7 here, while case 1 and the default pass 1. The incoming flags
                // are only checked to be an Integer.
                int changedFlags = ComposerKt.updateChangedFlags(7);
                DownloadDialogs.ConfirmDialog(this.$onAlgoClick, this.$onTableClick, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                DownloadDialogs.ConfirmPrompt(this.$onAlgoClick, this.$onTableClick, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) flagsArg;
                // notSkipping is false only when the low two bits are exactly 2. Together with bit
                // 0, it lets shouldExecute decide whether the body runs or is skipped.
                boolean notSkipping = (intValue & 3) != 2;
                int changedBit = intValue & 1;
                Applier applier = composer.applier;
                if (composer.shouldExecute(changedBit, notSkipping)) {
                    EmptyModifier modifier = EmptyModifier.INSTANCE;
                    // wrapContentSize comes first, then the white background rounded by 12 dp,
                    // then 16 dp of padding. The padding is applied after the background, so it
                    // lies inside the card.
                    Modifier columnModifier = PaddingKt.padding(
                            ClickableKt.background(SizeKt.wrapContentSize(modifier, 3), Colors.WHITE,
                                    Shapes.rounded(Dimens.dp(12, composer))),
                            Dimens.dp(16, composer));
                    ColumnMeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.VERTICAL,
                            Alignments.HORIZONTAL, composer, 0);
                    // The key hash, the current locals and the materialized modifier are captured
                    // before the node starts, then written into it right after it is created or
                    // reused.
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentLocalMap();
                    Modifier materialized = Materializer.materialize(composer, columnModifier);
                    NodeFactory factory = NodeSetters.CONSTRUCTOR;
                    composer.startReusableNode();
                    // A node is created only while inserting. On later passes the existing node is
                    // reused, so what it already holds is kept.
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
                    // The row below uses the same setter objects in the same order as the column:
                    // measure policy, locals, key hash with deferred apply, then the modifier.
                    ComposerKt.set(composer, columnPolicy, setMeasurePolicy);
                    NodeSetter setLocals = NodeSetters.SET_LOCALS;
                    ComposerKt.set(composer, localMap, setLocals);
                    Integer keyHashValue = keyHash;
                    NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
                    ComposerKt.setKeyHash(composer, keyHashValue, setKeyHash);
                    DeferredApply applyDeferred = NodeSetters.APPLY_DEFERRED;
                    ComposerKt.applyDeferred(composer, applyDeferred);
                    NodeSetter setModifier = NodeSetters.SET_MODIFIER;
                    ComposerKt.set(composer, materialized, setModifier);
                    // Every text and size is resolved through the composer each time the body
                    // runs, so nothing here is cached between passes.
                    String title = StringResources.stringResource(2131952290, composer);
                    long titleColor = Colors.BLACK;
                    long titleSize = Dimens.sp(14, composer);
                    FontWeight bold = FontWeight.BOLD;
                    TextKt.Text(title, null, titleColor, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composer, 196992, 0, 131026);
                    String message = StringResources.stringResource(2131951659, composer);
                    long messageColor = Colors.DARK_GRAY;
                    long messageSize = Dimens.sp(12, composer);
                    // The message gets 8 dp of padding on one side only, which separates it from
                    // the title; the other three sides are zero.
                    TextKt.Text(message, PaddingKt.paddingMasked(modifier, 0.0F, Dimens.dp(8, composer), 0.0F, 0.0F, 13),
                            messageColor, messageSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            composer, 384, 0, 131056);
                    HorizontalArrangement rowArrangement = Arrangement.HORIZONTAL;
                    // The button row fills the card width and is set off from the message by 16
                    // dp, using the same one-sided padding.
                    Modifier rowModifier = PaddingKt.paddingMasked(SizeKt.fillMaxWidth(modifier, 1.0F), 0.0F,
                            Dimens.dp(16, composer), 0.0F, 0.0F, 13);
                    // The factory and setters fetched for the column are reused for the row rather
                    // than read again.
                    RowMeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(rowArrangement, Alignments.VERTICAL, composer, 6);
                    int rowKeyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap rowLocalMap = composer.currentLocalMap();
                    Modifier rowMaterialized = Materializer.materialize(composer, rowModifier);
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposerKt.set(composer, rowPolicy, setMeasurePolicy);
                    ComposerKt.set(composer, rowLocalMap, setLocals);
                    // Does in one call the key-hash and deferred-apply steps that the column does
                    // in two.
                    ComposeHelper.setKeyHashAndApply(rowKeyHash, composer, setKeyHash, composer, applyDeferred);
                    ComposerKt.set(composer, rowMaterialized, setModifier);
                    String firstButtonText = StringResources.stringResource(2131951753, composer);
                    long firstButtonColor = Colors.GRAY;
                    long firstButtonSize = Dimens.sp(12, composer);
                    FontWeight medium = FontWeight.MEDIUM;
                    // The text is made clickable with the first callback, and the 8 dp padding is
                    // added outside the clickable, so the padding is part of the tap area.
                    TextKt.Text(firstButtonText,
                            PaddingKt.padding(ClickableKt.clickable(15, null, this.$onAlgoClick, modifier, false),
                                    Dimens.dp(8, composer)),
                            firstButtonColor, firstButtonSize, null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composer, 196992, 0, 131024);
                    String secondButtonText = StringResources.stringResource(2131951658, composer);
                    long secondButtonColor = ColorResources.colorResource(2131099755, composer);
                    long secondButtonSize = Dimens.sp(12, composer);
                    // The second button uses the bold weight and a resource colour, while the
                    // first uses medium weight and gray.
                    TextKt.Text(secondButtonText,
                            PaddingKt.padding(ClickableKt.clickable(15, null, this.$onTableClick, modifier, false),
                                    Dimens.dp(8, composer)),
                            secondButtonColor, secondButtonSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, composer, 196608, 0, 131024);
                    // closes the row, then the column
                    composer.endNode(true);
                    // Each startReusableNode above needs exactly one matching endNode. Dropping
                    // one would leave later content nested inside this card.
                    composer.endNode(true);
                } else {
                    // When skipped, nothing is emitted and the card built earlier stays as it is.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                // The default branch handles id 3 and any other id not listed.
                PromptScreens.ConfirmSheet(this.$onAlgoClick, this.$onTableClick, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
