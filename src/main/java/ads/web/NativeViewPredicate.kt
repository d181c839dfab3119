/*
 * Function object that returns true only for NativeAdView instances.
 */
package ads.web

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView

object NativeViewPredicate : (View) -> Boolean {
    override fun invoke(view: View): Boolean = view is NativeAdView
}
