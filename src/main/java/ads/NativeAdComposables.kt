/*
 * Renders native ads inside Compose layouts, each entry point choosing between a loading
 * placeholder and the ad according to a LoadState. Most sections start the request themselves with
 * NativeAdHelper.requestNativeAd inside a LaunchedEffect while the caller's state is LOADING. They
 * hand over the caller's updateLoadingState callback and a lambda that stores the delivered ad.
 * The ad is kept either in remembered local state, dropped when the section leaves composition, or
 * in the object's shared fields, which outlive any one screen and are shown first on later calls.
 * NativeAdHelper.showNativeAd draws the ad in the chosen NativeAdSize, and loadFullScreenNativeAd
 * starts a separate load through NativeAdHelper.loadNativeAd.
 */
package ads

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.ads2.NativeAdHelper
import app.ads2.NativeAdSize
import app.config.AppConfig
import app.state.LoadState
import app.ui.dimens.scaledDp
import app.ui.modifier.roundedBackground
import com.google.android.gms.ads.nativead.NativeAd
import io.bidmachine.d0
import io.bidmachine.e0

/**
 * A singleton, so the ad fields and state holders below live as long as the process and are shared
 * by every screen that calls these composables.
 */
object NativeAdComposables {
    /**
     * Plain vars, not snapshot state: assigning one does not by itself recompose anything, so a
     * newly stored ad appears only on the next recomposition caused by something else, such as a
     * new loading state from the caller. Each stays set until overwritten, so a stored ad is shown
     * again on every later call that reads it.
     */
    var smallNativeAd: NativeAd? = null
    var mediumNativeAd: NativeAd? = null
    var largeNativeAd: NativeAd? = null
    var fullScreenNativeAd: NativeAd? = null
    /**
     * Compose state starting at IDLE; loadFullScreenNativeAd sets it to LOADING, and any
     * composable reading its value recomposes when it changes.
     */
    val fullScreenLoadingState = mutableStateOf(LoadState.IDLE)

    /**
     * Object-level state holders starting at IDLE; NativeAdSection6A reads nativeLoadingState,
     * while the other sections take their state as a parameter of the same name that shadows this
     * field.
     */
    val nativeLoadingState = mutableStateOf(LoadState.IDLE)
    val bigNativeLoadingState = mutableStateOf(LoadState.IDLE)


    /**
     * Shows a NATIVE_7B ad inside a bordered, rounded box, keeping the ad in remembered local
     * state so each call site holds its own ad. The state parameter is nullable; null, like IDLE
     * or any value other than LOADING and SUCCESS, falls into the empty branch and draws nothing.
     */
    @Composable
    fun NativeAdSectionSwitch(
        activity: Activity,
        modifier: Modifier,
        nativeLoadingState: LoadState?,
        updateLoadingState: (LoadState) -> Unit
    ) {
        // Remembered per call site and backed by snapshot state, so storing the ad recomposes this
        // function; the ad is discarded when the function leaves composition.
        val nativeAd = remember { mutableStateOf<NativeAd?>(null) }

        when (nativeLoadingState) {

            LoadState.LOADING -> {
                // Keyed on Unit, so the request starts once when this branch enters composition
                // and is not repeated on recomposition; if the state leaves LOADING and later
                // returns, the effect leaves and re-enters composition and a new request starts. A
                // different activity passed later does not restart it.
                LaunchedEffect(Unit) {
                    NativeAdHelper.requestNativeAd(activity, updateLoadingState) { ad -> nativeAd.value = ad }
                }
                // Clipped to 8dp corners while the background uses a 5dp shape, with a 1dp border
                // of white at 0x66 alpha drawn on top; the SUCCESS branch repeats the same chain.
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = 5.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(2131099675), RoundedCornerShape(5.dp))
                        .border(1.dp, Color(0x66FFFFFF), RoundedCornerShape(8.dp))
                ) {
                    // loading placeholder
                    e0()
                }
            }

