/*
 * Shows a loaded MBridge splash ad for an app-open mediation request. It adds a new container to
 * the activity's content view and hands that container, with the bid token, to the splash handler.
 */
package ads.splash

import ads.base.SplashAdapterBase
import ads.mintegral.MediaAdHelper
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationAppOpenAdCallback
import com.mbridge.msdk.out.MBSplashHandler

class MBridgeSplashAdapter(
    loadCallback: MediationAdLoadCallback<MediationAppOpenAd, MediationAppOpenAdCallback>,
    mediaHelper: MediaAdHelper
) : SplashAdapterBase(loadCallback, mediaHelper) {

    /**
     * Must be assigned before showAd runs, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bidToken: String

    override fun showAd(context: Context) {
        // Throws ClassCastException if the given context is not an Activity.
        val activity = context as Activity
        splashHolder?.let { ad ->
            val container = RelativeLayout(activity)
            val root = activity.window.decorView.findViewById<ViewGroup>(android.R.id.content)
            root.addView(container)
            val token = bidToken
            (ad.handler as MBSplashHandler?)?.show(container, token)
        }
    }
}
