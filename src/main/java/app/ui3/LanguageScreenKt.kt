/*
 * Builds the Compose screens of a first-run flow and the plain functions that route between them:
 * a language picker, an intro pager that can hold a full-page native ad, two paywall layouts and a
 * two-tab downloads pager. LanguageScreen keeps the chosen language in saveable state, and
 * LanguageList shows the choices. PulsingLanguageItem's check icon hands the choice to
 * onLanguageConfirmed, which stores the code under "lang" in AppPreferences and then calls
 * navigateToNextScreen to pick the next route. The intro's final step and the paywall close
 * buttons go through routeToStartScreen, which reads AppHelpers.isFirstSessionFlow, set by
 * navigateToNextScreen, to choose between popping back with "back" and following the flow type.
 */
@file:JvmName("LanguageScreenKt")

package app.ui3

import activitystate.ActivityState
import ads.AdsManager
import ads.NativeAds
import adsession.AdSessionManager
import android.app.Activity
import android.content.Context
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import banner.BannerAds
import billing.BillingHelper
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import app.util.AnalyticsUtils
import app.settings.FirstRunFlags as AppSettingsHelper
import common.ContextUtils
import app.util.DeepLinkUtils
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import app.detect.DownloadViewModel
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.LanguagesModel
import free.best.downlaoder.alldownloader.fast.downloader.presentation.activity.MainActivity
import app.compose.helpers.AppHelpers
import app.theme.AppFonts
import kotlinx.coroutines.launch
import modifiers.roundedBackground
import app.main.callbacks.PlayerIntents
import data.repository.AppPreferences
import states.FlowType
import app.model.LoadState as ToggleLoadState
import windowstate.InsetsState as TransitionState
import java.util.Objects
import free.best.downlaoder.alldownloader.fast.downloader.R

/**
 * Public, mutable and nullable. When the confirmed language differs from the stored one,
 * onLanguageConfirmed passes whatever value this holds at that moment to
 * ActivityState.startTransition.
 */
@JvmField
var pendingTransition: TransitionState? = null

/** Set once the first-run start route has been chosen, so it is chosen only once per process. */
@JvmField
val startNavigationDone = mutableStateOf(false)

/**
 * Draws one centred line in the heading font. StepBased auto-sizing shrinks the text from 10 ssp
 * toward a 6 ssp floor until it fits the width it is given. FeatureList uses it for the plan
 * column headers, whose width comes from a weight, so a long plan name is shrunk rather than
 * wrapped.
 */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier
) {
    BasicText(
        text = text,
        modifier = modifier,
        style = TextStyle(
            color = colorResource(R.color.title_muted),
            fontSize = 10.ssp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.heading,
            textAlign = TextAlign.Center
        ),
        maxLines = 1,
        autoSize = TextAutoSize.StepBased(minFontSize = 6.ssp, maxFontSize = 10.ssp)
    )
}

/**
 * Shows a tab row over a two-page pager, and both share one PagerState. Tapping a title scrolls
 * the pager, and the highlighted title follows the current page whether it changed by tap or by
 * swipe. selectedTap is only the starting page: rememberPagerState keeps its first state, so later
 * changes to selectedTap do not move an existing pager.
 */
@Composable
fun DownloadBottomBar(
    paddingValues: PaddingValues,
    downloadViewModel: DownloadViewModel,
    selectedTap: Int,
    updateBottomBarItem: (Category) -> Unit,
    directCallback: ((String) -> Unit)?,
) {
    // Both tab titles share one interaction source, and with indication = null a tap shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The size of this list fixes the page count at 2. The titles are read from resources on each
    // composition, so they follow the current locale.
    val listViews = listOf(stringResource(R.string.tab_downloading), stringResource(R.string.tab_downloaded))
    val pagerState = rememberPagerState(initialPage = selectedTap) { listViews.size }
    val scope = rememberCoroutineScope()
    // The cast throws ClassCastException unless the composition is hosted directly by an Activity;
    // the activity is needed for its currentFocus.
    val context = LocalContext.current as Activity
    AppHelpers.StatusBarColor(R.color.screen_background)
    // snapshotFlow emits the current page once at start and then on every change. Focus is
    // therefore cleared on the first composition and after each page switch, which drops focus
    // from any field on the page being left.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect {
            context.currentFocus?.clearFocus()
        }
    }
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(colorResource(R.color.page_background), RectangleShape)
    ) {
        // The pager is linked below the tab row, so the row stays fixed at the top while the pages
        // move horizontally under it.
        val (tabRow, pager) = createRefs()
        Row(
            modifier = Modifier
                .constrainAs(tabRow) { top.linkTo(parent.top) }
                .fillMaxWidth()
                .background(colorResource(R.color.screen_background))
        ) {
            listViews.forEachIndexed { index, title ->
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // The scroll is launched in the composition's scope because
                            // animateScrollToPage suspends; an animation still running is
                            // cancelled when the screen leaves composition.
                            scope.launch { pagerState.animateScrollToPage(index) }
                        }
                        .padding(vertical = 10.sdp),
                    color = if (pagerState.currentPage == index) colorResource(R.color.primary) else colorResource(R.color.text_primary_b),
                    fontFamily = AppFonts.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.constrainAs(pager) { top.linkTo(tabRow.bottom) }
        ) { page ->
            // Page 0 lists the tasks in progress, page 1 the finished files (PagerContent).
            when (page) {
                0 -> DownloadsScreen(downloadViewModel, updateBottomBarItem)
                // The second page reports a category as an index, and Category.entries[it] turns
                // it into the enum value, so an index outside the entries throws. Its route
                // callback does nothing when directCallback is null.
                1 -> DownloadScreen(
                    downloadViewModel,
                    { updateBottomBarItem(Category.entries[it]) },
                    { route -> directCallback?.invoke(route) }
                )
            }
        }
    }
}

