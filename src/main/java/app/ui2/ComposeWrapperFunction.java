/*
 * Captures the arguments of one SettingsScreenKt.SettingsItem call and replays them when invoked
 * with a Composer and an Integer. The composable can then run again with the same text, icon
 * resource id, click callback, content and flags.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposeChangedFlags;

public final class ComposeWrapperFunction implements Function2 {
    public final int changedFlags;

    public final int defaultFlags;

    public final int iconResId;

    public final Function2 content;

    public final Function0 onClick;

    public final String text;

    public ComposeWrapperFunction(String str, int i10, Function0 function0, Function2 function2, int i11, int i12) {
        this.text = str;
        this.iconResId = i10;
        this.onClick = function0;
        this.content = function2;
        this.changedFlags = i11;
        this.defaultFlags = i12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the changed flags get bit 0 forced on and pass through updateChangedFlags; the
        // default flags are handed on unchanged.
        SettingsScreenKt.SettingsItem(this.text, this.iconResId, this.onClick, this.content, composer, ComposeChangedFlags.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
