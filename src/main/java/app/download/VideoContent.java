/*
 * Replays one of two download sheets as a two-argument composable, passing on an Activity, the
 * video data, a string, and the select and dismiss callbacks unchanged. Id 0 shows the video
 * download sheet. Id 1 and any other id show the format sheet, so those two branches behave the
 * same. The incoming flags must be an Integer, but they are replaced with a fixed changed-flags
 * value.
 */
package app.download;

import android.app.Activity;

import composition.Composer;
import composition.ComposerKt;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoContent implements Function2 {
    public final int $r8$classId;
    public final Activity $activity;
    public final Function0<Unit> $onDismiss;
    public final Function1 $onSelect;
    /**
     * Passed as the third argument to both sheets; nothing in this class reads it otherwise.
     */
    public final String $visible;
    public final VideoApiData videoApiData;

    /**
     * Only the id decides which sheet appears; the flags argument is not stored.
     */
    public VideoContent(Activity activity, VideoApiData videoApiData, String visible, Function1 onSelect, Function0 onDismiss, int flags, int classId) {
        this.$r8$classId = classId;
        this.$activity = activity;
        this.videoApiData = videoApiData;
        this.$visible = visible;
        this.$onSelect = onSelect;
        this.$onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.$r8$classId) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                DownloadDialogs.VideoDownloadSheet(this.$activity, this.videoApiData, this.$visible, this.$onSelect, this.$onDismiss, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                // Calls the same sheet with the same arguments as the default branch below.
                DownloadDialogs.VideoFormatSheet(this.$activity, this.videoApiData, this.$visible, this.$onSelect, this.$onDismiss, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                DownloadDialogs.VideoFormatSheet(this.$activity, this.videoApiData, this.$visible, this.$onSelect, this.$onDismiss, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
