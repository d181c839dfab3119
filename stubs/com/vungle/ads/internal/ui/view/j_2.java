// Stand-in for a Vungle ad SDK internal (the Vungle SDK is not served): an ad web view whose touch
// handler the app's shared touch listener (app/gesture/GestureTouchListener, kind 3) calls. No ad
// view is ever made here; the handler leaves the event to the view.
package com.vungle.ads.internal.ui.view;

import android.view.MotionEvent;
import android.view.View;

public final class j_2 {
    private j_2() {}

    public static boolean a(j_2 target, View view, MotionEvent event) { return false; }
}