            LoadState.SUCCESS -> {
                // If the state reaches SUCCESS before the ad lambda has stored anything, nothing
                // is drawn until the ad arrives and its state write recomposes this branch.
                nativeAd.value?.let { ad ->
                    Box(
                        modifier = modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(vertical = 5.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(colorResource(2131099675), RoundedCornerShape(5.dp))
                            .border(1.dp, Color(0x66FFFFFF), RoundedCornerShape(8.dp))
                    ) {
                        // isSwitchType = true is passed only here among these sections.
                        NativeAdHelper.showNativeAd(
                            Modifier.fillMaxWidth(),
                            NativeAdSize.NATIVE_7B,
                            ad,
                            isSwitchType = true
                        )
                    }
                }
            }
            else ->{}
        }
    }

    /**
     * Starts no request of its own: it shows the shared smallNativeAd in the NATIVE_6A size
     * whenever one is set, whatever the loading state, and otherwise shows the placeholder while
     * the object's nativeLoadingState is LOADING. With no ad and any other state it draws nothing.
     * Reading nativeLoadingState.value subscribes this function to that state, whereas a later
     * assignment to smallNativeAd shows up only on a recomposition caused by something else.
     */
    @Composable
    fun NativeAdSection6A(modifier: Modifier) {
        when {
            smallNativeAd != null -> {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(scaledDp(3))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_6A, smallNativeAd!!)
                }
            }
            nativeLoadingState.value == LoadState.LOADING -> {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(scaledDp(3))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    // loading placeholder
                    d0()
                }
            }

            nativeLoadingState.value == LoadState.SUCCESS && smallNativeAd != null -> {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(scaledDp(3))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_6A, smallNativeAd!!)
                }
            }
        }
    }

    /**
     * Prefers the shared mediumNativeAd, so once any call has stored one, every later call shows
     * it in the NATIVE_6A size without requesting again. Without it, a LOADING state from the
     * caller starts a request that writes into mediumNativeAd, with the placeholder shown
     * meanwhile; other states draw nothing.
     */
    @Composable
    fun NativeAdSectionLoading6A(
        activity: Activity,
        modifier: Modifier,
        nativeLoadingState: LoadState,
        updateLoadingState: (LoadState) -> Unit
    ) {
        when {
            mediumNativeAd != null -> {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(12))
                        .padding(horizontal = scaledDp(10))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_6A, mediumNativeAd!!)
                }
            }
            nativeLoadingState == LoadState.LOADING -> {
                LaunchedEffect(Unit) {
                    // Writes to the shared field, which is not snapshot state, so the ad shows on
                    // the next recomposition, for instance when the caller passes a new state.
                    NativeAdHelper.requestNativeAd(activity, updateLoadingState) { ad -> mediumNativeAd = ad }
                }
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(12))
                        .padding(horizontal = scaledDp(10))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    // loading placeholder
                    d0()
                }
            }

            nativeLoadingState == LoadState.SUCCESS && mediumNativeAd != null -> {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(12))
                        .padding(horizontal = scaledDp(10))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_6A, mediumNativeAd!!)
                }
            }
        }
    }

    /**
     * Same state-driven flow as NativeAdSectionSwitch but in the NATIVE_6A size without a border.
     * The outer padding and the navigation-bar inset are applied before the rounded background, so
     * the background ends above the navigation bar instead of running under it.
     */
    @Composable
    fun NativeAdSectionLanguage(
        activity: Activity,
        modifier: Modifier,
        nativeLoadingState: LoadState,
        updateLoadingState: (LoadState) -> Unit
    ) {

        //  Placeholder or actual ad layout
        val nativeAd = remember { mutableStateOf<NativeAd?>(null) }

        // Runs on every recomposition, so it logs each state this section is composed with.
        Log.d("asdasd", "NativeAdContainerLanguage: nativeLoadingState: ${nativeLoadingState}")

        when (nativeLoadingState) {

            LoadState.LOADING -> {
                LaunchedEffect(Unit) {
                    NativeAdHelper.requestNativeAd(activity, updateLoadingState) { ad -> nativeAd.value = ad }
                }
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(5))
                        .padding(horizontal = scaledDp(12))
                        .windowInsetsPadding(WindowInsets.navigationBars)
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    // loading placeholder
                    d0()
                }

            }

            LoadState.SUCCESS -> {
                nativeAd.value?.let { ad ->
                    Box(
                        modifier = modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(vertical = scaledDp(5))
                            .padding(horizontal = scaledDp(12))
                            .windowInsetsPadding(WindowInsets.navigationBars)
                            .roundedBackground(colorResource(2131099675), 5)
                    ) {
                        NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_6A, ad)
                    }
                }
            }
            else ->{}
        }

    }


    /**
     * Uses a fresh Modifier rather than one from the caller, so its placement is fixed here;
     * otherwise follows the same LOADING and SUCCESS flow with a locally remembered ad in the
     * NATIVE_7B size.
     */
    @Composable
    fun NativeAdSection7B(
        activity: Activity,
        nativeLoadingState: LoadState,
        updateLoadingState: (LoadState) -> Unit
    ) {

        //  Placeholder or actual ad layout
        val nativeAd = remember { mutableStateOf<NativeAd?>(null) }

        when (nativeLoadingState) {

            LoadState.LOADING -> {
                LaunchedEffect(Unit) {
                    NativeAdHelper.requestNativeAd(activity, updateLoadingState) { ad -> nativeAd.value = ad }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(12))
                        .padding(horizontal = scaledDp(10))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    // loading placeholder
                    e0()
                }
            }

            LoadState.SUCCESS -> {
                nativeAd.value?.let { ad ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(vertical = scaledDp(12))
                            .padding(horizontal = scaledDp(10))
                            .roundedBackground(colorResource(2131099675), 5)
                    ) {
                        NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_7B, ad)
                    }
                }

            }
            else ->{}
        }

    }


    /**
     * Same layout and flow as NativeAdSection7B. A new request is made whenever the caller's state
     * goes back to LOADING, because the LaunchedEffect re-enters composition, while the remembered
     * ad from the earlier load stays held until the new one is stored.
     */
    @Composable
    fun NativeAdSection7BRetry(
        activity: Activity,
        nativeLoadingState: LoadState,
        updateLoadingState: (LoadState) -> Unit
    ) {

        //  Placeholder or actual ad layout
        val nativeAd = remember { mutableStateOf<NativeAd?>(null) }

        when (nativeLoadingState) {

            LoadState.LOADING -> {
                LaunchedEffect(Unit) {
                    NativeAdHelper.requestNativeAd(activity, updateLoadingState) { ad -> nativeAd.value = ad }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(12))
                        .padding(horizontal = scaledDp(10))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    // loading placeholder
                    e0()
                }
            }

            LoadState.SUCCESS -> {

                // An ad stored by an earlier load still counts here, so SUCCESS shows it until the
                // new request's lambda replaces it.
                nativeAd.value?.let { ad ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(vertical = scaledDp(12))
                            .padding(horizontal = scaledDp(10))
                            .roundedBackground(colorResource(2131099675), 5)
                    ) {
                        NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_7B, ad)
                    }
                }
            }
            else ->{}
        }

    }


    /**
     * Differs from NativeAdSection7B only in its vertical padding of 5 scaled units instead of 12.
     */
    @Composable
    fun NativeAdSection7BCompact(
        activity: Activity,
        nativeLoadingState: LoadState,
        updateLoadingState: (LoadState) -> Unit
    ) {

        //  Placeholder or actual ad layout
        val nativeAd = remember { mutableStateOf<NativeAd?>(null) }

        when (nativeLoadingState) {

            LoadState.LOADING -> {
                LaunchedEffect(Unit) {
                    NativeAdHelper.requestNativeAd(activity, updateLoadingState) { ad -> nativeAd.value = ad }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(5))
                        .padding(horizontal = scaledDp(10))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    // loading placeholder
                    e0()
                }
            }

            LoadState.SUCCESS -> {
                nativeAd.value?.let { ad ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(vertical = scaledDp(5))
                            .padding(horizontal = scaledDp(10))
                            .roundedBackground(colorResource(2131099675), 5)
                    ) {
                        NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_7B, ad)
                    }
                }
            }
            else ->{}
        }

    }


    /**
     * Mirrors NativeAdSectionLoading6A for the shared fullScreenNativeAd in the NATIVE_7B size: a
     * stored ad always wins, otherwise a LOADING state from the caller requests one into that
     * field behind a placeholder, and other states draw nothing. The caller's modifier is used,
     * with 5 scaled units of vertical padding.
     */
    @Composable
    fun NativeAdSectionFullScreen(
        activity: Activity,
        modifier: Modifier,
        nativeLoadingState: LoadState,
        updateLoadingState: (LoadState) -> Unit
    ) {

        when {


            fullScreenNativeAd != null -> {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(5))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_7B, fullScreenNativeAd!!)
                }

            }

            nativeLoadingState == LoadState.LOADING -> {
                LaunchedEffect(Unit) {
                    // Stores into the shared field, so the ad stays available to every later call
                    // even after this section leaves composition.
                    NativeAdHelper.requestNativeAd(activity, updateLoadingState) { ad -> fullScreenNativeAd = ad }
                }
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(5))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    // loading placeholder
                    e0()
                }
            }

            nativeLoadingState == LoadState.SUCCESS && fullScreenNativeAd != null -> {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(vertical = scaledDp(5))
                        .roundedBackground(colorResource(2131099675), 5)
                ) {
                    NativeAdHelper.showNativeAd(Modifier.fillMaxWidth(), NativeAdSize.NATIVE_7B, fullScreenNativeAd!!)
                }
            }
        }

    }

    /**
     * Marks fullScreenLoadingState as LOADING before the request starts, so any composable reading
     * it sees the change at once; the load goes through NativeAdHelper.loadNativeAd with the exit
     * ad unit id from AppConfig and the tag full_screen, passing empty success and failure
     * callbacks.
     */
    fun loadFullScreenNativeAd(activity: Activity) {
        fullScreenLoadingState.value = LoadState.LOADING
        // Logs the state just set, which is LOADING at this point.
        Log.d("dgfhhjkjlkl", "loadFullScreenNativeAd: 3 fullScreenNativeAdState: ${fullScreenLoadingState.value}")
        NativeAdHelper.loadNativeAd(activity,
            AppConfig.exitAdUnitId,
            "full_screen",
            onAdLoaded = { },
            onAdFailed = {})
    }
}