/**
 * Shows the languages as a lazy column above an optional ad. Tapping a row only calls onSelect,
 * and the row equal to langToScrollTo is drawn as selected. The Scaffold's top inset arrives in
 * padding and is applied as top padding, so the list starts below the top bar.
 */
@Composable
fun LanguageList(
    isCompact: Boolean,
    filteredLanguages: List<LanguagesModel>,
    langToScrollTo: LanguagesModel?,
    onSelect: (LanguagesModel) -> Unit,
    padding: PaddingValues
) {
    // The cast throws ClassCastException unless the hosting context is an Activity; the ad calls
    // below take it as their context.
    val context = LocalContext.current as android.app.Activity
    // Both ad states live only in this composition. nativeAdState starts as IDLE and becomes
    // FAILED through the native ad's failure callback. bannerState starts as LOADING and is
    // replaced by each state the banner reports.
    var nativeAdState by remember { mutableStateOf(ToggleLoadState.IDLE) }
    var bannerState by remember { mutableStateOf(ToggleLoadState.LOADING) }
    // The selected language is moved to the top once, when the list is first shown
    val orderedList = remember {
        // Example: opened with French chosen, the rows read French, English, Arabic, Russian and
        // so on. If German is tapped later, German is highlighted in its own place and French
        // stays first, because this remember has no keys. The filter drops every entry equal to
        // the chosen one, so it is not listed a second time.
        if (langToScrollTo != null)
            listOf(langToScrollTo) + filteredLanguages.filter { it != langToScrollTo }
        else
            filteredLanguages
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.language_background), RectangleShape)
            .padding(top = padding.calculateTopPadding())
    ) {
        // weight(1f) gives the column all the height left over, which keeps room below it for the
        // ad or the spacer.
        LazyColumn(
            modifier = AppHelpers.surfaceModifier(
                colorResource(R.color.language_background),
                Modifier
                    .padding(horizontal = 8.sdp)
                    .weight(1f)
            ).background(colorResource(R.color.language_background), RectangleShape),
            contentPadding = PaddingValues(vertical = 8.sdp),
            verticalArrangement = Arrangement.spacedBy(3.sdp),
            horizontalAlignment = Alignment.CenterHorizontally,
            userScrollEnabled = true
        ) {
            // Each row gets Modifier.animateItem(), so placement changes animate. The highlight
            // compares each row with the current langToScrollTo, not with the entry that was moved
            // to the top.
            items(orderedList) { language ->
                LanguageItem(language, language == langToScrollTo, Modifier.animateItem(), onSelect)
            }
        }
        // Compact mode never shows an ad and only reserves the navigation-bar inset. Otherwise an
        // ad is tried only when ContextUtils.isDalvikVm is false and a network is available: a
        // native ad when AppSettingsHelper.isPremiumValue is true, and a banner when it is false.
        if (!isCompact) {
            if (!ContextUtils.isDalvikVm(context) && ContextUtils.isNetworkAvailable(context)) {
                if (AppSettingsHelper.isPremiumValue) {
                    // The native ad is composed only while its state is IDLE. Its failure callback
                    // sets FAILED, which removes the ad on the next composition and lets the
                    // spacer below take its place.
                    if (nativeAdState == ToggleLoadState.IDLE) {
                        NativeAds.NativeAd(
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 4.sdp)
                                .windowInsetsPadding(WindowInsets.navigationBars)
                                .background(colorResource(R.color.ad_background), RectangleShape),
                            AppSettingsHelper.nativeAdId
                        ) { nativeAdState = ToggleLoadState.FAILED }
                    }
                } else {
                    // The banner receives the current bannerState and reports each new state
                    // through the callback, which stores it and so recomposes this list.
                    BannerAds.BannerAd(context, null, bannerState) { bannerState = it }
                }
            }
            // The spacer is added only when no ad sits at the bottom: an ad failed, there is no
            // network, or isDalvikVm is true. Example: on the native path, nothing is added while
            // the state is still IDLE, because the ad pads for the navigation bar itself. Once the
            // ad reports failure, this spacer does the padding instead.
            if (nativeAdState == ToggleLoadState.FAILED || bannerState == ToggleLoadState.FAILED ||
                !ContextUtils.isNetworkAvailable(context) || ContextUtils.isDalvikVm(context)
            ) {
                Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars))
            }
        } else {
            // In compact mode the bottom always gets just the navigation-bar padding.
            Spacer(Modifier.windowInsetsPadding(WindowInsets.navigationBars))
        }
    }
}

/**
 * Lays out one row with the flag, the name and a radio indicator, and picks its border and fill
 * from isSelected. The whole row is the click target. The radio button is disabled and has a null
 * onClick, so it only reflects isSelected.
 */
