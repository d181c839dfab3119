/*
 * Composes the browser's top bar: one column node holding a row node (close icon, URL field, copy
 * button) and an animated progress section shown while the page loads. invoke reads the composer
 * and change flags, then either emits the nodes or skips to the end of the group when nothing
 * changed. Click and change handlers are kept in composer slots and rebuilt only when the slot is
 * empty or a value they capture changed, so repeated compositions reuse the same lambda objects.
 * Each node is opened with startReusableNode and closed with endNode, and the column closes only
 * after the progress section is added.
 */
package app.browser;

import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.material3.IconButtonKt;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.input.TextFieldValue;

import app.compose.helpers.AppHelpersKt;
import app.ui.compose.ComposeCalls;
import free.best.downlaoder.alldownloader.fast.downloader.R;
import ir.kaaveh.sdpcompose.SdpKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Bar content: a full-width column with a background, a row with a back button, text field and
 * action button, then a section driven by pageLoadingState.
 */
public final class ComposeScreenContent implements Function2 {
    /**
     * Packed color drawn behind the whole column, clipped to a rectangle.
     */
    public final long backgroundColor;
    /**
     * Called with a null argument when the close icon is clicked.
     */
    public final Function1 onBack;
    /**
     * This and webViewUrlState go to UrlSubmitAction; a change to either, as seen by
     * composer.changed, rebuilds the stored submit action.
     */
    public final MutableState currentUrlState;
    public final MutableState webViewUrlState;
    public final Context context;
    /**
     * Holds the TextFieldValue shown in the URL field; the field writes edits back into it and the
     * copy button reads its text at click time.
     */
    public final MutableState textFieldState;
    /**
     * Passed only to UrlSubmitAction, like webViewState below.
     */
    public final MutableState unsupportedDialogState;
    public final MutableState webViewState;
    /**
     * Must hold a Boolean; it decides whether the progress section is visible.
     */
    public final MutableState pageLoadingState;
    /**
     * Read only by PageProgress inside the animated section.
     */
    public final MutableIntState progressState;

    public ComposeScreenContent(long backgroundColor, Function1 onBack, MutableState currentUrlState, MutableState webViewUrlState, Context context, MutableState textFieldState, MutableState unsupportedDialogState, MutableState webViewState, MutableState pageLoadingState, MutableIntState progressState) {
        this.backgroundColor = backgroundColor;
        this.onBack = onBack;
        this.currentUrlState = currentUrlState;
        this.webViewUrlState = webViewUrlState;
        this.context = context;
        this.textFieldState = textFieldState;
        this.unsupportedDialogState = unsupportedDialogState;
        this.webViewState = webViewState;
        this.pageLoadingState = pageLoadingState;
        this.progressState = progressState;
    }

