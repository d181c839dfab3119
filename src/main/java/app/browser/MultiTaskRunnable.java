/*
 * Defers one call as a Runnable carrying two Object slots, a boolean flag and an opcode; run picks
 * the target by opcode and casts the slots to the types it expects. Opcode 0 reports a link long
 * press to WebViewCallbacks, 1 to 3 and 5 to 6 forward to library methods, 4 finishes notification
 * delegate setup and completes a Task, and any other value logs through TTAppEventLogger.
 * Constructors with a code argument leave the choice to the caller; the others fix opcodes 7, 3
 * and 6.
 */
package app.browser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.applovin.impl.i0_2;
import com.applovin.impl.x2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ironsource.Ka_2;
import com.tiktok.appevents.TTAppEventLogger;
import com.unity3d.mediation.LevelPlayAdInfo;

import g0.b0_2;

import java.util.List;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Values 0 to 6 each select a branch; 7, set by the logger constructor, and every other value
     * fall through to the TTAppEventLogger call.
     */
    public final int opcode;
    public final Object first;
    public final boolean flag;
    public final Object second;

    public MultiTaskRunnable(TTAppEventLogger logger, List events, boolean value) {
        this.second = logger;
        this.first = events;
        this.flag = value;
        this.opcode = 7;
    }

    /**
     * Differs from the constructor below only in parameter order; both store secondValue in second
     * and firstValue in first.
     */
    public MultiTaskRunnable(Object secondValue, boolean value, Object firstValue, int code) {
        this.opcode = code;
        this.second = secondValue;
        this.flag = value;
        this.first = firstValue;
    }

    /**
     * Fixes opcode 3, which passes flag, then first as the listener and second as the ad unit id,
     * to x2.l in that order.
     */
    public MultiTaskRunnable(boolean value, MaxAdRequestListener listener, String adUnitId) {
        this.flag = value;
        this.first = listener;
        this.second = adUnitId;
        this.opcode = 3;
    }

    public MultiTaskRunnable(boolean value, Object secondValue, Object firstValue, int code) {
        this.opcode = code;
        this.flag = value;
        this.second = secondValue;
        this.first = firstValue;
    }

    public MultiTaskRunnable(com.ironsource.sdk.controller.v_2.s_2 controller, boolean value, String message) {
        this.opcode = 6;
        this.first = controller;
        this.flag = value;
        this.second = message;
    }

    @Override
    public final void run() {
        if(this.opcode != 0) {
            if(this.opcode != 1) {
                if(this.opcode != 2) {
                    if(this.opcode != 3) {
                        if(this.opcode != 4) {
                            if(this.opcode != 5) {
                                if(this.opcode != 6) {
                                    TTAppEventLogger.k(((TTAppEventLogger)this.second), ((List)this.first), this.flag);
                                    return;
                                }

                                com.ironsource.sdk.controller.v_2.s_2.c(((com.ironsource.sdk.controller.v_2.s_2)this.first), this.flag, ((String)this.second));
                                return;
                            }

                            Ka_2.h(this.flag, ((LevelPlayAdInfo)this.second), ((Ka_2)this.first));
                            return;
                        }

                        // Opcode 4: second must be a Context and first the TaskCompletionSource
                        // that the finally block completes with null.
                        Context context = (Context)this.second;
                        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.first;
                        // The task is completed on every path, including when an exception is thrown.
                        try {
                            // Binder.getCallingUid returns this process's own uid when no incoming
                            // binder call is being served, so the check fails only for a call from
                            // another uid, which is logged and skipped.
                            boolean isOwnUid = Binder.getCallingUid() == context.getApplicationInfo().uid;
                            if(!isOwnUid) {
                                Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                                return;
                            }

                            // apply writes the proxy_notification_initialized flag asynchronously,
                            // before the notification manager is touched.
                            SharedPreferences.Editor editor = p3.E_2.p0(context).edit();
                            editor.putBoolean("proxy_notification_initialized", true);
                            editor.apply();
                            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                            // With flag set, U1.h_2.l receives the manager and the delegate check
                            // below is skipped.
                            if(this.flag) {
                                U1.h_2.l(notificationManager);
                                return;
                            }

                            // Comparing from the literal side means a null delegate fails the test
                            // instead of throwing.
                            if("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                                com.google.firebase.messaging.p_2.l(notificationManager);
                            }
                        }
                        finally {
                            taskCompletionSource.trySetResult(null);
                        }

                        return;
                    }

                    x2.l(this.flag, ((MaxAdRequestListener)this.first), ((String)this.second));
                    return;
                }

                MaxAdRevenueListener revenueListener = (MaxAdRevenueListener)this.second;
                x2.r(this.flag, revenueListener, ((MaxAd)this.first));
                return;
            }

            i0_2.a(((i0_2)this.second), this.flag, ((Runnable)this.first));
            return;
        }

        // Opcode 0: the callbacks are read from the b0_2 when run executes; the url in second and
        // the boxed flag go to onLinkLongPress.
        WebViewCallbacks callbacks = (WebViewCallbacks)((b0_2)this.first).getValue();
        callbacks.onLinkLongPress.invoke(((String)this.second), Boolean.valueOf(this.flag));
    }
}