@Composable
fun LanguageItem(
    language: LanguagesModel,
    isSelected: Boolean,
    modifier: Modifier,
    onSelected: (LanguagesModel) -> Unit,
) {
    // Both branches go through roundedBackground with radius 7 and the same 1-sdp border width.
    // Only the border colour and the fill change, so selecting a row never shifts the layout.
    val backgroundModifier = if (isSelected) {
        roundedBackground(
            7,
            Modifier.border(1.sdp, colorResource(R.color.primary), RoundedCornerShape(7.sdp)),
            colorResource(R.color.language_selected_bg)
        )
    } else {
        roundedBackground(
            7,
            Modifier.border(1.sdp, colorResource(R.color.item_border), RoundedCornerShape(7.sdp)),
            colorResource(R.color.page_background)
        )
    }
    // The vertical padding sits inside the fixed 45-sdp height, so the visible card is 39 sdp tall
    // with 3 sdp free above and below. clip comes after the background, so the ripple of the
    // clickable added later stays inside the rounded corners.
    val itemModifier = modifier
        .fillMaxWidth()
        .height(45.sdp)
        .padding(vertical = 3.sdp)
        .then(backgroundModifier)
        .clip(RoundedCornerShape(7.sdp))
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = itemModifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f)),
                onClick = { onSelected(language) }
            )
            .padding(horizontal = 6.sdp),
        horizontalArrangement = Arrangement.spacedBy(8.sdp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // language.flag is used as a drawable resource id, and the crop fills the 20-sdp square.
        Image(
            painter = painterResource(language.flag),
            contentDescription = "Flag",
            modifier = Modifier.size(20.sdp),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the name all the width left between the flag and the radio button.
        Text(
            text = language.name,
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(horizontal = 12.sdp, vertical = 10.sdp),
            color = colorResource(R.color.text_primary_b),
            fontSize = 11.ssp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.app_font_bold)),
            textAlign = TextAlign.Start
        )
        RadioButton(
            selected = isSelected,
            onClick = null,
            modifier = Modifier.fillMaxHeight(),
            enabled = false,
            colors = RadioButtonDefaults.colors(
                selectedColor = colorResource(R.color.primary),
                unselectedColor = colorResource(R.color.text_secondary_b)
            )
        )
    }
}

/**
 * Holds the chosen language for the picker and connects its parts. The Scaffold's top bar shows
 * that language with the confirm icon, and the list below changes it on each tap. Nothing is
 * stored until the confirm icon is tapped. languageCode only picks the starting choice.
 */
@Composable
fun LanguageScreen(
    languageCode: String,
    isCompact: Boolean,
    onNavigate: (String) -> Unit
) {
    val context = LocalContext.current
    val activity = context as android.app.Activity
    var isFirstLaunch by remember { mutableStateOf(true) }
    LaunchedEffect(isFirstLaunch) {
        if (isFirstLaunch) {
            isFirstLaunch = false
        }
    }
    // The 22 entries are rebuilt on every composition. Every lookup against them matches by code,
    // so a new instance still finds the same language.
    val languages = listOf(
        LanguagesModel("English", "en", R.drawable.flag_english),
        LanguagesModel("Arabic", "ar", R.drawable.flag_arabic),
        LanguagesModel("Russian", "ru", R.drawable.flag_russian),
        LanguagesModel("Indonesian", "in", R.drawable.flag_indonesian),
        LanguagesModel("Bengali", "bn", R.drawable.flag_bengali),
        LanguagesModel("Hindi", "hi", R.drawable.flag_hindi),
        LanguagesModel("Ukrainian", "uk", R.drawable.flag_ukrainian),
        LanguagesModel("Korean", "ko", R.drawable.flag_korean),
        LanguagesModel("Japanese", "ja", R.drawable.flag_japanese),
        LanguagesModel("Swedish", "sv", R.drawable.flag_swedish),
        LanguagesModel("Polish", "pl", R.drawable.flag_polish),
        LanguagesModel("French", "fr", R.drawable.flag_french),
        LanguagesModel("Italian", "it", R.drawable.flag_italian),
        LanguagesModel("Persian", "fa", R.drawable.flag_persian),
        LanguagesModel("Turkish", "tr", R.drawable.flag_turkish),
        LanguagesModel("Thai", "th", R.drawable.flag_thai),
        LanguagesModel("Portuguese", "pt", R.drawable.flag_portuguese),
        LanguagesModel("Spanish", "es", R.drawable.flag_spanish),
        LanguagesModel("German", "de", R.drawable.flag_german),
        LanguagesModel("Dutch", "nl", R.drawable.flag_dutch),
        LanguagesModel("Tamil", "ta", R.drawable.flag_tamil),
        LanguagesModel("Urdu", "ur", R.drawable.flag_urdu)
    )
    // The choice survives configuration changes and state restoration by being saved as name, code
    // and flag in a list and rebuilt from it; null is saved as an empty list. Example: Swedish is
    // saved as "Swedish", "sv" and its flag id, then restored with those values cast back to
    // String, String and Int. The starting value is the entry whose code equals languageCode, or
    // null when none matches.
    var selectedLanguage by rememberSaveable(
        stateSaver = listSaver<LanguagesModel?, Any>(
            save = { if (it == null) emptyList() else listOf(it.name, it.code, it.flag) },
            restore = { if (it.isEmpty()) null else LanguagesModel(it[0] as String, it[1] as String, it[2] as Int) }
        )
    ) { mutableStateOf(languages.find { it.code == languageCode }) }

    // This flag is saveable too, so the block below runs only on the first composition of the
    // screen. It does not run again after rotation, where it would overwrite a choice restored by
    // the saver.
    var initialSelectionApplied by rememberSaveable { mutableStateOf(false) }
    if (!initialSelectionApplied) {
        initialSelectionApplied = true
        // A stored "lang" preference takes priority over languageCode. If the stored code matches
        // no entry, the selection becomes null and the top bar shows an empty name.
        if (AppPreferences(context).getString("lang", "").isNotEmpty()) {
            selectedLanguage = languages.find { it.code == AppPreferences(context).getString("lang", "") }
        }

        // In compact mode languageCode wins over the stored preference, but only when it matches
        // an entry; otherwise the earlier value stays. Example: with "fr" stored and languageCode
        // "de", compact mode ends on German and the other mode on French.
        if (isCompact) {
            val match = languages.find { it.code == languageCode }
            if (match != null) {
                selectedLanguage = match
            }
        }
    }

    AppHelpers.StatusBarColor(R.color.language_background)

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.language_background), RectangleShape),
        topBar = {
            PulsingLanguageItem(context, isCompact, selectedLanguage, onNavigate)
        },
        contentColor = colorResource(R.color.content_on_background)
    ) { padding ->
        LanguageList(isCompact, languages, selectedLanguage, { selectedLanguage = it }, padding)
    }
    // The handler is registered disabled, so system back presses are not routed here while enabled
    // stays false. Its block confirms the current selection the same way the check icon does.
    BackHandler(enabled = false) {
        onLanguageConfirmed(selectedLanguage, activity, isCompact, onNavigate)
    }
}

