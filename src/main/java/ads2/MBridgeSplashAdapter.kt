/*
 * Shows an already loaded MBridge splash ad by attaching a new empty RelativeLayout to the
 * activity's content view and passing it to the splash handler. The handler comes from
 * splashLoader, which this adapter reads from MBridgeBaseAd.
 */
package ads2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.mbridge.msdk.out.MBSplashHandler
import mediation.MBridgeBaseAd
import ads.mintegral.MediaAdHelper

class MBridgeSplashAdapter(
    callback: MediationAdLoadCallback<*, *>,
    helper: MediaAdHelper
) : MBridgeBaseAd(callback, helper) {

    override fun showAd(context: Context) {
        // Any Context that is not an Activity makes this cast throw ClassCastException.
        val activity = context as Activity
        if (splashLoader != null) {
            val relativeLayout = RelativeLayout(activity)
            (activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).addView(relativeLayout)
            val addLoader = splashLoader!!
            // A null handler casts to null, and show is then skipped by the safe call.
            val splashHandler = addLoader.handler as MBSplashHandler?
            splashHandler?.show(relativeLayout)
        }
    }
}
