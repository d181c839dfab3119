/*
 * Replays a tag row as a two-argument composable. Id 0 calls DownloadDialogs.TagRow and id 1 calls
 * CommonRows.TagRow, each with the same tag, action and boolean. The two constructors differ only
 * in argument order and in the id they set.
 */
package app.download;

import app.common.CommonRows;

import composition.Composer;
import composition.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StateContent implements Function2 {
    public final int $r8$classId;
    public final String $tag;
    public final Function0<Unit> $content;
    public final boolean $icon$inlined;

    public StateContent(String tag, boolean icon, Function0 content, int flags) {
        this.$r8$classId = 0;
        this.$tag = tag;
        this.$icon$inlined = icon;
        this.$content = content;
    }

    public StateContent(String tag, Function0 content, boolean icon, int flags) {
        this.$r8$classId = 1;
        this.$tag = tag;
        this.$content = content;
        this.$icon$inlined = icon;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        int classId = this.$r8$classId;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).getClass();
        switch (classId) {
            case 0:
                DownloadDialogs.TagRow(ComposerKt.updateChangedFlags(1), composer, this.$tag, this.$content, this.$icon$inlined);
                return Unit.INSTANCE;
            default:
                CommonRows.TagRow(ComposerKt.updateChangedFlags(1), composer, this.$tag, this.$content, this.$icon$inlined);
                return Unit.INSTANCE;
        }
    }
}