/**
 * Draws underlined link-style text whose tap calls ContextUtils.openRateUs with the composition's
 * context. SubscribeButtonSection places it last.
 */
@Composable
fun RateUsButton(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val rateUs = stringResource(R.string.rate_us_b)
    Text(
        text = rateUs,
        modifier = modifier
            .clickable { ContextUtils.openRateUs(context) }
            .padding(vertical = 4.sdp),
        color = Color(0xFF1A73E8),
        fontSize = 10.ssp,
        fontFamily = AppFonts.primary,
        textDecoration = TextDecoration.Underline,
        textAlign = TextAlign.Center
    )
}

/**
 * Pages through the intro with Next/Start and skip controls. When either onboarding native flag of
 * AppSettingsHelper is set, it puts a full-page native ad at page 1. Both skip and the final Start
 * leave through onIntroNextClicked.
 */
@Composable
fun PremiumScreen(
    onNavigate: (String) -> Unit
) {
    Objects.toString(BannerAds.loadState().value)
    Objects.toString(BannerAds.currentAd())
    val context = LocalContext.current
    val activity = context as android.app.Activity
    AppHelpers.StatusBarColor(R.color.screen_background)
    val firstNativeAvailable by remember { derivedStateOf { AppSettingsHelper.onboardingNativeFirst } }
    val secondNativeAvailable by remember { derivedStateOf { AppSettingsHelper.onboardingNativeSecond } }
    // The count is 4 with an ad page and 3 without. Every page other than 0 and the ad page shows
    // the same content. So 4 pages read intro, ad, second intro, second intro, and 3 pages read
    // intro, second intro, second intro.
    val pagerState = rememberPagerState {
        if (firstNativeAvailable || secondNativeAvailable) 4 else 3
    }
    val scope = rememberCoroutineScope()
    // The second page shows a full-screen ad when one is available
    val isAdPage by rememberUpdatedState(
        pagerState.currentPage == 1 && (firstNativeAvailable || secondNativeAvailable)
    )
    // The effect is keyed on Unit, so the onboarding native load is requested once each time this
    // screen enters composition. It passes whether the first flag was set.
    LaunchedEffect(Unit) {
        AdsManager.loadOnboardingNative(activity, firstNativeAvailable)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.screen_background), RectangleShape)
            .windowInsetsPadding(WindowInsets.systemBars),
        verticalArrangement = Arrangement.spacedBy(8.sdp)
    ) {
        if (!isAdPage) {
            val interactionSource = remember { MutableInteractionSource() }
            // The skip control is placed on every non-ad page, but its text is filled in only on
            // page 0.
            val skipText = if (pagerState.currentPage == 0) stringResource(R.string.skip) else ""
            Text(
                text = skipText,
                modifier = Modifier
                    .padding(16.sdp)
                    .wrapContentSize()
                    .align(Alignment.End)
                    .clip(RoundedCornerShape(8.sdp))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f)),
                        onClick = { onIntroNextClicked(activity, onNavigate) }
                    ),
                color = colorResource(R.color.skip_text),
                fontSize = 12.ssp,
                fontFamily = AppFonts.primary
            )
        }
        if (!isAdPage) {
            Spacer(Modifier.height(12.sdp))
            val resources = LocalContext.current.resources
            val highlightColor = colorResource(R.color.primary)
            val textColor = colorResource(R.color.text_primary_b)
            val configuration = LocalConfiguration.current
            // getText keeps the string resource's styling spans, which a plain string lookup would
            // drop. Keying on resources and configuration reloads the text after a locale or
            // configuration change.
            val sequence = remember(resources, configuration) { resources.getText(R.string.intro_title) }
            // Spans coloured in the string resource get the highlight colour and font
            val title = buildAnnotatedString {
                append(sequence.toString())
                // The base colour and font cover the whole text first, so the highlight styles
                // added afterwards override them inside each span's range. Example: a title with
                // one coloured span over characters 9 to 12 keeps the plain colour elsewhere and
                // gets the highlight colour and bold font on 9 to 12. Only the span's position is
                // used; its own colour is not.
                addStyle(SpanStyle(color = textColor, fontFamily = AppFonts.primary), 0, sequence.length)
                // A string without markup is not Spanned, so it gets only the base style.
                val spanned = sequence as? Spanned
                if (spanned != null) {
                    val spans = spanned.getSpans(0, sequence.length, ForegroundColorSpan::class.java)
                    if (spans != null) {
                        for (span in spans) {
                            addStyle(
                                SpanStyle(color = highlightColor, fontFamily = FontFamily(Font(R.font.app_font_bold))),
                                spanned.getSpanStart(span),
                                spanned.getSpanEnd(span)
                            )
                        }
                    }
                }
            }
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                fontSize = 20.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.primary,
                textAlign = TextAlign.Center
            )
        }
        // beyondViewportPageCount = 1 keeps the neighbouring page composed. HeaderBodyContent
        // draws nothing unless its page is current, so a neighbour costs little until it is
        // reached.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .weight(1f),
            beyondViewportPageCount = 1
        ) { page ->
            if (page == 1 && (firstNativeAvailable || secondNativeAvailable)) {
                // The ad fills the whole page. Its failure callback is empty, so nothing on this
                // page reacts to a failed load.
                NativeAds.NativeAd(Modifier.fillMaxSize(), AppSettingsHelper.nativeAdId) { }
            } else if (page == 0) {
                // The intro pages (ListItemContent kind 1): the first has its own animation, the
                // others the light or dark one, by the darkMode preference.
                HeaderBodyContent(R.raw.intro_page_three, pagerState.currentPage == page, stringResource(R.string.intro_page_three_title), stringResource(R.string.intro_page_three_body))
            } else {
                // The darkMode preference is read on each composition of the page and defaults to
                // false. The light animation is used unless true is stored.
                val darkMode = AppPreferences(context).getBoolean("darkMode", false)
                HeaderBodyContent(
                    if (darkMode) R.raw.intro_page_one_dark else R.raw.intro_page_one_light,
                    pagerState.currentPage == page,
                    stringResource(R.string.intro_page_two_title),
                    stringResource(R.string.intro_page_two_body)
                )
            }
        }
        if (!isAdPage) {
            Box(modifier = Modifier.padding(bottom = 12.sdp)) {
                // The indicator gets pageCount, which includes the ad page when there is one.
                AppHelpers.PageIndicator(pagerState.currentPage, pagerState.pageCount)
            }
            AppHelpers.AppButton(
                onClick = {
                    if (pagerState.currentPage < pagerState.pageCount - 1) {
                        scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                    } else {
                        onIntroNextClicked(activity, onNavigate)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.sdp)
                    .padding(horizontal = 12.sdp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.primary),
                    contentColor = Color.White
                )
            ) {
                Text(text = if (pagerState.currentPage == pagerState.pageCount - 1) "Start" else "Next")
            }
        }
        Spacer(Modifier.height(12.sdp))
    }
    // The handler is registered disabled. When enabled, back moves to the previous page, and on
    // page 0 it finishes the activity.
    BackHandler(enabled = false) {
        if (pagerState.currentPage > 0) {
            scope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) }
        } else {
            activity.finish()
        }
    }
}


