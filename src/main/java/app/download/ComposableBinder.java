/*
 * Stores the arguments of a composable call so the UI runtime can call it again later with a new
 * Composer. Id 0 calls DownloadDialogs.SourceHeader again with four strings and a modifier. Any
 * other id treats the first stored value as a ComposableLambda and passes it the other four stored
 * values.
 */
package app.download;

import composition.Composer;
import composition.ComposerKt;

import lambdas.ComposableLambda;

import ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableBinder implements Function2 {
    public final int $r8$classId;
    public final Object val$action;
    public final Object val$videoUrl;
    public final Object val$screenInfo$inlined;
    public final Object val$viewModel;
    public final Object val$padding$inlined;
    /**
     * Holds the changed-flags bits of the original call, which every later call reuses. The second
     * argument of invoke is never read in either branch.
     */
    public final int val$videos$inlined;

    public ComposableBinder(Object action, Object videoUrl, Object screenInfo, Object viewModel, Object padding, int videos, int classId) {
        this.$r8$classId = classId;
        this.val$action = action;
        this.val$videoUrl = videoUrl;
        this.val$screenInfo$inlined = screenInfo;
        this.val$viewModel = viewModel;
        this.val$padding$inlined = padding;
        this.val$videos$inlined = videos;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.$r8$classId) {
            case 0: {
                String action = (String) this.val$action;
                String videoUrl = (String) this.val$videoUrl;
                String screenInfo = (String) this.val$screenInfo$inlined;
                String viewModel = (String) this.val$viewModel;
                Modifier padding = (Modifier) this.val$padding$inlined;
                // Bit 1 is ORed in before updateChangedFlags here, while the default branch ORs it
                // into the result afterwards. Both branches forward the stored bits, not the
                // incoming ones.
                int changedFlags = ComposerKt.updateChangedFlags(this.val$videos$inlined | 1);
                DownloadDialogs.SourceHeader(action, videoUrl, screenInfo, viewModel, padding, (Composer) composerArg, changedFlags);
                return Unit.INSTANCE;
            }
            default:
                ((ComposableLambda) this.val$action).invoke(this.val$videoUrl, this.val$screenInfo$inlined, this.val$viewModel, this.val$padding$inlined, (Composer) composerArg, ComposerKt.updateChangedFlags(this.val$videos$inlined) | 1);
                return Unit.INSTANCE;
        }
    }
}
