/*
 * Loads native ads and draws them in Compose ad slots, in two ways. Most slots own their ad in
 * remembered state: when the caller passes LOADING they start a load, report LOADED or FAILED
 * through the callback, and destroy the ad when they leave composition. The exit, full-screen,
 * bottom and tertiary ads are instead held at module level so they outlive any one screen; the
 * preload functions or the bottom and tertiary slots fill them, and the getters and clear
 * functions read and reset them. In a slot the caller moves the state to LOADING, the slot's load
 * callback moves it on, and the next recomposition draws the shimmer, the ad or nothing.
 */
@file:JvmName("NativeAdScreens")

package app.ads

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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.ads2.NativeAdHelper
import app.ads2.NativeAdLayout
import app.ads2.NativeAdShimmer
import app.model.LoadState
import app.dimens.scaledDp
import free.best.downlaoder.alldownloader.fast.downloader.R
import modifiers.roundedBackground
import app.util.AdState
import com.google.android.gms.ads.nativead.NativeAd

// Preloaded native ads shared across screens.
private var fullScreenAd: NativeAd? = null
/**
 * Module-level, so one exit ad survives across screens; showExitAd destroys the previous one
 * before replacing it.
 */
private var exitAd: NativeAd? = null
private var bottomAd: NativeAd? = null
/**
 * Marked JvmField so Java callers reach it as a plain static field with no getter;
 * TertiaryAdContent both reads it and fills it.
 */
@JvmField var tertiaryAd: NativeAd? = null

// Track idle / loading / loaded for composable-reactive slots.
private val fullScreenState = mutableStateOf(LoadState.IDLE)
/**
 * Compose state, so ExitAdContent recomposes when showExitAd moves it to LOADING, LOADED or
 * FAILED; the getter hands out this same mutable object.
 */
private val exitState = mutableStateOf(LoadState.IDLE)
/**
 * Only read through getBottomState; BottomAdContent takes its load state as a parameter instead of
 * reading this field.
 */
private val bottomState = mutableStateOf(LoadState.IDLE)

// ── COMPOSABLE ZONES ───────────────────────────────────────────────────

/** Destroys the given ad when it leaves the composition or gets replaced. */
@Composable
fun DestroyNativeAdOnDispose(nativeAd: NativeAd?) {
    // Keyed on the ad, so swapping the value disposes the old effect with the old ad. When the
    // slot's ad goes from null to an ad, the first onDispose gets null and does nothing, and the
    // loaded ad is destroyed only once the slot leaves composition.
    DisposableEffect(nativeAd) {
        onDispose { destroyAd(nativeAd) }
    }
}

/**
 * True once the calling slot has left composition, so an ad whose load finishes after that is
 * destroyed instead of stored in state that nothing disposes any more.
 */
@Composable
fun rememberDisposed(): State<Boolean> {
    // Remembered, so each slot instance keeps its own flag across recompositions; the Unit key
    // means onDispose runs only when the slot leaves composition, not on recomposition.
    val disposed = remember { mutableStateOf(false) }
    DisposableEffect(Unit) {
        onDispose { disposed.value = true }
    }
    return disposed
}

/**
 * Slot that owns its ad: nothing is shared with other screens, and the ad is destroyed when this
 * slot goes away.
 */
@Composable
fun TopAdContent(
    activity: Activity,
    nativeLoadingState: LoadState,
    updateLoadingState: (LoadState) -> Unit
) {
    // Holds this slot's ad; writing it triggers the recomposition that draws the ad and rekeys
    // DestroyNativeAdOnDispose.
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    DestroyNativeAdOnDispose(nativeAd.value)
    val disposed = rememberDisposed()

    // IDLE and FAILED both fall through to the else branch and draw nothing, so the slot takes no
    // space.
    when (nativeLoadingState) {
        LoadState.LOADING -> {
            // The effect lives only while this branch is composed; if the state leaves LOADING and
            // later comes back, a fresh effect starts a second load.
            LaunchedEffect(Unit) {
                // A load that finishes after the slot is gone is destroyed at once, yet LOADED is
                // still reported, so the caller's state moves on even though no ad is kept.
                NativeAdHelper.loadNativeAd(activity, AdState.TOP, "top", onAdLoaded = { ad ->
                    if (disposed.value) destroyAd(ad) else nativeAd.value = ad
                    updateLoadingState(LoadState.LOADED)
                }, onAdFailed = {
                    updateLoadingState(LoadState.FAILED)
                })
            }
            Box(
                Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(12))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                // Placeholder while the ad loads
                NativeAdShimmer(0)
            }
        }

        // LOADED with no stored ad, as after a late load that was destroyed, draws nothing.
        LoadState.LOADED -> nativeAd.value?.let { ad ->
            Box(
                Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(12))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                // The loaded ad is drawn with the NATIVE_7B layout inside the same framed box the
                // shimmer used, so the height changes only by the content.
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_7B, ad)
            }
        }

        else -> Unit
    }
}

