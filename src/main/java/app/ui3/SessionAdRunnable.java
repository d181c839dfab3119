/*
 * Posts one of several background tasks, chosen by kind. Kind 0 only reads
 * SplashScreen.pendingLoadState. Kind 1 walks the X0.w_2.Q0_3 collection and posts an X0.l task to
 * its entries. Kind 2 calls u7_2.c. Kinds 3 and 4 resume or pause the BidMachine SessionManager.
 * Any other kind calls AnalyticsClient.a.
 */
package app.ui3;

import android.os.Build;

import app.model.LoadState;
import com.applovin.impl.u7_2;
import com.vungle.ads.internal.AnalyticsClient;

import io.bidmachine.SessionManager;

import kotlin.Unit;

public final class SessionAdRunnable implements Runnable {
    public final int kind;

    public SessionAdRunnable(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LoadState pendingLoadState = SplashScreen.pendingLoadState;
                break;
            case 1:
                v.H_2 list = X0.w_2.Q0_3;
                // Iteration holds the collection's monitor and covers entries 0 to b−1 of array a.
                synchronized (list) {
                    // On API 30 and above, every entry gets a task posted with argument 1 and no
                    // further checks.
                    if (Build.VERSION.SDK_INT >= 30) {
                        Object[] views = list.a;
                        int n = list.b;

                        for(int i=0;i<n;i++)
                            ((X0.w_2) views[i]).post(new X0.l(((X0.w_2) views[i]), 1));
                    } else {
                        Object[] views = list.a;
                        int n = list.b;

                        for(int i=0;i<n;i++) {
                            final X0.w_2 view = (X0.w_2) views[i];
                            // Below API 30, each entry's showLayoutBounds is updated from
                            // X0.u0_2.l(). A task with argument 0 is posted only when the value
                            // actually changed.
                            boolean showLayoutBounds = view.getShowLayoutBounds();
                            Class viewClass = X0.w_2.N0;
                            view.setShowLayoutBounds(X0.u0_2.l());

                            if (showLayoutBounds != view.getShowLayoutBounds())
                                view.post(new X0.l(view, 0));
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                    break;
                }
            case 2:
                u7_2.c();
                break;
            case 3:
                // Any Throwable from getting or resuming the session is swallowed, so the thread
                // that runs this task never sees it.
                try {
                    SessionManager sessionManager = SessionManager.get();
                    sessionManager.resume();
                    return;
                } catch (Throwable t) {
                    return;
                }
            case 4:
                // The pause branch swallows failures the same way.
                try {
                    SessionManager sessionManager = SessionManager.get();
                    sessionManager.pause();
                    return;
                } catch (Throwable t) {
                    return;
                }
            default:
                AnalyticsClient.a();
                return;
        }
    }
}
