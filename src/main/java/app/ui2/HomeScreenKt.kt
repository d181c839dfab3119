/*
 * Builds the home screen: a link field with a paste-or-clear action, a help button, a four-column
 * grid of site shortcuts and, for non-premium users who are online, ad slots. HomeScreen keeps the
 * link text and a banner load state in remembered state. adVisible and the ad states imported from
 * the ads package live outside the composable, so they outlast recompositions. Every navigation
 * request, whether from the help button or a site icon, leaves through the single onNavigate
 * callback as a string. Each composition also writes shared flags and a preference, so those side
 * effects repeat on every recomposition.
 */
package app.ui2

import admob.BannerAd
import admob.loadNativeAd
import ads.NativeAdContainer
import ads.exitNativeAd
import ads.exitNativeAdState
import ads.nativeAdState
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import components.SearchTextField
import components.SystemBarColor
import config.adsEnabled
import config.bannerAdUnitId
import config.dialogVisible
import config.exitNativeAdUnitId
import config.isBannerAdEnabled
import config.isNetworkAvailable
import config.isPremiumUser
import dimens.scaledDp
import model.LoadState
import model.WebsiteType

/**
 * Gates both ad branches below; as a file-level value it is shared by every HomeScreen composition
 * rather than remembered per instance.
 */
private val adVisible = (mutableStateOf(value = true))

@Composable
fun SocialLinks(
    activity: Activity,
    onNavigate: (String) -> Unit
) {
    // Each pair couples a drawable with the site it opens, and list order is grid order, so the
    // eight entries fill two rows of four.
    val socialList = listOf(
        Pair(
            R.drawable.ic_fb,
            WebsiteType.FACEBOOK
        ),
        Pair(
            R.drawable.ic_inst,
            WebsiteType.INSTAGRAM
        ),
        Pair(
            R.drawable.ic_twitter,
            WebsiteType.TWITTER
        ),
        Pair(
            R.drawable.ic_imdb,
            WebsiteType.IMDB
        ),
        Pair(
            R.drawable.ic_aparat,
            WebsiteType.APARAT
        ),
        Pair(
            R.drawable.ic_tiktok,
            WebsiteType.TIKTOK
        ),
        Pair(
            R.drawable.ic_reddit,
            WebsiteType.REDDIT
        ),
        Pair(
            R.drawable.ic_pinterest,
            WebsiteType.PINTEREST
        )
    )
    // The grid gets a fixed height because a lazy grid cannot measure inside the vertically
    // scrolling Column of HomeScreen with unbounded height.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier
            .fillMaxWidth()
            .height(scaledDp(155))
            .background(colorResource(2131100668))
            .padding(vertical = scaledDp(4)),
        contentPadding = PaddingValues(scaledDp(8)),
        verticalArrangement = Arrangement.spacedBy(scaledDp(12)),
        horizontalArrangement = Arrangement.spacedBy(scaledDp(4))
    ) {
        // Destructures each pair: the drawable is passed as SocialLinkCard's variant argument and
        // the site as its platform.
        items(socialList) { (icon, website) ->
            ElevatedCard {
                SocialLinkCard(activity, website, onNavigate, icon)
            }
        }
    }
}