/**
 * Shows a header, a body and a Lottie animation from the raw resource icon, but composes nothing
 * unless visible is true. The animation is therefore only loaded once its page is the current one.
 */
@Composable
fun HeaderBodyContent(
    icon: Int,
    visible: Boolean,
    headerText: String,
    bodyText: String,
) {
    if (visible) {
        // The composition is held as state that stays null while the raw resource is being parsed.
        val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(icon))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .animateContentSize()
                .padding(horizontal = 10.sdp)
        ) {
            Text(
                text = headerText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.sdp),
                color = colorResource(R.color.text_primary_b),
                fontSize = 15.ssp,
                fontFamily = FontFamily(Font(R.font.app_font_bold)),
                textAlign = TextAlign.Center
            )
            Text(
                text = bodyText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.sdp)
                    .padding(top = 7.sdp),
                color = colorResource(R.color.text_secondary_b),
                fontSize = 11.ssp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.app_font_medium)),
                textAlign = TextAlign.Center,
                lineHeight = 13.ssp
            )
            val value = composition.value
            // Until the composition is ready, only the two texts show. The animation and the
            // weighted spacer appear together once it loads, and animateContentSize smooths the
            // change in size.
            if (value != null) {
                LottieAnimation(
                    composition = value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.sdp)
                )
                // The spacer takes the remaining height through weight(1f), which keeps the
                // animation directly under the texts instead of spreading the content out.
                Spacer(
                    Modifier
                        .height(1.sdp)
                        .weight(1f)
                )
            }
        }
    }
}

/**
 * Draws a comparison table: a header row with two plan titles, then one row per feature. Each
 * feature row has its icon and title, an icon for the first plan column, and an included icon that
 * is always shown for the second.
 */
