/*
 * Builds the home screen: a URL field, an open-link button, a search button, a grid of platform
 * icons, and a banner or native ad for non-premium users who are online. Typed text goes from
 * urlState either to the SearchClickAction button or, on the keyboard's search action, to
 * openWebsite. openWebsite checks the input and the network, then either starts an image download
 * behind an interstitial or passes a browser route built by browserUrl to onNavigate. The ad state
 * is shared through adsEnabled and the native-ad state holders, so changes made elsewhere
 * recompose this screen.
 */
package app.ui3

import android.app.Activity
import android.net.Uri
import android.webkit.URLUtil
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import java.util.Objects
import free.best.downlaoder.alldownloader.fast.downloader.R
import app.compose.helpers.AppActionButton
import app.compose.helpers.StatusBarColor
import app.compose.helpers.UrlInputField
import app.dimens.scaledDp
import app.download.startImageDownload
import app.interstitial.preloadInterstitialAd
import app.interstitial.showInterstitialAd
import app.util.AdSettings
import app.util.AppState
import app.util.ImageUrls
import app.ads.NativeAdView
import app.ads.currentNativeAd
import app.ads.loadNativeAd
import app.ads.nativeAdDisplayState
import app.ads.nativeAdLoadState
import app.ads2.AdmobBannerHome
import app.model.LoadState
import app.model.SocialPlatform

@JvmField
val adsEnabled: MutableState<Boolean> = mutableStateOf(true)

/**
 * Fixed four-column grid of the eight platform icons, which gives two rows inside a scaled height
 * of 155.
 */
@Composable
fun PlatformGrid(activity: Activity, onNavigate: (String) -> Unit) {
	// ikona platformy -> platforma
	val platforms = listOf(
		R.drawable.ic_platform_facebook to SocialPlatform.FACEBOOK,
		R.drawable.ic_platform_instagram to SocialPlatform.INSTAGRAM,
		R.drawable.ic_platform_twitter to SocialPlatform.TWITTER,
		R.drawable.ic_platform_imdb to SocialPlatform.IMDB,
		R.drawable.ic_platform_aparat to SocialPlatform.APARAT,
		R.drawable.ic_platform_tiktok to SocialPlatform.TIKTOK,
		R.drawable.ic_platform_reddit to SocialPlatform.REDDIT,
		R.drawable.ic_platform_pinterest to SocialPlatform.PINTEREST
	)
	// The same scaled gap is used on all four sides of the content padding.
	val spacing = scaledDp(8)
	LazyVerticalGrid(
		columns = GridCells.Fixed(4),
		modifier = Modifier.fillMaxWidth().height(scaledDp(155)).background(colorResource(id = R.color.screen_background), RectangleShape).padding(vertical = scaledDp(4)),
		contentPadding = PaddingValues(spacing, spacing, spacing, spacing),
		verticalArrangement = Arrangement.spacedBy(scaledDp(12)),
		horizontalArrangement = Arrangement.spacedBy(scaledDp(4))
	) {
		// Each pair is destructured into its drawable and platform, and the platform's enum name
		// serves as the accessibility description.
		items(platforms) { (iconRes, platform) ->
			Image(
				painter = painterResource(id = iconRes),
				contentDescription = platform.name,
				modifier = Modifier.size(48.dp).clickable {
					// Network is checked at click time, not at composition, so the toast reflects
					// the current connection.
					if (!AppState.isNetworkAvailable(activity)) {
						Toast.makeText(activity, R.string.error_no_internet, Toast.LENGTH_SHORT).show()
					} else {
						// The index is found again by equality on the pair; since every pair
						// differs, TWITTER gives 2. The whole list and that index go to
						// WebsiteIconClick, and the value it returns is invoked at once.
						WebsiteIconClick(activity, platforms, platforms.indexOf(iconRes to platform), onNavigate).invoke()
					}
				}
			)
		}
	}
}

