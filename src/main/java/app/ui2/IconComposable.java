/*
 * Draws a radio-style icon whose drawable follows a Boolean MutableState: ic_radio_on when true
 * and ic_radio_off when false. Both are tinted with the background_card colour resource. It is a
 * composable body that takes a Composer and an int of changed flags.
 */
package app.ui2;

import com.bumptech.glide.DelayedHideTask;

import free.best.downlaoder.alldownloader.fast.downloader.R;

import painting.ImagePainter;

import runtime.Composer;
import runtime.MutableState;

import material.IconComposables;

import app.ui.compose.ComposeUiHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconComposable implements Function2 {

    public IconComposable(MutableState mutableState) {
        this.checkedState = mutableState;
    }

    public final MutableState checkedState;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int i10 = ((Number) obj2).intValue();
        // The body runs only if shouldExecute accepts the flags; otherwise the group is skipped.
        // The second argument is true unless the low two bits equal 2, so flags 2 give false and
        // flags 3 give true.
        if (composer.shouldExecute(i10 & 1, (i10 & 3) != 2)) {
            if (((Boolean) this.checkedState.getValue()).booleanValue()) {
                // Each branch loads its painter inside its own replace group with a distinct key,
                // so the two painter loads are tracked separately.
                composer.startReplaceGroup(-406703452);
                int i11 = R.drawable.ic_radio_on;
                ImagePainter painter = ComposeUiHelpers.painterResource(i11, 0, composer);
                composer.endReplaceGroup(false);
                IconComposables.icon(painter, null, null, DelayedHideTask.colorResource(R.color.background_card, composer), composer, 56, 4);
            } else {
                composer.startReplaceGroup(-406700891);
                int i12 = R.drawable.ic_radio_off;
                ImagePainter painter2 = ComposeUiHelpers.painterResource(i12, 0, composer);
                composer.endReplaceGroup(false);
                IconComposables.icon(painter2, null, null, DelayedHideTask.colorResource(R.color.background_card, composer), composer, 56, 4);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
