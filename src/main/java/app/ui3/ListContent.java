/*
 * One callback class that covers three composables, chosen by classId. Mode 0 renders a
 * DownloadItemCard for one DownloadTaskEntity. Mode 1 renders BrowserContent from a Function0,
 * three q0.q_2 blocks and a modifier. Mode 2 renders the PlayerOverlay from picture-in-picture and
 * player state plus two video controllers. The five Object fields are reused by every mode, so the
 * cast in each branch must match what that mode's constructor stored.
 */
package app.ui3;

import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;

import app.anim.PipState;
import app.anim.PlayerControls;
import app.anim.VideoPlayerController;
import app.browser.BrowserScaffold;
import app.detect.DownloadViewModel;
import app.player.PlayerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContent implements Function2 {
    /**
     * Modes 0 and 1 come from the first constructor's last argument. Mode 2 comes only from the
     * player constructor. Any value other than 0 or 1 takes the player branch.
     */
    public final int classId;
    public final Object item;
    public final Object onCancel;
    public final Object onRetry;
    public final fe.g_2 onSelect;
    public final Object state;

    /**
     * Used for modes 0 and 1. The fifth argument goes into onCancel, the two fe.g_2 callbacks go
     * into onSelect and onRetry, and the int i is not stored.
     */
    public ListContent(Object obj, Object obj2, fe.g_2 callback, fe.g_2 callback2, Object obj3, int i, int i2) {
        this.classId = i2;
        this.item = obj;
        this.state = obj2;
        this.onSelect = callback;
        this.onRetry = callback2;
        this.onCancel = obj3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                g0.I_2 composer = (g0.I_2) obj;
                ((Number) obj2).intValue();
                DownloadScreens.DownloadItemCard((DownloadTaskEntity) this.item, (DownloadViewModel) this.state, (Function1) this.onSelect, (Function1) this.onRetry, (Function2) this.onCancel, composer, g0.h_2.M(1));
                return Unit.INSTANCE;
            case 1:
                g0.I_2 composer2 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                // Every slot except item is cast to a q0.q_2 or w0.q_2 here, so this mode needs
                // composable blocks and a modifier in those fields rather than callbacks.
                BrowserScaffold.BrowserContent((Function0) this.item, (q0.q_2) this.state, (q0.q_2) this.onSelect, (q0.q_2) this.onRetry, (w0.q_2) this.onCancel, composer2, g0.h_2.M(3511));
                return Unit.INSTANCE;
            default:
                g0.I_2 composer3 = (g0.I_2) obj;
                ((Number) obj2).intValue();
                // The controller stored in onRetry is passed before the one in onCancel, which
                // matches the order of the second constructor's parameters.
                PlayerControls.PlayerOverlay((PipState) this.item, (PlayerState) this.state, (VideoPlayerController) this.onRetry, (VideoPlayerController) this.onCancel, (Function1) this.onSelect, composer3, g0.h_2.M(1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes classId to 2. The Function1 is cast to fe.g_2 to fit the onSelect field, and the final
     * int is not stored.
     */
    public ListContent(PipState pipState, PlayerState playerState, VideoPlayerController videoPlayerController, VideoPlayerController videoPlayerController2, Function1 function1, int i) {
        this.classId = 2;
        this.item = pipState;
        this.state = playerState;
        this.onRetry = videoPlayerController;
        this.onCancel = videoPlayerController2;
        this.onSelect = (fe.g_2) function1;
    }
}