@Composable
fun FeatureList(
    features: List<PremiumComparisonFeature>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.sdp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.sdp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weights 1.85, 0.55 and 0.6 split each row into about 62, 18 and 20 percent of
            // the width. The header and every feature row use the same three weights, so the
            // titles line up over the icon columns.
            Spacer(Modifier.weight(1.85f))
            TitleText(stringResource(R.string.plan_free), Modifier.weight(0.55f))
            TitleText(stringResource(R.string.plan_premium), Modifier.weight(0.6f))
        }
        Spacer(Modifier.height(8.sdp))
        Column(verticalArrangement = Arrangement.spacedBy(18.sdp)) {
            features.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 2.sdp)
                        .padding(start = 4.sdp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1.85f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(it.iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(18.sdp),
                            tint = Color.Yellow
                        )
                        Spacer(Modifier.width(12.sdp))
                        // basicMarquee scrolls a title that does not fit on its single line
                        // instead of cutting it off.
                        Text(
                            text = it.title,
                            modifier = Modifier.basicMarquee(),
                            color = colorResource(R.color.text_primary_b),
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = AppFonts.body,
                            maxLines = 1
                        )
                    }
                    Column(
                        modifier = Modifier.weight(0.55f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // basicIncluded chooses between the included and missing icons for the
                        // first plan column only.
                        if (it.basicIncluded) {
                            Icon(
                                painter = painterResource(R.drawable.ic_feature_included),
                                contentDescription = null,
                                modifier = Modifier.size(16.sdp),
                                tint = Color.Yellow
                            )
                        } else {
                            Icon(
                                painter = painterResource(R.drawable.ic_feature_missing),
                                contentDescription = null,
                                modifier = Modifier.size(16.sdp),
                                tint = Color.Yellow
                            )
                        }
                    }
                    Column(
                        modifier = Modifier.weight(0.6f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_feature_included),
                            contentDescription = null,
                            modifier = Modifier.size(16.sdp),
                            tint = Color.Yellow
                        )
                    }
                }
            }
        }
    }
}

/**
 * Stacks and centres a price line, a subscribe button, a cancel notice and the rate link. isTablet
 * switches both the price wording and the button label.
 */
@Composable
fun SubscribeButtonSection(
    weeklyPrice: String,
    isTablet: Boolean,
    onSubscribeClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both strings take weeklyPrice as their format argument. Example: isTablet true gives the
        // trial wording and the label "Try Now"; false gives the per-week wording and "Continue".
        val priceText = if (isTablet) {
            stringResource(R.string.price_trial_then, weeklyPrice)
        } else {
            stringResource(R.string.price_per_week, weeklyPrice)
        }
        Text(
            text = priceText,
            color = colorResource(R.color.price_text),
            fontSize = 10.ssp,
            fontWeight = FontWeight.Normal,
            fontFamily = AppFonts.primary,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.sdp))
        // onSubscribeClick is passed straight to the button; this section starts no purchase of
        // its own.
        AppHelpers.AppButton(
            onClick = onSubscribeClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.sdp)
                .padding(horizontal = 6.sdp)
                .wrapContentSize(),
            shape = RoundedCornerShape(12.sdp)
        ) {
            Text(text = if (isTablet) "Try Now" else "Continue")
        }
        Spacer(Modifier.height(8.sdp))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_shield_b),
                contentDescription = null,
                modifier = Modifier.size(14.sdp),
                tint = Color.Yellow
            )
            Spacer(Modifier.width(4.sdp))
            Text(
                text = stringResource(R.string.cancel_anytime),
                color = colorResource(R.color.price_text),
                fontSize = 9.ssp,
                fontWeight = FontWeight.Normal,
                fontFamily = AppFonts.primary
            )
        }
        RateUsButton()
    }
}

/**
 * Builds the full paywall: a close button, a scrolling crown, title and feature table, and the
 * subscribe section pinned at the bottom. function1 is the navigation callback used when closing,
 * and function runs when the subscribe button is tapped.
 */
@Composable
fun SubscriptionScreen(
    function1: (String) -> Unit,
    function: () -> Unit
) {
    val context = LocalContext.current as android.app.Activity
    val isTablet = AppSettingsHelper.isTablet
    // If BillingHelper returns no product price, the fixed fallback string is shown instead.
    val weeklyPrice = BillingHelper.getProductPrice(null)?.price ?: "RS 1,950"
    AppHelpers.SystemBarsColor(R.color.paywall_background, R.color.paywall_background)
    // The third argument says whether the first plan column shows the included icon. Only the
    // first feature has it set to true.
    val premiumFeatures = listOf(
        PremiumComparisonFeature(R.drawable.ic_feature_unlimited, stringResource(R.string.feature_unlimited), true),
        PremiumComparisonFeature(R.drawable.ic_feature_no_ads, stringResource(R.string.feature_no_ads), false),
        PremiumComparisonFeature(R.drawable.ic_feature_speed, stringResource(R.string.feature_fast_download), false),
        PremiumComparisonFeature(R.drawable.ic_feature_background, stringResource(R.string.feature_background), false),
        PremiumComparisonFeature(R.drawable.ic_feature_hd, stringResource(R.string.feature_hd_quality), false)
    )

    // The outer box pads for the navigation bar and the inner column for the status bar, so the
    // content sits between both bars on the paywall colour.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.paywall_background), RectangleShape)
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(horizontal = 12.sdp)
        ) {
            // Closing goes through routeToStartScreen, which either pops back or continues the
            // first-session flow.
            IconButton(
                onClick = { routeToStartScreen(context, function1) },
                modifier = Modifier
                    .padding(top = 12.sdp)
                    .size(22.sdp)
                    .align(Alignment.Start)
            ) {
                Icon(Icons.Filled.Close, contentDescription = null, tint = colorResource(R.color.text_primary_b))
            }
            // The middle column takes the remaining height and scrolls, so the subscribe section
            // stays in view on short screens.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.img_premium_crown),
                    contentDescription = null,
                    modifier = Modifier.size(48.sdp)
                )
                Spacer(Modifier.height(16.sdp))
                Text(
                    text = stringResource(R.string.premium_title),
                    color = colorResource(R.color.text_primary_b),
                    fontSize = 21.ssp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = AppFonts.heading,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.premium_subtitle),
                    color = colorResource(R.color.title_muted),
                    fontSize = 14.ssp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = AppFonts.body,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(16.sdp))
                FeatureList(
                    features = premiumFeatures
                )
                Spacer(Modifier.height(24.sdp))
            }
            SubscribeButtonSection(
                weeklyPrice,
                isTablet,
                function,
                Modifier.padding(bottom = 12.sdp)
            )
        }
        // The handler is registered disabled. When enabled, back acts like the close button.
        BackHandler(enabled = false) {
            routeToStartScreen(context, function1)
        }
    }
}


