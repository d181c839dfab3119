package app.ads

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.model.LoadState
import com.google.android.gms.ads.nativead.NativeAd

// The names the home screen (ui3 MainScreen) uses for the native ad code of NativeAdScreens.

/** Load state of the exit ad that the home screen preloads (NativeAdScreens' exit slot). */
fun nativeAdLoadState(): MutableState<LoadState> = getExitState()

fun currentNativeAd(): NativeAd? = getExitAd()

/** Starts loading the exit ad, which the exit dialog shows (ExitAdContent). */
fun loadNativeAd(activity: Activity) = showExitAd(activity)

/** The state the home ad slot reports through; it starts IDLE for each screen visit. */
@Composable
fun nativeAdDisplayState(): MutableState<LoadState> = remember { mutableStateOf(LoadState.IDLE) }

/** The home ad slot: in LOADING it loads its ad behind the shimmer, then shows it or reports FAILED through [onState]. */
@Composable
fun NativeAdView(activity: Activity, modifier: Modifier?, state: LoadState, onState: (LoadState) -> Unit) =
    NativeAdContent(activity, state, onState)