@Composable
fun HomeScreen(
    paddingValues: PaddingValues,
    onNavigate: (String) -> Unit
) {
    // Holds the link text across recompositions; the field and the Paste/Clear button both read
    // and write it.
    val exitValue = remember { mutableStateOf(TextFieldValue("")) }
    // Recomputed on each recomposition, so the click lambdas built in that pass see whether the
    // field was non-empty at that moment.
    val hasText = exitValue.value.text.isNotEmpty()
    val context = LocalContext.current
    // LocalContext must be the Activity itself; any wrapping context makes this cast throw
    // ClassCastException.
    val activity: Activity = (context as Activity)
    // Banner load state; it starts IDLE and moves to LOADING only when the banner fails, which
    // removes the banner for as long as this state is remembered.
    val state = remember { mutableStateOf(LoadState.IDLE) }

    // Both shared flags are written on every composition, not once, so each recomposition of this
    // screen sets them again.
    dialogVisible.value = true
    adsEnabled = false

    val sharedPrefs =
        activity.getSharedPreferences("vidmyVideoDownloaderPreference", Context.MODE_PRIVATE)

    val isFirtSession = "isFirstSession"
    // Records that the first session is over; the write repeats on each recomposition but always
    // stores false.
    sharedPrefs.edit { putBoolean(isFirtSession, false) }

    SystemBarColor(2131100668)

    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(colorResource(2131099700)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // onAction runs the same toggle as the Paste/Clear button, so the field icon and the
        // button behave identically.
        SearchTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(top = scaledDp(16)),
            value = exitValue.value,
            onValueChange = { exitValue.value = it },
            onAction = {
                // Clears the link when there is one, otherwise pastes it from the clipboard
                if (hasText) {
                    exitValue.value = TextFieldValue("")
                } else {
                    val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Only the first clip item is used; coerceToText turns non-text items such as
                    // URIs into text, and an absent clip leaves the field empty.
                    val pasted = clipboard.primaryClip?.getItemAt(0)?.coerceToText(activity)
                    exitValue.value = TextFieldValue(pasted?.toString().orEmpty())
                }
            },
            placeholder = stringResource(2131952244),
            icon = painterResource(2131231728)
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(top = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Button(
                onClick = { onNavigate("how_to_download") },
                modifier = Modifier
                    .height(scaledDp(37))
                    .weight(1f)
            ) {
                Text(text = "How to download")
            }
            Spacer(modifier = Modifier.width(12.dp))
            // Colours and label follow hasText: with text present the button clears the field,
            // otherwise it pastes.
            Button(
                onClick = {
                    if (hasText) {
                        exitValue.value = TextFieldValue("")
                    } else {
                        val clipboard =
                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val pasted = clipboard.primaryClip?.getItemAt(0)?.coerceToText(activity)
                        exitValue.value = TextFieldValue(pasted?.toString().orEmpty())
                    }
                },
                modifier = Modifier
                    .height(scaledDp(37))
                    .weight(1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (hasText) colorResource(2131099754) else colorResource(2131099812),
                    contentColor = if (hasText) colorResource(2131100785) else colorResource(2131100775)
                )
            ) {
                Text(text = if (hasText) "Clear" else "Paste")
            }
        }

        ElevatedCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .padding(top = 24.dp),
            colors = CardDefaults.elevatedCardColors(containerColor = colorResource(2131100668)),
            elevation = CardDefaults.elevatedCardElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
        ) {
            SocialLinks(activity, onNavigate)
        }

        // Ads are considered only for non-premium users who are online; isBannerAdEnabled then
        // chooses between a banner and a native ad.
        if (!isPremiumUser(activity) && isNetworkAvailable(activity)) {
            if (isBannerAdEnabled) {
                // Once the banner reports a failure, onAdFailed moves state off IDLE and the
                // banner is not composed again.
                if (state.value == LoadState.IDLE && adVisible.value) {
                    BannerAd(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = scaledDp(4))
                            .windowInsetsPadding(WindowInsets.navigationBars)
                            .background(colorResource(2131099675)),
                        adUnitId = bannerAdUnitId,
                        onAdFailed = { state.value = LoadState.LOADING }
                    )
                }
            } else {
                if (adVisible.value) {
                    // An IDLE native ad is moved to LOADING before NativeAdContainer runs; the
                    // container reports later states through its callback, which writes them into
                    // nativeAdState.
                    if (nativeAdState.value == LoadState.IDLE) {
                        nativeAdState.value = LoadState.LOADING
                    }
                    NativeAdContainer(activity, null, nativeAdState.value) { nativeAdState.value = it }
                }
            }

            val exitState = exitNativeAdState.value
            Log.d(
                "asdasdasd",
                "HomeScreen: exitNativeAdState: ${exitState} , exitNativeAd : ${exitNativeAd}"
            )
            // Preload the native ad shown when leaving the app
            if (exitNativeAdState.value == LoadState.IDLE && exitNativeAd == null) {
                // Marking LOADING before the request stops later recompositions from starting a
                // second load while this one is pending.
                exitNativeAdState.value = LoadState.LOADING
                // On success the ad is stored in exitNativeAd, which blocks further loads; on
                // failure the state returns to IDLE so a later composition retries.
                loadNativeAd(
                    activity,
                    exitNativeAdUnitId,
                    "exit",
                    { ad -> exitNativeAd = ad },
                    { exitNativeAdState.value = LoadState.IDLE }
                )
            }
        }
    }
}