/**
 * Draws a rounded 45-sdp bar with the plan title at the start and the price at the end.
 */
@Composable
fun PriceRow(
    modifier: Modifier,
    title: String,
    price: String
) {
    Box(
        modifier = roundedBackground(
            24,
            modifier
                .fillMaxWidth()
                .height(45.sdp),
            colorResource(R.color.price_row_bg)
        )
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 12.sdp),
                color = colorResource(R.color.text_primary_b),
                fontSize = 12.ssp,
                fontWeight = FontWeight.Bold,
                fontFamily = AppFonts.primary
            )
            // The title is compared with the localized weekly-plan string. The price's 4-sdp top
            // padding therefore applies to that row in any locale and to no other title.
            val topPadding: Dp = if (title == stringResource(R.string.plan_weekly)) 4.sdp else 0.dp
            Text(
                text = price,
                modifier = Modifier
                    .padding(end = 12.sdp)
                    .padding(top = topPadding),
                color = colorResource(R.color.text_primary_b),
                fontSize = 12.ssp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Lays out a shorter paywall: a close button in the top-start corner and, anchored to the bottom,
 * the weekly price row and the subscribe section.
 */
@Composable
fun WeeklyPlanButton(
    function1: (String) -> Unit,
    function: () -> Unit
) {
    val context = LocalContext.current
    val activity = context as Activity
    AppHelpers.SystemBarsEffect()
    // This uses the same fallback as SubscriptionScreen when no product price is available.
    val price = BillingHelper.getProductPrice(null)?.price ?: "RS 1,950"
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.paywall_background), RectangleShape)
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        val (closeButton, content) = createRefs()
        IconButton(
            onClick = { routeToStartScreen(activity, function1) },
            modifier = Modifier.constrainAs(closeButton) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
        ) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
        Column(
            modifier = Modifier.constrainAs(content) { bottom.linkTo(parent.bottom) }
        ) {
            PriceRow(Modifier, stringResource(R.string.plan_weekly), price)
            // isTablet is fixed to false here, so this section always uses the per-week wording
            // and the "Continue" label.
            SubscribeButtonSection(price, false, function, Modifier)
        }
    }
}

/**
 * Draws the picker's top bar: the selected language's name, or nothing when there is none, and a
 * pulsing check icon that confirms the choice. The isSelected argument is forwarded to
 * onLanguageConfirmed as its isCompact value, and LanguageScreen passes its own isCompact there.
 */
@Composable
fun PulsingLanguageItem(
    context: Context,
    isSelected: Boolean,
    selectedLanguage: LanguagesModel?,
    onLanguageSelected: (String) -> Unit
) {
    // This Activity cast shadows the Context parameter and throws ClassCastException unless that
    // context is an Activity; onLanguageConfirmed needs the Activity.
    val context = context as android.app.Activity
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    var isClicked by remember { mutableStateOf(false) }
    // The scale runs from 0.85 to 1 over 900 ms and then back, so one full pulse takes 1.8 s. It
    // repeats for as long as the bar stays composed.
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.85f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(900),
            repeatMode = RepeatMode.Reverse
        ), label = "scaleAnim"
    )
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.language_background), RectangleShape)
            .windowInsetsPadding(WindowInsets.statusBars),
        shape = RoundedCornerShape(0.sdp),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.language_background)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.sdp, vertical = 8.sdp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = selectedLanguage?.name.orEmpty(),
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.text_primary_b),
                fontFamily = AppFonts.heading
            )
            // The icon is the only confirm control on the screen; tapping a list row only changes
            // the selection.
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier
                    .scale(scale)
                    .clickable {
                        isClicked = true
                        // A tap with no language chosen reaches onLanguageConfirmed's null case,
                        // which shows a toast and navigates nowhere.
                        onLanguageConfirmed(selectedLanguage, context, isSelected, onLanguageSelected)
                    }
            )
        }
    }
}

/**
 * Decides where the intro and paywall exits lead. Outside the first-session flow it only asks for
 * "back". Inside that flow, AppHelpers.getFlowType() picks the branch.
 */
