/*
 * Captures arguments for four composables chosen by the id given at construction. They share one
 * boolean, one target object and one callback field, whose real types depend on the id. Id 0
 * replays a sort-type option, id 2 the movies content, and any id above 2 a browser download
 * button, each just passing the fields on. Id 1 builds a switch inline: it picks the track colour
 * from the boolean, remembers a semantics callback keyed on the toggle function, and builds a full
 * SwitchColors set from resources and theme tokens.
 */
package app.download;

import app.browser.BrowserScreenKt;
import app.browser.BrowserUiState;
import app.detect.MoviesViewModel;
import app.model.SortType;
import app.ui3.MovieScreens;

import callbacks.ValueCallback;

import composition.ComposeKeys;
import composition.Composer;
import composition.ComposerKt;
import composition.CompositionLocal;

import core.AnimationCallback;

import app.coroutines.ComposeHelper;

import graphics.ColorMath;
import graphics.Colors;

import material.ColorScheme;
import material.ColorSchemes;
import material.SwitchColors;
import material.Switches;

import resources.ColorResources;

import semantics.SemanticsModifiers;

import tokens.SwitchTokens;

import ui.EmptyModifier;
import ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ThemedContent implements Function2 {
    public final int $r8$classId;
    public final Object target;
    /**
     * Passed to every branch; for id 1 it is the switch's checked state.
     */
    public final boolean textEmpty;
    /**
     * Declared as AnimationCallback but used as a Function1 for ids 0 to 2 and as a Function0
     * otherwise. The first two constructors cast their Function1 argument, which throws if it is
     * not an AnimationCallback.
     */
    public final AnimationCallback onConfirm;

    public ThemedContent(SortType sortType, boolean textEmpty, Function1 onConfirm, int flags) {
        this.$r8$classId = 0;
        this.target = sortType;
        this.textEmpty = textEmpty;
        this.onConfirm = (AnimationCallback) onConfirm;
    }

    /**
     * Builds the switch variant. The first argument becomes the checked-change handler, and target
     * holds the function given to the semantics callback.
     */
    public ThemedContent(Function1 onConfirm, Function1 target, boolean textEmpty) {
        this.$r8$classId = 1;
        this.textEmpty = textEmpty;
        this.onConfirm = (AnimationCallback) onConfirm;
        this.target = target;
    }

    public ThemedContent(boolean textEmpty, Object target, AnimationCallback animationCallback, int flags, int classId) {
        this.$r8$classId = classId;
        this.textEmpty = textEmpty;
        this.target = target;
        this.onConfirm = animationCallback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        int classId = this.$r8$classId;
        boolean checked = this.textEmpty;
        AnimationCallback animationCallback = this.onConfirm;
        Object target = this.target;
        switch (classId) {
            case 0: {
                SortType sortType = (SortType) target;
                Function1 onSelect = (Function1) animationCallback;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                DownloadDialogs.SortTypeOption(sortType, checked, onSelect, composer, ComposerKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 onCheckedChange = (Function1) animationCallback;
                Function1 onToggle = (Function1) target;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) flagsArg;
                // The body runs only if shouldExecute allows it for bit 0 and the low-two-bits
                // check; otherwise the switch composed earlier is kept.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // The checked and unchecked cases read different colour resources inside
                    // groups with different keys, so the choice depends only on the boolean.
                    long activeColor = checked
                            ? ComposeHelper.colorInGroup(composer, 360764269, 2131099755, composer, false)
                            : ComposeHelper.colorInGroup(composer, 360765585, 2131100765, composer, false);
                    // The semantics callback is rebuilt only when the toggle function has changed
                    // or nothing has been remembered yet; otherwise the stored instance is reused.
                    boolean changed = composer.changed(onToggle);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == ComposeKeys.EMPTY) {
                        remembered = new ValueCallback(onToggle, 11);
                        composer.updateRememberedValue(remembered);
                    }
                    Function1 semanticsBlock = (Function1) remembered;
                    Modifier modifier = SemanticsModifiers.semantics(EmptyModifier.INSTANCE, semanticsBlock);
                    // All four thumb colours come from one resource and both unchecked tracks from
                    // another, so only the track colour, activeColor, shows the checked state.
                    long checkedThumbColor = ColorResources.colorResource(2131100784, composer);
                    long uncheckedThumbColor = ColorResources.colorResource(2131100784, composer);
                    long uncheckedTrackColor = ColorResources.colorResource(2131100765, composer);
                    long disabledCheckedThumbColor = ColorResources.colorResource(2131100784, composer);
                    long disabledUncheckedThumbColor = ColorResources.colorResource(2131100784, composer);
                    long disabledUncheckedTrackColor = ColorResources.colorResource(2131100765, composer);
                    // The checked, unchecked and disabled-checked borders are transparent; only
                    // the disabled unchecked border is computed below.
                    long borderColor = Colors.TRANSPARENT;
                    float outlineWidth = SwitchTokens.OUTLINE_WIDTH;
                    long checkedIconColor = ColorSchemes.tokenColor(11, composer);
                    long uncheckedIconColor = ColorSchemes.tokenColor(39, composer);
                    // The disabled icon and border colours are theme tokens faded to 38% or 12%
                    // alpha, then composited over the surface colour of the current scheme.
                    long fadedColor = Colors.withAlpha(ColorSchemes.tokenColor(18, composer), 0.38F);
                    CompositionLocal localColorScheme = ColorSchemes.LOCAL_COLOR_SCHEME;
                    long disabledCheckedIconColor = ColorMath.compositeOver(fadedColor,
                            ((ColorScheme) composer.consume(localColorScheme)).surface);
                    long disabledUncheckedBorderColor = ColorMath.compositeOver(
                            Colors.withAlpha(ColorSchemes.tokenColor(18, composer), 0.12F),
                            ((ColorScheme) composer.consume(localColorScheme)).surface);
                    long disabledUncheckedIconColor = ColorMath.compositeOver(
                            Colors.withAlpha(ColorSchemes.tokenColor(39, composer), 0.38F),
                            ((ColorScheme) composer.consume(localColorScheme)).surface);
                    // SwitchColors takes sixteen values in four groups of four, one group per
                    // state: checked, unchecked, disabled checked, disabled unchecked. Each group
                    // is in the order thumb, track, border, icon.
                    Switches.Switch(checked, onCheckedChange, modifier, false,
                            new SwitchColors(checkedThumbColor, activeColor, borderColor, checkedIconColor,
                                    uncheckedThumbColor, uncheckedTrackColor, borderColor, uncheckedIconColor,
                                    disabledCheckedThumbColor, activeColor, borderColor, disabledCheckedIconColor,
                                    disabledUncheckedThumbColor, disabledUncheckedTrackColor,
                                    disabledUncheckedBorderColor, disabledUncheckedIconColor),
                            composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                MoviesViewModel viewModel = (MoviesViewModel) target;
                Function1 onChange = (Function1) animationCallback;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // The boolean goes first here, before the view model and the change handler.
                MovieScreens.MoviesContent(checked, viewModel, onChange, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                BrowserUiState uiState = (BrowserUiState) target;
                Function0 onClick = (Function0) animationCallback;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                // The default branch handles id 3 and any other id not listed.
                BrowserScreenKt.DownloadButton(checked, uiState, onClick, composer, ComposerKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
