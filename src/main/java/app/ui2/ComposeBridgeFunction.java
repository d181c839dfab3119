/*
 * Holds the arguments of one composable call so the composition can run it again, given a Composer
 * and an Integer. The constructor that ran fixes the mode. Mode 0 calls
 * DownloadVisibilityKt.DownloadVisibilityEffect and mode 1 calls MovieCardKt.MovieCard, each with
 * the same title, subtitle, click callback, modifier and changed flags.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposeChangedFlags;

import modifiers.Modifier;

public final class ComposeBridgeFunction implements Function2 {
    public final int mode;

    public ComposeBridgeFunction(Modifier modifier, String str, String str2, Function0 function0, int i10) {
        this.mode = 0;
        this.style = modifier;
        this.title = str;
        this.subtitle = str2;
        this.onClick = function0;
        this.changedFlags = i10;
    }

    public ComposeBridgeFunction(String str, String str2, Modifier modifier, Function0 function0, int i10) {
        this.mode = 1;
        this.title = str;
        this.subtitle = str2;
        this.style = modifier;
        this.onClick = function0;
        this.changedFlags = i10;
    }

    public final int changedFlags;

    public final Function0 onClick;

    public final Modifier style;

    public final String subtitle;

    public final String title;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the two constructors set the mode, to 0 or 1, so every value other than 0 lands in
        // the MovieCard branch.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored flags are ORed with 1 before updateChangedFlags, so bit 0 is always
                // set on the repeated call. The cast and getClass only check that the second
                // argument is an Integer; its value is never used.
                DownloadVisibilityKt.DownloadVisibilityEffect(ComposeChangedFlags.updateChangedFlags(this.changedFlags | 1), composer, this.title, this.subtitle, this.onClick, this.style);
                break;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                MovieCardKt.MovieCard(ComposeChangedFlags.updateChangedFlags(this.changedFlags | 1), composer2, this.title, this.subtitle, this.onClick, this.style);
                break;
        }
        return Unit.INSTANCE;
    }
}
