/*
 * Releases an activity's banners when that activity is destroyed: on ON_DESTROY the observer
 * unregisters itself, drops the activity from AdBannerViews.owners, and destroys and clears each
 * home, main or named slot that isOwnedBy says belongs to it, resetting that slot's state to
 * LOADING.
 */
package app.ads2

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.adstate.LoadState

class AdLifecycleObserver(private val activity: Activity) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        if (event == Lifecycle.Event.ON_DESTROY) {

            source.lifecycle.removeObserver(this)

            AdBannerViews.owners.remove(activity)

            // Slots that isOwnedBy does not match to this activity are left alone, so a banner
            // held for another activity keeps its view.
            if (AdBannerViews.isOwnedBy(AdBannerViews.homeBanner, activity)) {

                AdBannerViews.homeBanner?.destroy()
                AdBannerViews.homeBanner = null
                // LOADING rather than FAILED marks the slot as empty but not errored.
                AdBannerViews.homeState = LoadState.LOADING
            }

            if (AdBannerViews.isOwnedBy(AdBannerViews.mainBanner, activity)) {

                AdBannerViews.mainBanner?.destroy()
                AdBannerViews.mainBanner = null
                AdBannerViews.mainState = LoadState.LOADING
            }

            if (AdBannerViews.isOwnedBy(AdBannerViews.namedBanner, activity)) {

                AdBannerViews.namedBanner?.destroy()
                AdBannerViews.namedBanner = null
                AdBannerViews.namedState = LoadState.LOADING
            }
        }
    }
}