    /**
     * Expects a Composer and an Integer; a null changedObject fails when it is unboxed.
     */
    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer)composerObject;
        int changed = (Integer)changedObject;
        // shouldCompose is false only when the low two bits of changed equal 2. When
        // shouldExecute says no, the body is skipped via the else branch.
        boolean shouldCompose = (changed & 3) != 2;
        // changedBit is the lowest bit: for changed = 3, shouldCompose is true and changedBit is
        // 1; for changed = 2, shouldCompose is false and changedBit is 0.
        int changedBit = changed & 1;
        if(composer.shouldExecute(shouldCompose, changedBit)) {
            Modifier baseModifier = Modifier.Companion;
            Modifier fullWidth = SizeKt.fillMaxWidth(baseModifier, 1.0F);
            long backgroundColor = this.backgroundColor;
            Shape shape = RectangleShapeKt.getRectangleShape();
            Modifier columnModifier = ComposeCalls.background(fullWidth, backgroundColor, shape);
            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
            // Long.hashCode folds the 64-bit composite key into an int by XOR of its two halves
            // before it is stored on the node.
            int columnHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
            // The same node factory and, below, the same four setters serve both the column and
            // the row.
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            // On the first composition the node is created; on later ones the existing node is
            // reused and only the setters below update it.
            if(composer.getInserting()) {
                composer.createNode(nodeFactory);
            }
            else {
                composer.useNode();
            }

            // The four sets apply measure policy, composition locals, key hash and modifier to the
            // node just opened; they must follow startReusableNode and come before any child node.
            Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposeCalls.set(composer, columnPolicy, setPolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposeCalls.set(composer, columnLocals, setLocals);
            Integer columnHashValue = columnHash;
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposeCalls.set(composer, columnHashValue, setHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposeCalls.set(composer, columnMaterialized, setModifier);

            // Row holding the back button, the text field and the action button
            Modifier rowModifier = ComposeCalls.padding(ComposeCalls.padding(SizeKt.fillMaxWidth(baseModifier, 1.0F), SdpKt.getSdp(5, composer, 0), 0.0F, SdpKt.getSdp(5, composer, 0), 0.0F), 0.0F, SdpKt.getSdp(8, composer, 0), 0.0F, 0.0F);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            // Children are laid out from the start and centred vertically.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, composer, 48);
            int rowHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            composer.startReusableNode();
            if(composer.getInserting()) {
                composer.createNode(nodeFactory);
            }
            else {
                composer.useNode();
            }

            ComposeCalls.set(composer, rowPolicy, setPolicy);
            ComposeCalls.set(composer, rowLocals, setLocals);
            ComposeCalls.set(composer, (Integer)rowHash, setHash);
            ComposeCalls.set(composer, rowMaterialized, setModifier);

            // Uses the close drawable, while the icon's content description below says Back.
            Painter backIcon = PainterResources_androidKt.painterResource(R.drawable.ic_close, composer, 0);
            long backTint = ColorResources_androidKt.colorResource(R.color.text_primary_b, composer, 0);
            float backPadding = SdpKt.getSdp(6, composer, 0);
            Modifier backSizeModifier = ComposeCalls.padding(ComposeCalls.size(baseModifier, SdpKt.getSdp(30, composer, 0)), backPadding, backPadding, backPadding, backPadding);
            RoundedCornerShape roundShape = RoundedCornerShapeKt.getCircleShape();
            Modifier backClipModifier = androidx.compose.ui.draw.ClipKt.clip(backSizeModifier, roundShape);
            // Remembered slots are read in call order, so every rememberedValue call here must run
            // in the same sequence on each composition; the interaction source is created only
            // when its slot is empty.
            Object rememberedSource = composer.rememberedValue();
            Object emptyValue = Composer.Companion.getEmpty();
            if(rememberedSource == emptyValue) {
                rememberedSource = InteractionSourceKt.MutableInteractionSource();
                composer.updateRememberedValue(rememberedSource);
            }
            MutableInteractionSource interactionSource = (MutableInteractionSource)rememberedSource;
            androidx.compose.foundation.Indication indication = ComposeCalls.ripple(ComposeCalls.copy(ColorResources_androidKt.colorResource(R.color.primary, composer, 0), 0.2F));
            Function1 backAction = this.onBack;
            // The back lambda is rebuilt when onBack compares unequal to the last one or the slot
            // is empty, so a new onBack takes effect on the next composition.
            boolean backActionChanged = composer.changed(backAction);
            Object backClick = composer.rememberedValue();
            if(backActionChanged || backClick == emptyValue) {
                backClick = (Function0)() -> backAction.invoke(null);
                composer.updateRememberedValue(backClick);
            }

            Modifier backClickable = ComposeCalls.clickable(backClipModifier, interactionSource, indication, (Function0)backClick);
            long transparent = ComposeCalls.transparent;
            ComposeCalls.Icon(backIcon, "Back", ComposeCalls.background(backClickable, transparent, shape), backTint, composer);
            // The constant weight 1.0 always passes this check. It is the weight given to
            // LayoutWeightElement below.
            if(!(1.0F > 0.0)) {
                throw new IllegalArgumentException("invalid weight; must be greater than zero");
            }

            // The field has weight 1 with fill true, so it takes the row width the two 30 sdp
            // icons leave.
            float fieldPadding = SdpKt.getSdp(4, composer, 0);
            float fieldVertical = SdpKt.getSdp(8, composer, 0);
            Modifier fieldModifier = ComposeCalls.padding(ComposeCalls.padding(SizeKt.fillMaxWidth(new LayoutWeightElement(1.0F, true), 1.0F), fieldPadding, 0.0F, fieldPadding, 0.0F), 0.0F,
                    fieldVertical, 0.0F, fieldVertical);
            MutableState fieldState = this.textFieldState;
            TextFieldValue fieldValue = (TextFieldValue)fieldState.getValue();
            Object valueChange = composer.rememberedValue();
            // Built only when the slot is empty. Later changes to textFieldState are not compared
            // here.
            if(valueChange == emptyValue) {
                valueChange = (Function1<TextFieldValue, Unit>)value -> {
                    fieldState.setValue(value);
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(valueChange);
            }

            // Writing fieldState triggers recomposition, which reads the new value into fieldValue
            // on the next pass.
            Function1 onValueChange = (Function1)valueChange;
            MutableState currentUrlState = this.currentUrlState;
            boolean currentUrlChanged = composer.changed(currentUrlState);
            MutableState webViewUrlState = this.webViewUrlState;
            boolean statesChanged = currentUrlChanged | composer.changed(webViewUrlState);
            Object submitAction = composer.rememberedValue();
            MutableState textState;
            // Both branches set textState to fieldState. Only currentUrlState and webViewUrlState are
            // compared before reusing the stored submit action.
            if(!statesChanged && submitAction != emptyValue) {
                textState = fieldState;
            }
            else {
                textState = fieldState;
                // The new action captures the current five states and code 1.
                submitAction = new UrlSubmitAction(textState, currentUrlState, this.unsupportedDialogState, webViewUrlState, this.webViewState, 1);
                composer.updateRememberedValue(submitAction);
            }

            // Arguments: layout modifier, current value, edit handler, submit action, hint text
            // from hint_url and the ic_url icon.
            AppHelpersKt.UrlInputField(fieldModifier, fieldValue, onValueChange, (Function0)submitAction, StringResources_androidKt.stringResource(R.string.hint_url, composer, 0),
                    PainterResources_androidKt.painterResource(R.drawable.ic_url, composer, 0), composer, 0);
            Context appContext = this.context;
            boolean contextChanged = composer.changedInstance(appContext);
            Object actionClick = composer.rememberedValue();
            // Rebuilt only when the context instance changes; the lambda reads textState when
            // clicked, so later edits are copied without rebuilding it.
            if(contextChanged || actionClick == emptyValue) {
                actionClick = (Function0)() -> {
                    BrowserScreenKt.copyToClipboard(appContext, ((TextFieldValue)textState.getValue()).getText());
                    return Unit.INSTANCE;
                };
                composer.updateRememberedValue(actionClick);
            }

            // Mask 28: enabled, colors and interaction source keep their defaults.
            IconButtonKt.IconButton((Function0)actionClick, ComposeCalls.background(androidx.compose.ui.draw.ClipKt.clip(ComposeCalls.size(baseModifier, SdpKt.getSdp(30, composer, 0)), roundShape), transparent, shape), false, null, null, BrowserScreenKt.actionIconContent, composer,
                    196608, 28);
            // Closes the row; the progress section below is added to the column, under the row.
            composer.endNode();
            // pageLoadingState is cast to Boolean. Any other stored value throws ClassCastException.
            MutableIntState progress = this.progressState;
            // Only the composer argument is used, and PageProgress always gets 0 as its change
            // flags; rememberComposableLambda keeps one lambda object per key across compositions.
            Function3 progressContent = (scope, progressComposer, progressChanged) -> {
                BrowserScreenKt.PageProgress(progress, (Composer)progressComposer, 0);
                return Unit.INSTANCE;
            };
            // Mask 30: modifier, enter, exit and label keep their defaults.
            AnimatedVisibilityKt.AnimatedVisibility((Boolean)this.pageLoadingState.getValue(), null, null, null, null, (Function3)ComposableLambdaKt.rememberComposableLambda(555801489, true, progressContent, composer, 54), composer, 196608,
                    30);
            // Closes the column opened before the row.
            composer.endNode();
        }
        else {
            // Nothing changed, so the previous output for this group is kept as is.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
