/*
 * Captures the arguments of one of three composables so they can be replayed as a two-argument
 * composable lambda. Id 0 draws a stream option row from a label, a value and a click action. Id 1
 * draws deep-link detail content from the link data and a list. Any other id draws a URL input bar
 * for an Activity. The same generic fields serve all three, so what they hold depends on the id,
 * and each branch casts them back.
 */
package app.download;

import android.app.Activity;

import app.ui3.DownloadScreens;

import composition.Composer;
import composition.ComposerKt;

import core.AnimationCallback;

import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogContent implements Function2 {
    public final int $r8$classId;
    public final boolean $isDashVideo;
    /**
     * Declared as AnimationCallback but holds the click, select or dismiss callback. Each branch
     * casts it to the Function type it needs.
     */
    public final AnimationCallback $isFetchingUrl;
    /**
     * Holds the label for id 0, the deep-link data for id 1, or the Activity for any other id.
     */
    public final Object $onAddManually;
    /**
     * Holds the value string for id 0, the item list for id 1, or the submit callback for any
     * other id.
     */
    public final Object $onCheckCast;

    public DialogContent(Object onAddManually, Object onCheckCast, boolean isDashVideo, AnimationCallback isFetchingUrl, int flags, int classId) {
        this.$r8$classId = classId;
        this.$onAddManually = onAddManually;
        this.$onCheckCast = onCheckCast;
        this.$isDashVideo = isDashVideo;
        this.$isFetchingUrl = isFetchingUrl;
    }

    /**
     * Always builds the id 0 variant. The cast on the last argument throws ClassCastException if
     * the Function0 given is not an AnimationCallback.
     */
    public DialogContent(String onAddManually, boolean isDashVideo, String onCheckCast, Function0 isFetchingUrl, int flags) {
        this.$r8$classId = 0;
        this.$onAddManually = onAddManually;
        this.$isDashVideo = isDashVideo;
        this.$onCheckCast = onCheckCast;
        this.$isFetchingUrl = (AnimationCallback) isFetchingUrl;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.$r8$classId) {
            case 0: {
                String label = (String) this.$onAddManually;
                String value = (String) this.$onCheckCast;
                Function0 onClick = (Function0) this.$isFetchingUrl;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                DownloadDialogs.StreamOptionRow(label, this.$isDashVideo, value, onClick, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Object deepLinkData = this.$onAddManually;
                Object items = this.$onCheckCast;
                Function1 onSelect = (Function1) this.$isFetchingUrl;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                DownloadDialogs.DeepLinkDetailContent((FcmDeepLinkData) deepLinkData, (List) items, this.$isDashVideo, onSelect, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Object activity = this.$onAddManually;
                Function1 onSubmit = (Function1) this.$onCheckCast;
                Function0 onDismiss = (Function0) this.$isFetchingUrl;
                Composer composer = (Composer) composerArg;
                ((Integer) flagsArg).getClass();
                int changedFlags = ComposerKt.updateChangedFlags(1);
                DownloadScreens.UrlInputBar((Activity) activity, onSubmit, this.$isDashVideo, onDismiss, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
