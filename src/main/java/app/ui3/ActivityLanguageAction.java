/*
 * Click action that confirms the language held in a Compose state. It passes the activity, flag
 * and selection callback captured at construction to LanguageScreenKt.onLanguageConfirmed.
 */
package app.ui3;

import android.app.Activity;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActivityLanguageAction implements Function0 {
    public final Activity activity;
    public final boolean enabled;
    public final Function1 onSelect;
    public final g0.b0_2 state;

    public ActivityLanguageAction(Activity activity, boolean z, Function1 function1, g0.b0_2 mutableState) {
        this.activity = activity;
        this.enabled = z;
        this.onSelect = function1;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // The state is read when the action runs, not when it is built, so the confirmed language
        // is the latest selection. The value must be a LanguagesModel or the cast throws.
        LanguageScreenKt.onLanguageConfirmed((LanguagesModel)this.state.getValue(), this.activity, this.enabled, this.onSelect);
        return Unit.INSTANCE;
    }
}