fun routeToStartScreen(
    activity: Activity,
    onNavigate: (String) -> Unit
) {
    if (!AppHelpers.isFirstSessionFlow) {
        onNavigate("back")
        return
    }
    // The stored flag defaults to true when it was never written. AppHelpers.getStartScreen turns
    // it into the route for the INTRO and NOTIFICATION branches.
    val isFirstSession = AppPreferences(activity).getBoolean("isFirstSession", true)
    when (AppHelpers.getFlowType()) {
        FlowType.INTRO -> {
            // For INTRO, navigation runs only when AdsManager.showAd invokes its callback.
            AdsManager.showAd(activity) {
                AppHelpers.navigate(activity, AppHelpers.getStartScreen(isFirstSession), onNavigate)
            }
        }
        FlowType.NOTIFICATION -> {
            AppHelpers.navigate(activity, AppHelpers.getStartScreen(isFirstSession), onNavigate)
            // Only this branch clears isFirstSessionFlow, after which any later call takes the
            // "back" path. INTRO, PREMIUM and IAP leave the flag set.
            AppHelpers.isFirstSessionFlow = false
        }
        FlowType.PREMIUM, FlowType.IAP -> {
            // PREMIUM and IAP show the paywall again through AppHelpers.showPremium instead of
            // moving to a start screen.
            AppHelpers.showPremium(activity, onNavigate)
        }
    }
}
/**
 * Entry point for confirming a language. A null choice shows a toast and saves nothing.
 */
fun onLanguageConfirmed(language : LanguagesModel?, activity: Activity, isCompact : Boolean , onNavigate: (String) -> Unit ) {
    // While ActivityState reports a recreation in progress, the call does nothing, so a tap at
    // that moment neither saves nor navigates.
    if (ActivityState.isRecreating()) return
    // This is set before the null check, so even a tap with no language chosen updates
    // DeepLinkUtils.languageFromSettings.
    DeepLinkUtils.languageFromSettings = isCompact
    if (language == null) {
        ContextUtils.showToast(activity, "Please select a language first.")
        return
    }

    // Comparing with the stored code splits the two paths. A new language is saved and goes
    // through a transition, while an unchanged one navigates at once. "lang" defaults to empty, so
    // on a first run any chosen language counts as new.
    if (language.code != AppPreferences(activity).getString("lang","")) {

        // canShowLetStartt defaults to true and is set to false here. The click event is therefore
        // logged only on the first confirmation that finds the flag unset, on whichever branch
        // comes first.
        if (AppPreferences(activity).getBoolean("canShowLetStartt", true)) {
            AppPreferences(activity).putBoolean("canShowLetStartt",false)
            // The rest of this path requires a MainActivity; any other Activity throws
            // ClassCastException at this cast.
            activity as MainActivity
            AnalyticsUtils.logEvent("language_screen_next_click")
        }

       // The code and display name are stored before the player closes and the transition starts,
       // so they are already in place when the transition's callback navigates.
       AppPreferences(activity).putString("lang", language.code)
       AppPreferences(activity).putString("langName", language.name)
        // PlayerIntents.closePlayer is called only on this path, where the language changed.
        PlayerIntents.closePlayer(activity)
        // Navigation runs inside the callback of ActivityState.startTransition, which is handed
        // the current pendingTransition even when it is null.
        ActivityState.startTransition(activity, pendingTransition) {
            navigateToNextScreen(activity, onNavigate, isCompact)
        }
    } else {
        if (AppPreferences(activity).getBoolean("canShowLetStartt", true)) {
            AppPreferences(activity).putBoolean("canShowLetStartt",false)
            activity as MainActivity
            AnalyticsUtils.logEvent("language_screen_next_click")
        }
        // An unchanged language skips saving, closing the player and the transition, and moves on
        // straight away.
        navigateToNextScreen(activity, onNavigate , isCompact)
    }
}
/**
 * Picks the route after a language is confirmed. Compact mode always pops back. Otherwise the
 * cases are checked in order, onboarding first, then premium, then home, and the first match wins.
 */
private fun navigateToNextScreen(
    activity: Activity,
    onNavigate: (String) -> Unit,
    isCompact: Boolean
) {
    if (isCompact) {
        onNavigate("back")
        return
    }
    val screen = when {
        // Example: when isOnBoardingShown is true the route is "onBoarding" even if the flow type
        // is PREMIUM, because the when checks this case first.
        AppSettingsHelper.isOnBoardingShown -> {
            // The intro also belongs to the first-session flow: its last step then goes to the
            // start screen instead of popping back to this screen.
            AppHelpers.isFirstSessionFlow = true
            "onBoarding"
        }
        AppHelpers.getFlowType() == FlowType.PREMIUM -> {
            // This turns the first-session flow on, so a later routeToStartScreen follows the flow
            // type instead of going back; the paywall of that flow is now shown.
            AppHelpers.isFirstSessionFlow = true
            // premiumLaunch is set only on this branch, together with the first-session flag.
            AppHelpers.premiumLaunch = true
            "premium"
        }
        else -> "home"
    }
    // AppHelpers.navigate receives the activity, the chosen route name and the navigation
    // callback.
    AppHelpers.navigate(activity, screen,onNavigate)
}

/**
 * Called by the intro's skip text and its final Start button. It logs the click and then hands
 * routing to routeToStartScreen after the interstitial step.
 */
fun onIntroNextClicked(activity: Activity,onNavigate: (String) -> Unit,) {
    // The cast throws ClassCastException unless the activity is a MainActivity, and it does so
    // before the event is logged.
    activity as MainActivity
    AnalyticsUtils.logEvent("intro_screen_next_click")
    // routeToStartScreen runs only when AdSessionManager.showInterstitial invokes its callback.
    AdSessionManager.showInterstitial(activity) {
        routeToStartScreen(activity, onNavigate)
    }
}