/**
 * Same flow as TopAdContent, with AdState.SECONDARY and the "secondary" tag.
 */
@Composable
fun SecondaryAdContent(
    activity: Activity,
    nativeLoadingState: LoadState,
    updateLoadingState: (LoadState) -> Unit
) {
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    DestroyNativeAdOnDispose(nativeAd.value)
    val disposed = rememberDisposed()

    when (nativeLoadingState) {
        LoadState.LOADING -> {
            LaunchedEffect(Unit) {
                NativeAdHelper.loadNativeAd(activity, AdState.SECONDARY, "secondary", onAdLoaded = { ad ->
                    if (disposed.value) destroyAd(ad) else nativeAd.value = ad
                    updateLoadingState(LoadState.LOADED)
                }, onAdFailed = {
                    updateLoadingState(LoadState.FAILED)
                })
            }
            Box(
                Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(12))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                // Placeholder while the ad loads
                NativeAdShimmer(0)
            }
        }

        LoadState.LOADED -> nativeAd.value?.let { ad ->
            Box(
                Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(12))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_7B, ad)
            }
        }

        else -> Unit
    }
}

/**
 * Starts no load itself; it depends on showExitAd filling exitAd and moving exitState. A cached ad
 * is drawn whatever the state is, and exitState is read only when no ad is cached.
 */
@Composable
fun ExitAdContent(modifier: Modifier = Modifier) {
    // Show the preloaded exit ad right away; otherwise follow the exit load state.
    exitAd?.let { ad ->
        Box(
            modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(scaledDp(3))
                .roundedBackground(5, colorResource(R.color.ad_background))
        ) {
            NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_6A, ad)
        }
    } ?: when (exitState.value) {
        // Shown while showExitAd is still in flight.
        LoadState.LOADING -> Box(
            modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(scaledDp(3))
                .roundedBackground(5, colorResource(R.color.ad_background))
        ) {
            // Placeholder while the exit ad loads.
            NativeAdShimmer(1)
        }

        LoadState.LOADED -> exitAd?.let { ad ->
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(scaledDp(3))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_6A, ad)
            }
        }

        else -> Unit
    }
}

/**
 * Keeps its ad in the module-level bottomAd rather than in slot state, so no dispose effect
 * destroys it. Later compositions draw the cached ad at once and ignore nativeLoadingState until
 * clearBottomAd drops it.
 */
@Composable
fun BottomAdContent(
    activity: Activity,
    modifier: Modifier = Modifier,
    nativeLoadingState: LoadState,
    updateLoadingState: (LoadState) -> Unit
) {
    // Render the cached ad immediately if it exists
    bottomAd?.let { ad ->
        Box(
            modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = scaledDp(12))
                .padding(horizontal = scaledDp(10))
                .roundedBackground(5, colorResource(R.color.ad_background))
        ) {
            NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_6A, ad)
        }
    } ?: when (nativeLoadingState) {
        LoadState.LOADING -> {
            LaunchedEffect(Unit) {
                // bottomAd is a plain variable, not state, so the redraw comes from
                // updateLoadingState; the ad is stored before LOADED is reported so that redraw
                // finds it.
                NativeAdHelper.loadNativeAd(activity, AdState.BOTTOM, "bottom", onAdLoaded = { ad ->
                    bottomAd = ad
                    updateLoadingState(LoadState.LOADED)
                }, onAdFailed = {
                    updateLoadingState(LoadState.FAILED)
                })
            }
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(12))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdShimmer(1)
            }
        }

        LoadState.LOADED -> bottomAd?.let { ad ->
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(12))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_6A, ad)
            }
        }

        else -> Unit
    }
}

