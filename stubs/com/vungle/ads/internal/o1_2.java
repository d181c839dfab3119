// Stand-in for a Vungle ad SDK internal (the Vungle SDK is not served): an ad view whose touch
// handler the app's shared touch listener (app/gesture/GestureTouchListener, kind 1) calls. No ad
// view is ever made here; the handler leaves the event to the view.
package com.vungle.ads.internal;

import android.view.MotionEvent;
import android.view.View;

public final class o1_2 {
    private o1_2() {}

    public static boolean a(o1_2 target, View view, MotionEvent event) { return false; }
}
