/*
 * Reads activity state on demand, chosen by kind. Kind 0 applies system bar styling from the
 * stored darkMode preference. Kinds 1 and 2 combine an activity flag with the shared
 * file-selection flag. Any other kind returns the current deep-link string.
 */
package app.main.callbacks;

import data.repository.AppPreferences;

import app.util.MediaUtils;

import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainStateReaderLambda implements Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ MainStateReaderLambda(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                // A new AppPreferences is made on each call, so the darkMode value is read fresh
                // every time.
                MediaUtils.setupSystemBars(mainActivity, AppPreferences.getBooleanOrFalse(new AppPreferences(mainActivity), "darkMode"));
                return Unit.INSTANCE;
            case 1:
                // True only when both flags are true; with navigateToPlayer false,
                // fileSelectionState is never read because && stops early.
                return Boolean.valueOf(((Boolean) this.activity.navigateToPlayer.getValue()).booleanValue() && ((Boolean) MediaUtils.fileSelectionState.getValue()).booleanValue());
            case 2:
                // A null value in either state would throw NullPointerException when unboxed.
                return Boolean.valueOf(((Boolean) this.activity.isLoadingVideo.getValue()).booleanValue() && ((Boolean) MediaUtils.fileSelectionState.getValue()).booleanValue());
            default:
                // Any kind above 2 lands here.
                return (String) this.activity.fcmDeepLinkState.getValue();
        }
    }
}