/**
 * Same owned-ad flow as TopAdContent, with AdState.SCREEN and padding that keeps the box clear of
 * the navigation bar insets.
 */
@Composable
fun ScreenAdContent(
    activity: Activity,
    modifier: Modifier = Modifier,
    nativeLoadingState: LoadState,
    updateLoadingState: (LoadState) -> Unit
) {
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    DestroyNativeAdOnDispose(nativeAd.value)
    val disposed = rememberDisposed()
    // Runs on every recomposition, so it logs each state the slot is drawn with.
    Log.d("NativeAdScreens", "ScreenAdContent: $nativeLoadingState")

    when (nativeLoadingState) {
        LoadState.LOADING -> {
            LaunchedEffect(Unit) {
                NativeAdHelper.loadNativeAd(activity, AdState.SCREEN, "screen", onAdLoaded = { ad ->
                    if (disposed.value) destroyAd(ad) else nativeAd.value = ad
                    updateLoadingState(LoadState.LOADED)
                }, onAdFailed = {
                    updateLoadingState(LoadState.FAILED)
                })
            }
            // Keeps the ad clear of the navigation bar
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(5))
                    .padding(horizontal = scaledDp(12))
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdShimmer(1)
            }
        }

        LoadState.LOADED -> nativeAd.value?.let { ad ->
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(5))
                    .padding(horizontal = scaledDp(12))
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_6A, ad)
            }
        }

        else -> Unit
    }
}

/**
 * Cached like BottomAdContent, but in tertiaryAd, which Java code can also set or read directly.
 */
@Composable
fun TertiaryAdContent(
    activity: Activity,
    modifier: Modifier = Modifier,
    nativeLoadingState: LoadState,
    updateLoadingState: (LoadState) -> Unit
) {
    // Render the cached ad immediately if it exists
    tertiaryAd?.let { ad ->
        Box(
            modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = scaledDp(5))
                .roundedBackground(5, colorResource(R.color.ad_background))
        ) {
            NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_7B, ad)
        }
    } ?: when (nativeLoadingState) {
        LoadState.LOADING -> {
            LaunchedEffect(Unit) {
                // The ad is stored in the shared field before LOADED is reported, for the same
                // reason as in BottomAdContent.
                NativeAdHelper.loadNativeAd(activity, AdState.TERTIARY, "tertiary", onAdLoaded = { ad ->
                    tertiaryAd = ad
                    updateLoadingState(LoadState.LOADED)
                }, onAdFailed = {
                    updateLoadingState(LoadState.FAILED)
                })
            }
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(5))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdShimmer(0)
            }
        }

        LoadState.LOADED -> tertiaryAd?.let { ad ->
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(5))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_7B, ad)
            }
        }

        else -> Unit
    }
}

/**
 * The state parameter is nullable; null falls to the else branch and draws nothing. This slot uses
 * fixed dp sizes and a bordered, clipped frame instead of scaledDp and roundedBackground.
 */
@Composable
fun DetailAdContent(
    activity: Activity,
    modifier: Modifier,
    nativeLoadingState: LoadState?,
    updateLoadingState: (LoadState) -> Unit
) {
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    DestroyNativeAdOnDispose(nativeAd.value)
    val disposed = rememberDisposed()

    when (nativeLoadingState) {
        LoadState.LOADING -> {
            LaunchedEffect(Unit) {
                NativeAdHelper.loadNativeAd(activity, AdState.DETAIL, "detail", onAdLoaded = { ad ->
                    if (disposed.value) destroyAd(ad) else nativeAd.value = ad
                    updateLoadingState(LoadState.LOADED)
                }, onAdFailed = {
                    updateLoadingState(LoadState.FAILED)
                })
            }
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 5.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.ad_background), RoundedCornerShape(5.dp))
                    .border(1.dp, Color(0x66FFFFFF), RoundedCornerShape(8.dp))
            ) {
                NativeAdShimmer(0)
            }
        }

        LoadState.LOADED -> nativeAd.value?.let { ad ->
            Box(
                modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 5.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colorResource(R.color.ad_background), RoundedCornerShape(5.dp))
                    .border(1.dp, Color(0x66FFFFFF), RoundedCornerShape(8.dp))
            ) {
                // Differs from the other slots only by passing an extra true argument to
                // NativeAdComposable.
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_7B, ad, true)
            }
        }

        else -> Unit
    }
}

