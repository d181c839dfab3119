/*
 * Click action that confirms the language captured at construction through
 * LanguageScreenKt.onLanguageConfirmed. A captured Compose flag can block it.
 */
package app.ui3;

import android.app.Activity;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LanguageCheckAction implements Function0 {
    public final LanguagesModel language;
    public final Activity activity;
    public final boolean enabled;
    public final Function1 onSelect;

    public final g0.b0_2 state;

    public LanguageCheckAction(LanguagesModel language, Activity activity, boolean enabled, Function1 onSelect, g0.b0_2 state) {
        this.language = language;
        this.activity = activity;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.state = state;
    }

    @Override
    public final Object invoke(){
        // The flag is read when the action runs, and a true value skips the confirmation. Unlike
        // ActivityLanguageAction, the language comes from construction rather than from state.
        if (!(Boolean) this.state.getValue()) {
            LanguagesModel model = this.language;
            Activity activity = this.activity;
            boolean v = this.enabled;
            Function1 onSelect = this.onSelect;
            LanguageScreenKt.onLanguageConfirmed(model, activity, v, onSelect);
        }

        return Unit.INSTANCE;
    }
}
