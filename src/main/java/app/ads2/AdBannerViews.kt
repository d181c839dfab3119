/*
 * Keeps one cached banner AdView and load state per screen slot, and provides Compose wrappers
 * that show a placeholder while a remembered state says the ad is loading, then host the view that
 * AdViewFactory builds inside an AndroidView. Each wrapper casts LocalContext to Activity, so it
 * must be composed inside an Activity context. The helpers work out an anchored adaptive size from
 * the screen width in dp, check whether a cached AdView belongs to a given Activity, drop one that
 * does not, and add a lifecycle observer at most once per activity.
 */
package app.ads2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.state.LoadState
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.Collections
import java.util.WeakHashMap

object AdBannerViews {
    var homeBanner: AdView? = null
    var homeLoadState: LoadState = LoadState.LOADING

    var listBanner: AdView? = null
    var listLoadState: LoadState = LoadState.LOADING

    var detailBanner: AdView? = null
    var detailLoadState: LoadState = LoadState.LOADING


    /**
     * Walks the baseContext chain until it reaches an Activity; returns null once the chain ends
     * at a context that is not a ContextWrapper.
     */
    private fun Context.activity(): Activity? { var ctx = this; while (ctx is ContextWrapper) { if (ctx is Activity) return ctx; ctx = ctx.baseContext }; return null }

    @Composable
    fun HomeBanner(modifier: Modifier, adId: String, onLoaded: () -> Unit = {}) {
        val act = LocalContext.current as Activity
        // The state is seeded from homeLoadState only on first composition, because that field is
        // a plain var that Compose does not observe. AdViewFactory receives this same state
        // object.
        val remBannerState = remember { mutableStateOf(homeLoadState) }
        // Remembered so recomposition does not query the display again; the placeholder takes its
        // height from this size.
        val adSize = remember { adSizeFor(act) }
        Box(modifier.fillMaxWidth()) {
            if (remBannerState.value == LoadState.LOADING) {
                LoadingPlaceholder(adSize.height)
            }
            // The factory runs once per AndroidView instance, and update is empty, so a later
            // change to adId is not applied to an existing view.
            AndroidView(factory = { context ->
                AdViewFactory(context, adId, act, remBannerState, adSize, onLoaded)
            }, modifier = Modifier.fillMaxWidth(), update = {})
        }
    }

    @Composable
    fun ListBanner(modifier: Modifier, adId: String, onLoaded: () -> Unit) {
        val act: Activity = LocalContext.current as Activity
        val remBannerState = remember { mutableStateOf(detailLoadState) }
        Box(modifier) {
            if (remBannerState.value == LoadState.LOADING) {
                SimpleLoadingPlaceholder()
            }
            AndroidView(factory = { context ->
                AdViewFactory(context, adId, act, remBannerState, onLoaded)
            }, modifier = Modifier.fillMaxWidth())
        }
    }

    @Composable
    fun FlagBanner(modifier: Modifier, adId: String, onLoaded: () -> Unit) {
        val act: Activity = LocalContext.current as Activity
        // Boolean state: the placeholder stays visible while this is false.
        val mutableStateOf = remember { mutableStateOf(false) }
        Box(modifier) {
            if (!mutableStateOf.value) {
                SimpleLoadingPlaceholder()
            }
            AndroidView(factory = { context ->
                AdViewFactory(context, adId, act, mutableStateOf, onLoaded)
            }, modifier = Modifier.fillMaxWidth(), onRelease = {})
        }
    }

    @Composable
    fun ScreenBanner(adId: String, screenName: String, onLoaded: () -> Unit = {}) {
        val act: Activity = LocalContext.current as Activity
        val remBannerState = remember { mutableStateOf(listLoadState) }
        val adSize = remember { adSizeFor(act) }
        Box(Modifier.fillMaxWidth()) {
            if (remBannerState.value == LoadState.LOADING) {
                LoadingPlaceholder(adSize.height)
            }
            AndroidView(factory = { context ->
                AdViewFactory(context, adId, screenName, act, remBannerState, adSize, onLoaded)
            }, modifier = Modifier.fillMaxWidth(), update = {})
        }
    }


    /**
     * Returns false for a null view; with a null activity it returns true only when the view's
     * context chain has no Activity.
     */
    fun isViewOfActivity(view: AdView?, activity: Activity?): Boolean {
        if (view == null) return false
        return view.context.activity() == activity
    }

    /**
     * Width in dp is widthPixels divided by density, truncated: 1080 px at density 2.75 gives
     * 392.7, so 392.
     */
    fun adSizeFor(activity: Activity): AdSize {
        val display = activity.windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val density = displayMetrics.density
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (displayMetrics.widthPixels.toFloat() / density).toInt())
    }


    /**
     * Weak keys let a finished Activity be collected without being removed from the set by hand.
     */
    val activities: MutableSet<Activity> =
        Collections.newSetFromMap(WeakHashMap())

    /**
     * add returns false for an activity already present, so each activity gets one observer; an
     * activity that is not a ComponentActivity is neither observed nor recorded.
     */
    fun registerLifecycle(act: Activity) {
        (act as? ComponentActivity)?.lifecycle?.let { lc ->
            if (activities.add(act)) lc.addObserver(AdLifecycleObserver(act))
        }
    }

    /**
     * Returns the view for reuse when its context chain leads to this exact activity instance
     * (identity check), otherwise null, in which case the caller has to build a new one.
     */
    fun detachFromActivity(adView: AdView?, activity: Activity): AdView? {
        if (adView == null) return null
        // If already attached to the right activity, keep using it
        if (adView.context.activity() === activity) return adView
        // Otherwise detach it from its parent and destroy it
        (adView.parent as? ViewGroup)?.removeView(adView)
        // The view is removed from its parent first, so no ViewGroup keeps a reference to the
        // destroyed view.
        adView.destroy()
        return null
    }
}