@Composable
fun MainScreen(paddingValues: PaddingValues, onNavigate: (String) -> Unit) {
	// remember keeps the typed text across recompositions of this screen only.
	val urlState = remember { mutableStateOf(TextFieldValue("")) }
	val isBlank = urlState.value.text.isBlank()
	// Any non-blank text counts as a web URL, so typing "cats" shows the web icon; the search icon
	// appears only while the field is blank.
	val isWebUrl = !isBlank
	// When this is true, the image icon takes precedence over the web icon.
	val isImageUrl = ImageUrls.isImageUrl(urlState.value.text)
	val context = LocalContext.current
	// The cast throws if the composition's context is not an Activity.
	val activity = context as Activity
	// The banner is composed only while this is IDLE; once its callback sets LOADING, the check
	// below stops composing it.
	val bannerState = remember { mutableStateOf(LoadState.IDLE) }
	val dynAdState = nativeAdDisplayState()
	// These writes run on every recomposition, not inside an effect.
	AppState.onMainScreen.value = true
	AdSettings.pendingFlag = false
	// The Unit key makes the preload run once each time MainScreen enters composition.
	LaunchedEffect(Unit) {
		preloadInterstitialAd(activity)
	}
	StatusBarColor(R.color.screen_background)
	Column(
		modifier = Modifier.padding(paddingValues).fillMaxSize().verticalScroll(rememberScrollState()).background(colorResource(id = R.color.page_background), RectangleShape),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		UrlInputField(
			modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(top = scaledDp(16)),
			value = urlState.value,
			onValueChange = { urlState.value = it },
			onSearch = {
				openWebsite(activity, urlState.value.text, onNavigate)
			},
			placeholder = stringResource(R.string.hint_url),
			leadingIcon = painterResource(id = R.drawable.ic_url)
		)
		Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(top = 24.dp)) {
			AppActionButton(
				onClick = {
					if (!AppState.isNetworkAvailable(activity)) {
						Toast.makeText(activity, R.string.error_no_internet, Toast.LENGTH_SHORT).show()
					} else {
						// The start address is encoded so its slashes stay inside one route
						// segment after "browser/".
						onNavigate("browser/" + Uri.encode("https://www.google.com"))
					}
				},
				modifier = Modifier.height(scaledDp(37)).weight(1f),
				content = {
					Text(text = stringResource(R.string.title_open_link))
				}
			)
			Spacer(modifier = Modifier.width(12.dp))
			// Both colours depend only on blankness, so the button looks enabled for any non-blank
			// text.
			val containerColor = if (!isBlank) colorResource(id = R.color.primary) else colorResource(id = R.color.button_disabled)
			val contentColor = colorResource(id = if (!isBlank) R.color.on_primary else R.color.text_secondary_b)
			AppActionButton(
				// Opens the typed link or search, then logs search_button_click (SearchClickAction).
				onClick = SearchClickAction(activity, onNavigate, isWebUrl, false, urlState),
				modifier = Modifier.height(scaledDp(37)).weight(1f),
				colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
				content = {
					Icon(
						painter = painterResource(id = if (isImageUrl) R.drawable.ic_image else (if (isWebUrl) R.drawable.ic_web else R.drawable.ic_search)),
						contentDescription = null,
						modifier = Modifier.size(18.dp)
					)
				}
			)
		}
		// Zero elevation in every state keeps the card flat against the page background.
		Card(
			modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(top = 24.dp),
			colors = CardDefaults.cardColors(containerColor = colorResource(id = R.color.screen_background)),
			elevation = CardDefaults.cardElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
		) {
			PlatformGrid(activity, onNavigate)
		}
		// Reklamy tylko bez wersji premium i z dostępem do sieci
		if (!AppState.isPremium(activity) && AppState.isNetworkAvailable(activity)) {
			if (AdSettings.useBannerAd) {
				if (bannerState.value == LoadState.IDLE && adsEnabled.value) {
					AdmobBannerHome(
						Modifier.fillMaxWidth().padding(top = scaledDp(4)).windowInsetsPadding(WindowInsets.navigationBars).background(colorResource(id = R.color.ad_background), RectangleShape),
						AdSettings.bannerAdUnitId,
						{ bannerState.value = LoadState.LOADING }
					)
				}
			} else {
				if (adsEnabled.value) {
					// IDLE is moved to LOADING before NativeAdView is composed, and its callback
					// writes each later state back into the shared holder.
					if (dynAdState.value == LoadState.IDLE) {
						dynAdState.value = LoadState.LOADING
					}
					NativeAdView(activity, null, dynAdState.value, { dynAdState.value = it })
				}
			}
			val loadState = nativeAdLoadState().value
			val ad = currentNativeAd()
			Objects.toString(loadState)
			Objects.toString(ad)
			// A load is requested only when the shared state is IDLE and no ad is held, so a load
			// in progress or an already loaded ad is not requested again on recomposition.
			if (nativeAdLoadState().value == LoadState.IDLE && currentNativeAd() == null) {
				loadNativeAd(activity)
			}
		}
	}
}

/**
 * The checks run in a fixed order: empty input, then network, then image URL, then browser
 * navigation; each failure shows a toast and returns early.
 */
fun openWebsite(activity: Activity, url: String, onNavigate: (String) -> Unit) {
	// Trimming means that input made only of spaces counts as empty.
	val input = url.trim()
	if (input.isEmpty()) {
		Toast.makeText(activity, R.string.error_enter_url, Toast.LENGTH_SHORT).show()
		return
	}
	if (!AppState.isNetworkAvailable(activity)) {
		Toast.makeText(activity, R.string.error_no_internet, Toast.LENGTH_SHORT).show()
		return
	}
	// Wejście na obrazek -> reklama, potem pobieranie
	if (ImageUrls.isImageUrl(input)) {
		// The download runs inside the callback passed to showInterstitialAd, so it follows the ad
		// call instead of running beside it.
		showInterstitialAd(activity, "download_click", true) {
			startImageDownload(activity, input)
		}
		return
	}
	onNavigate("browser/" + Uri.encode(browserUrl(input)))
}

/** The typed text as the browser's address (the home field's Go and the browser bar's). */
fun browserUrl(input: String): String {
	// Poprawny URL idzie bez zmian do wbudowanej przeglądarki.
	var rawInput = input.trim()
	val normalizedUrl = if (URLUtil.isValidUrl(rawInput)) rawInput else {
		// Jak wygląda jak domena (np. "example.com"), dopisz https://, inaczej forma google search.
		if (!rawInput.contains(' ') && rawInput.matches(Regex("^[\\w-]+(\\.[\\w-]+)+(/\\S*)?$"))) {
			"https://$rawInput"
		} else {
			"https://www.google.com/search?q=" + Uri.encode(rawInput)
		}
	}
	return normalizedUrl
}
