/*
 * One Function2 class that restarts one of four composables, chosen by kind: a download bar, a
 * downloaded-file row, tertiary native-ad content, or a generic q0.q_2 composable. The four
 * payload fields are typed Object and cast differently in each branch. Each constructor must
 * therefore fill them in the layout its kind's branch expects, or invoke throws
 * ClassCastException.
 */
package app.ui3;

import android.app.Activity;

import app.ads.NativeAdScreens;
import app.model.LoadState;
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DownloadScreenLambda implements Function2 {
    public final Object state;
    public final Object activity;
    public final Object task;
    public final Object onClick;
    public final int changedFlags;
    public final int kind;

    /**
     * Builds kind 2 for native-ad content. task carries a LoadState and onClick a Function1.
     */
    public DownloadScreenLambda(Activity activity, w0.q_2 state, LoadState task, Function1 onClick, int changedFlags) {
        this.kind = 2;
        this.activity = activity;
        this.state = state;
        this.task = task;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    /**
     * Builds kind 1 for a downloaded file. Here the activity field holds a Function1 and the task
     * field a Function3.
     */
    public DownloadScreenLambda(DownloadTaskEntity state, Function0 onClick, Function1 activity, Function3 task, int changedFlags) {
        this.kind = 1;
        this.state = state;
        this.onClick = onClick;
        this.activity = activity;
        this.task = task;
        this.changedFlags = changedFlags;
    }

    /**
     * Generic constructor whose kind comes from the last argument. For kind 0, state must be a
     * modifier, activity and task strings, and onClick a Function0. For kinds above 2, state must
     * be a q0.q_2.
     */
    public DownloadScreenLambda(Object state, Object activity, Object task, Object onClick, int changedFlags, int i) {
        this.kind = i;
        this.state = state;
        this.activity = activity;
        this.task = task;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                w0.q_2 modifier = (w0.q_2)this.state;
                String activity = (String)this.activity;
                String task = (String)this.task;
                Function0 onClick = (Function0)this.onClick;
                g0.I_2 composer = (g0.I_2)obj;
                ((Integer)obj2).intValue();
                // The changed flags are the stored value with bit 0 set, passed through g0.h_2.M.
                // This call takes the flags and composer before the other arguments.
                DownloadScreens2.DownloadBar(
                        g0.h_2.M(this.changedFlags | 1), composer,activity, task, onClick, modifier
                );
                return Unit.INSTANCE;
            }
            case 1: {
                DownloadTaskEntity taskEntity = (DownloadTaskEntity)this.state;
                Function0 onClick = (Function0)this.onClick;
                Function1 onSelect = (Function1)this.activity;
                Function3 action = (Function3)this.task;
                g0.I_2 composer = (g0.I_2)obj;
                ((Integer)obj2).intValue();
                DownloadScreens.DownloadedFileItem(
                        taskEntity,
                        onClick,
                        onSelect,
                        action,
                        composer,
                        g0.h_2.M(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
            }
            case 2: {
                Activity activity = (Activity)this.activity;
                w0.q_2 modifier = (w0.q_2)this.state;
                LoadState loadState = (LoadState)this.task;
                Function1 onClick = (Function1)this.onClick;
                g0.I_2 composer = (g0.I_2)obj;
                ((Integer)obj2).intValue();
                NativeAdScreens.TertiaryAdContent(
                        activity, modifier, loadState, onClick, composer, g0.h_2.M(this.changedFlags | 1)
                );
                return Unit.INSTANCE;
            }
            default: {
                // Any kind other than 0–2 calls d on the q0.q_2 with the other three fields passed
                // through uncast.
                q0.q_2 composable = (q0.q_2)this.state;
                g0.I_2 composer = (g0.I_2)obj;
                ((Integer)obj2).intValue();
                // M is applied to the stored flags first, and then bit 0 is ORed into the result.
                int changed = g0.h_2.M(this.changedFlags) | 1;
                composable.d(this.activity, this.task, this.onClick, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