/**
 * Same flow as TopAdContent, with AdState.NATIVE and the "native" tag, and a smaller vertical
 * padding.
 */
@Composable
fun NativeAdContent(
    activity: Activity,
    nativeLoadingState: LoadState,
    updateLoadingState: (LoadState) -> Unit
) {
    val nativeAd = remember { mutableStateOf<NativeAd?>(null) }
    DestroyNativeAdOnDispose(nativeAd.value)
    val disposed = rememberDisposed()

    when (nativeLoadingState) {
        LoadState.LOADING -> {
            LaunchedEffect(Unit) {
                NativeAdHelper.loadNativeAd(activity, AdState.NATIVE, "native", onAdLoaded = { ad ->
                    if (disposed.value) destroyAd(ad) else nativeAd.value = ad
                    updateLoadingState(LoadState.LOADED)
                }, onAdFailed = {
                    updateLoadingState(LoadState.FAILED)
                })
            }
            Box(
                Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(5))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdShimmer(0)
            }
        }

        LoadState.LOADED -> nativeAd.value?.let { ad ->
            Box(
                Modifier.fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = scaledDp(5))
                    .padding(horizontal = scaledDp(10))
                    .roundedBackground(5, colorResource(R.color.ad_background))
            ) {
                NativeAdHelper.NativeAdComposable(Modifier.fillMaxWidth(), NativeAdLayout.NATIVE_7B, ad)
            }
        }

        else -> Unit
    }
}

// ── UTILS ──────────────────────────────────────────────────────────────

fun destroyAd(ad: NativeAd?) {
    // Null does nothing, and runCatching swallows any exception from destroy, so callers can use
    // it for cleanup without guarding.
    ad?.let {
        runCatching { it.destroy() }
    }
}

/**
 * Give other files read access to the module-level ads. The state getters return the live
 * MutableState, so a caller can also set it, for example back to IDLE.
 */
fun getExitAd(): NativeAd? = exitAd
fun getExitState(): MutableState<LoadState> = exitState
fun getFullScreenAd(): NativeAd? = fullScreenAd
fun getFullScreenState(): MutableState<LoadState> = fullScreenState
fun getBottomAd(): NativeAd? = bottomAd
fun getBottomState(): MutableState<LoadState> = bottomState
fun getTertiaryAd(): NativeAd? = tertiaryAd

// ── PRELOAD ENTRY POINTS ───────────────────────────────────────────────

fun showExitAd(activity: Activity) {
    // Set before the load starts, so ExitAdContent shows the shimmer at once if no exit ad is
    // cached yet.
    exitState.value = LoadState.LOADING

    // The old ad is destroyed only once a new one arrives, so a failed load keeps the previous
    // exitAd on hand. The ad is assigned before the state becomes LOADED so the recomposition from
    // that change sees it.
    NativeAdHelper.loadNativeAd(activity, AdState.EXIT, "exit", onAdLoaded = { ad ->
        destroyAd(exitAd)
        exitAd = ad
        exitState.value = LoadState.LOADED
    }, onAdFailed = {
        exitState.value = LoadState.FAILED
    })
}

/**
 * Same preload pattern as showExitAd, for the full-screen ad and its state.
 */
fun showFullScreenAd(activity: Activity) {
    fullScreenState.value = LoadState.LOADING
    // Logs LOADING, the value just set.
    Log.d("NativeAdScreens", "showFullScreenAd: ${fullScreenState.value}")

    // As in showExitAd, the previous full-screen ad is destroyed only when the new one is in hand,
    // and it is stored before the state changes.
    NativeAdHelper.loadNativeAd(activity, AdState.FULL_SCREEN, "full_screen", onAdLoaded = { ad ->
        destroyAd(fullScreenAd)
        fullScreenAd = ad
        fullScreenState.value = LoadState.LOADED
    }, onAdFailed = {
        fullScreenState.value = LoadState.FAILED
    })
}

/**
 * The clear functions only drop the reference. They neither destroy the ad nor reset its state, so
 * after clearBottomAd or clearTertiaryAd those slots go back to following the state passed in.
 */
fun clearExitAd() { exitAd = null }
fun clearFullScreenAd() { fullScreenAd = null }
fun clearBottomAd() { bottomAd = null }
fun clearTertiaryAd() { tertiaryAd = null }
