/*
 * Builds the bottom sheets around a download: a format picker, a progress sheet, a movie details
 * sheet for a notification, and the delete, info, rename and sort sheets for saved files. In the
 * picker, buildOptions turns each media URL of VideoApiData into a video, image or audio option,
 * and loadSizes then rewrites each option's sizeLabel in the options state one at a time.
 * OptionsGrid and InfoCard read that state and treat the "Loading..." and em dash labels as no
 * size. Entries that take (composer, changed) pass a private composable to invokeComposable; the
 * others are composables themselves. The picker and the progress sheet share AdSlot, whose
 * LoadState moves from IDLE to LOADING and then to LOADED or FAILED.
 */
package app.download

import ads.NativeAds
import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import android.widget.Toast
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.ripple
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.model.SortOrder
import app.model.SortType
import app.ui.TextFieldContent
import app.ads2.NativeAdHelper
import app.config.AppConfig
import com.google.android.gms.ads.nativead.NativeAd
import app.detect.DownloadViewModel
import app.dimens.scaledDp
import app.dimens.scaledSp
import app.model.LoadState
import app.premium.AdConditions
import app.theme.AppFonts
import app.thumbnail.MediaThumbnail
import app.ui.compose.invokeComposable
import app.util.MediaUtils
import coil.compose.AsyncImage
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The download sheets of the root content: the quality picker (DownloadDialog / VideoQualityPicker), the progress and
 * result sheet (DownloadResultDialog / DownloadProgressSheet) and the notification movie sheet (DeepLinkPlayerSheet).
 * Written as composables from the decompiled bodies; each keeps its caller's (…, composer, changed) form. The file
 * sheets of the Downloads tab (delete, info, rename, sort) are composables themselves: their compiled form is that one.
 */
@OptIn(ExperimentalMaterial3Api::class)
object DownloadDialogs {

    /** Extensions that make a row an AUDIO option. */
    private val audioExtensions = setOf("mp3", "m4a", "aac", "wav", "ogg", "opus", "flac", "weba")

    /** Asks before a file is deleted: a sheet holding DeleteOptionsSheet. */
    @Composable
    @JvmStatic
    fun ConfirmDeleteDialog(onDismiss: () -> Unit, onDelete: () -> Unit) {
        // skipPartiallyExpanded opens the sheet fully expanded. A swipe or a scrim tap runs
        // onDismiss, just as Cancel does.
        ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp), containerColor = colorResource(R.color.sheet_background)) {
            // DeleteOptionsSheet takes onDelete before onDismiss, the reverse of this function's
            // order. Swapping the two arguments would make Cancel delete the file.
            DeleteOptionsSheet(onDelete, onDismiss)
        }
    }

    /** The delete question, with Cancel (runs [onDismiss]) and Delete (runs [onDelete]) at the end. */
    @Composable
    @JvmStatic
    fun DeleteOptionsSheet(onDelete: () -> Unit, onDismiss: () -> Unit) {
        val font = FontFamily(Font(R.font.app_font_medium))
        // Modifiers apply from the outside in. The horizontal padding is therefore a margin
        // outside the background, and the bottom padding adds space inside it.
        Column(Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = scaledDp(12)).background(colorResource(R.color.sheet_background), RectangleShape)
            .padding(bottom = scaledDp(12)), verticalArrangement = Arrangement.spacedBy(scaledDp(6))) {
            Text(stringResource(R.string.delete_file_title), Modifier.padding(top = 2.dp), color = colorResource(R.color.text_primary_b), fontSize = scaledSp(15),
                fontWeight = FontWeight.Medium, fontFamily = font)
            Text(stringResource(R.string.delete_file_message), Modifier.padding(top = 2.dp), color = colorResource(R.color.text_secondary_b), fontSize = scaledSp(12),
                fontWeight = FontWeight.Medium, fontFamily = font)
            // Cancel is placed before Delete, so Delete ends up rightmost in the row, which is
            // held 25 scaled dp from the end.
            Row(Modifier.align(Alignment.End).padding(end = scaledDp(25)), horizontalArrangement = Arrangement.spacedBy(scaledDp(10))) {
                ActionText(stringResource(R.string.cancel_b), colorResource(R.color.text_secondary_b), colorResource(R.color.button_disabled), scaledSp(12), onDismiss)
                ActionText(stringResource(R.string.delete_b), Color.White, colorResource(R.color.primary), scaledSp(12), onDelete)
            }
        }
    }

    /** A text on a rounded background that runs [onClick]: the file sheets' buttons. */
    @Composable
    private fun ActionText(text: String, color: Color, background: Color, fontSize: TextUnit, onClick: () -> Unit, modifier: Modifier = Modifier) {
        // The caller's modifier is applied first, so constraints such as those in
        // CancelDownloadDialog position the whole button. clickable comes before background and
        // padding, so the whole padded area responds to taps.
        Text(text, modifier.clickable(onClick = onClick).background(background, RoundedCornerShape(6.dp)).padding(horizontal = 12.dp, vertical = 8.dp),
            color = color, fontSize = fontSize)
    }

    /**
     * Shows QualityPicker in a fully expanded sheet. A null pageUrl becomes an empty string, and
     * the picker then falls back to the selected option's media URL for the source header.
     */
    @JvmStatic
    fun DownloadDialog(activity: Activity, videoApiData: VideoApiData, pageUrl: String?, onDownloadClick: Function1<String, Unit>, onDismiss: Function0<Unit>, composer: Composer, changed: Int) {
        invokeComposable(composer) {
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                containerColor = colorResource(R.color.sheet_background)
            ) {
                QualityPicker(activity, videoApiData, pageUrl ?: "", onDownloadClick, onDismiss)
            }
        }
    }

    /**
     * Same picker body without a sheet of its own, for callers that supply their own container;
     * here pageUrl must already be non-null.
     */
    @JvmStatic
    fun VideoQualityPicker(activity: Activity, data: VideoApiData, pageUrl: String, onDownloadClick: Function1<String, Unit>, onDismiss: Function0<Unit>,
            composer: Composer, changed: Int) {
        invokeComposable(composer) { QualityPicker(activity, data, pageUrl, onDownloadClick, onDismiss) }
    }

    /** The format options of [data], sorted: carousels by AUDIO last, single media by kind (video, image, audio). */
    @JvmStatic
    fun buildOptions(data: VideoApiData): List<DownloadFormatOption> {
        // Audio is checked first: the ext is lowercased before the set lookup, and a quality
        // containing "audio" in any case also counts. For example, ext "M4A" gives AUDIO, and ext
        // "mp4" with quality "Audio 128k" gives AUDIO too. ext "JPG" gives IMAGE, while "mp4", an
        // unknown ext or an empty one gives VIDEO.
        val list = data.videoUrls.mapIndexed { index, urls: VideoUrls ->
            val kind = if (!audioExtensions.contains(urls.ext.lowercase()) && !urls.quality.contains("audio", true)) {
                if (!urls.ext.equals("jpg", true) && !urls.ext.equals("jpeg", true) && !urls.ext.equals("png", true) &&
                    !urls.ext.equals("webp", true)) {
                    MediaKind.VIDEO
                } else {
                    MediaKind.IMAGE
                }
            } else {
                MediaKind.AUDIO
            }
            // The id starts with the list index, so two entries with the same quality and ext still get
            // distinct ids. Only VIDEO options carry a quality label; every option starts with "Loading...".
            DownloadFormatOption("$index-${urls.quality}-${urls.ext}", if (kind == MediaKind.VIDEO) urls.quality else "", "Loading...", kind, urls,
                if (data.isCarousel) index + 1 else null)
        }
        // Ids and carousel numbers are assigned before sorting, so they keep the original list
        // position even when the comparator moves an entry.
        return if (data.isCarousel) list.sortedWith(DownloadItemComparator(1)) else list.sortedWith(DownloadItemComparator(0))
    }

    /**
     * Keys its remembered state on data, so a new VideoApiData rebuilds the options, restarts size
     * loading and resets the selection. It returns without drawing anything when there are no
     * options.
     */
    @Composable
    private fun QualityPicker(activity: Activity, data: VideoApiData, pageUrl: String, onDownloadClick: (String) -> Unit, onDismiss: () -> Unit) {
        val context = LocalContext.current
        // The options list sits in state so that each sizeLabel written by loadSizes recomposes
        // the grid and the card.
        val options = remember(data) { mutableStateOf(buildOptions(data)) }
        // The size loader probes each option's size once per data.
        LaunchedEffect(data) { loadSizes(context, data, options) }
        // The initial selection is the first option after sorting. A null id can only arise from
        // an empty list, and that case returns below.
        val selectedId = remember(data) { mutableStateOf(options.value.firstOrNull()?.id) }
        // If the stored id no longer matches any option, the first option is shown as selected.
        val selected = options.value.firstOrNull { it.id == selectedId.value } ?: options.value.firstOrNull() ?: return
        // The selected option's URLs feed the thumbnail choice, the playable URL for the card and
        // the header fallback.
        val urls = selected.urls
        // Unlike the options, the ad state has no key. A new data object therefore neither reloads
        // nor hides an ad that is already loaded or has failed.
        val adState = remember { mutableStateOf(LoadState.IDLE) }
        val modifier = Modifier
        // The column scrolls so that the card, grid, ad and button stay reachable on short
        // screens.
        Column(modifier = Modifier.fillMaxWidth().background(colorResource(R.color.sheet_background), RectangleShape).verticalScroll(rememberScrollState())) {
            Text(stringResource(R.string.dui_quality_title), modifier = Modifier.align(Alignment.CenterHorizontally), color = colorResource(R.color.text_primary_b),
                fontSize = scaledSp(15), fontWeight = FontWeight.SemiBold)
            Spacer(modifier.height(12.dp))
            // IMAGE options are left out of this set, so an image URL may still become the thumbnail.
            val mediaUrls = remember(data) { options.value.filter { it.kind != MediaKind.IMAGE }.map { it.urls.url }.toSet() }
            // These are the same headers that loadSizes sends, so the thumbnail loader makes its
            // requests the way the size probes do.
            val headers = remember(data) { requestHeaders(data) }
            // Candidates are tried in order: the selected option's thumbnail, then
            // data.videoImageUrl. A thumbnail equal to an mp4 option's URL is skipped in favour of
            // videoImageUrl. When both are rejected, the card receives null.
            val thumbnail = listOf(urls.thumbnail ?: "", data.videoImageUrl).firstOrNull {
                !it.isBlank() && !mediaUrls.contains(it) && !MediaThumbnail.excludedKeys.contains(MediaThumbnail.keyOf(it))
            }
            // Only a VIDEO selection passes its URL to the card.
            val playableUrl = if (selected.kind == MediaKind.VIDEO) urls.url else ""
            val title = data.title
            InfoCard(thumbnail, playableUrl, headers, if (title.isBlank()) formatPlatformName(data.platform) else title, formatPlatformName(data.platform),
                data.platform, if (pageUrl.isBlank()) urls.url else pageUrl, selected)
            Text(stringResource(R.string.dui_choose_format), modifier = Modifier.padding(vertical = 12.dp).padding(horizontal = 16.dp), color = colorResource(R.color.text_primary_b),
                fontSize = scaledSp(11), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family)
            // A pick only writes the id. selected is recomputed from it on the next composition,
            // so the card, size and Download button follow the pick.
            OptionsGrid(options.value, selected.id) { selectedId.value = it }
            Spacer(modifier.height(12.dp))
            // When ads may be shown, an IDLE state is moved to LOADING and the native slot loads; no fill leaves nothing.
            if (!AdConditions.isAdFree(activity) && AdConditions.canShowAds(activity)) {
                // The state moves to LOADING here, during composition, and only from IDLE. After
                // FAILED or LOADED it stays put, so a failed slot is not retried while the picker
                // stays composed.
                if (adState.value == LoadState.IDLE) {
                    adState.value = LoadState.LOADING
                }
                // The screen name "quality_picker" is passed through AdSlot to the ad loader.
                AdSlot(activity, "quality_picker", adState)
            }
            // onClick reads the selection from the latest composition. The URL reaches
            // onDownloadClick before onDismiss runs.
            Button(
                onClick = {
                    onDownloadClick(selected.urls.url)
                    onDismiss()
                },
                modifier = Modifier.fillMaxWidth().height(45.dp).padding(horizontal = 16.dp).align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary))
            ) {
                Text(stringResource(R.string.dui_download), color = Color.White, fontFamily = AppFonts.family, fontWeight = FontWeight.SemiBold)
            }
            Spacer(modifier.height(8.dp))
        }
    }

    /**
     * The native ad slot of a sheet: LOADING starts one load through NativeAdHelper; a served ad is shown (LOADED),
     * no fill ends in FAILED and shows nothing.
     */
    @Composable
    private fun AdSlot(activity: Activity, screen: String, adState: MutableState<LoadState>) {
        // The served ad is held per slot instance, next to the state the caller owns.
        val ad = remember { mutableStateOf<NativeAd?>(null) }
        // The effect exists only while the state is LOADING. Once a callback moves the state on,
        // this branch leaves composition, and a later return to LOADING would launch a new load.
        if (adState.value == LoadState.LOADING) {
            LaunchedEffect(Unit) {
                // The failure callback only sets FAILED. The success callback stores the ad before
                // setting LOADED, so by the time LOADED is read below, the ad is already there.
                NativeAdHelper.loadNativeAd(activity, AppConfig.nativeAdUnitId, screen, { adState.value = LoadState.FAILED }) {
                    ad.value = it
                    adState.value = LoadState.LOADED
                }
            }
        }
        val loaded = ad.value
        // Both checks are needed: the state says a load succeeded, and the null check gives a
        // smart-cast NativeAd for the card.
        if (adState.value == LoadState.LOADED && loaded != null) {
            NativeAds.NativeAdCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), loaded)
        }
    }

    /** Only non-blank values become headers. */
    private fun requestHeaders(data: VideoApiData): Map<String, String> = buildMap {
        // With referer "" and userAgent "X", the map is just {"User-Agent": "X"}. An empty map
        // sends no extra headers.
        if (data.referer.isNotBlank()) put("Referer", data.referer)
        if (data.userAgent.isNotBlank()) put("User-Agent", data.userAgent)
        val cookie: String? = data.cookie
        if (!cookie.isNullOrBlank()) put("Cookie", cookie)
    }

    /**
     * Probes each option's size: the row's own estimate, else HEAD Content-Length, else the total of a
     * `Range: bytes=0-0` answer; an unknown size shows an em dash.
     */
    private suspend fun loadSizes(context: Context, data: VideoApiData, options: MutableState<List<DownloadFormatOption>>) {
        // The headers are built once and shared by every probe in this pass.
        val headers = requestHeaders(data)
        // The loop walks the list as it was at the start, one option at a time. Each write below
        // replaces only the entry with the same id, so labels written earlier in the pass are
        // kept.
        for (option in options.value) {
            // A row's own estimate wins. skipSizeProbe gives null, which shows as unknown.
            // Otherwise the probe runs on the IO dispatcher, and any exception it throws becomes
            // null.
            val size = option.urls.estimatedSizeBytes ?: if (option.urls.skipSizeProbe) null else withContext(Dispatchers.IO) {
                runCatching { probeSize(option.urls.url, headers) }.getOrNull()
            }
            // A size of 0 or below counts as unknown, just like null.
            val label = if (size != null && size > 0) MediaUtils.formatFileSize(size) else "\u2014"
            // copy keeps every other field, so the kind, URLs and id of the option stay the same.
            options.value = options.value.map { if (it.id == option.id) it.copy(sizeLabel = label) else it }
        }
    }

    /**
     * Makes at most two requests: a HEAD first, then a one-byte ranged GET only when the HEAD
     * gives no usable length.
     */
    private fun probeSize(url: String, headers: Map<String, String>): Long? {
        // Each call builds a fresh connection. Nothing is sent until a response field is read.
        fun open(method: String, range: Boolean): HttpURLConnection {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            // Each request can wait up to 10 s to connect and 10 s per read, so a slow host can
            // hold up one option's probe by about 40 s across both requests.
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            // The same Referer, User-Agent and Cookie values go on both the HEAD and the GET.
            headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            if (range) connection.setRequestProperty("Range", "bytes=0-0")
            return connection
        }
        // Reading a header field sends the request, and a network error thrown here reaches
        // runCatching in loadSizes. The finally block disconnects even on return or throw.
        val head = open("HEAD", false)
        try {
            val length = head.getHeaderField("Content-Length")?.toLongOrNull()
            // A HEAD answered 200 with Content-Length 1048576 returns 1048576 at once. A 405, a
            // missing length or a zero length falls through to the ranged GET.
            if (head.responseCode in 200..299 && length != null && length > 0) return length
        } finally {
            head.disconnect()
        }
        val ranged = open("GET", true)
        try {
            ranged.responseCode
            return ranged.getHeaderField("Content-Range")?.substringAfterLast('/')?.toLongOrNull()
        } finally {
            ranged.disconnect()
        }
    }

    /** A file's details (the caller's four lines) in a sheet, closed by the card's Cancel. */
    @Composable
    @JvmStatic
    fun FileInfoDialog(name: String, date: String, size: String, duration: String, onDismiss: () -> Unit) {
        // Swiping the sheet away and the card's Cancel both run onDismiss.
        ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp), containerColor = colorResource(R.color.sheet_background)) {
            CancelDownloadDialog(name, date, size, duration, onDismiss)
        }
    }

    /** Card with the file details and a cancel action, laid out in a ConstraintLayout. */
    @Composable
    @JvmStatic
    fun CancelDownloadDialog(name: String, date: String, size: String, duration: String, onCancelClick: () -> Unit) {
        // One shape serves both the background and the clip, so the corners stay rounded where the
        // content meets them.
        val shape = RoundedCornerShape(8.dp)
        ConstraintLayout(Modifier.fillMaxWidth().wrapContentHeight().padding(bottom = scaledDp(8)).background(colorResource(R.color.sheet_background), shape).clip(shape)) {
            // Two references: the details column is pinned top-start, and Cancel is placed
            // relative to it.
            val (details, cancel) = createRefs()
            Column(Modifier.constrainAs(details) { top.linkTo(parent.top); start.linkTo(parent.start) }.padding(horizontal = scaledDp(12)),
                verticalArrangement = Arrangement.spacedBy(scaledDp(6))) {
                // The four lines are drawn in the order name, date, size, duration. An empty
                // string still takes up a Text slot.
                listOf(name, date, size, duration).forEach { Text(it, color = colorResource(R.color.text_primary_b), fontSize = scaledSp(11), fontFamily = AppFonts.family) }
            }
            // Cancel sits 12 dp below the details and 12 dp from the end, so it stays under the
            // longest line.
            ActionText(stringResource(R.string.cancel_b), colorResource(R.color.text_secondary_b), colorResource(R.color.button_disabled), scaledSp(12), onCancelClick,
                Modifier.constrainAs(cancel) { top.linkTo(details.bottom, 12.dp); end.linkTo(parent.end, 12.dp) })
        }
    }

    /**
     * Public wrapper for one pill row, with the label, the selection flag and the size text.
     */
    @JvmStatic
    fun StreamOptionRow(label: String, selected: Boolean, size: String, onClick: Function0<Unit>, composer: Composer, changed: Int) {
        invokeComposable(composer) { OptionRow(label, selected, size, onClick) }
    }

    @Composable
    private fun OptionRow(label: String, selected: Boolean, size: String, onClick: () -> Unit) {
        // The radius of 25 scaled dp on a 34-scaled-dp-high row makes the ends fully round.
        val shape = RoundedCornerShape(scaledDp(25))
        // Colours swap on selection: primary-coloured content on the option background when
        // unselected, on_primary content on primary when selected. The border stays primary in
        // both cases.
        val contentColor = if (selected) colorResource(R.color.on_primary) else colorResource(R.color.primary)
        val background = if (selected) colorResource(R.color.primary) else colorResource(R.color.dui_option_background)
        // clip comes before clickable, so the ripple stays inside the pill shape.
        Row(
            modifier = Modifier.fillMaxWidth().height(scaledDp(34)).clip(shape).background(background, shape)
                .border(scaledDp(1), colorResource(R.color.primary), shape).clickable(onClick = onClick).padding(horizontal = scaledDp(10)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painterResource(R.drawable.dui_ic_option), null, Modifier.size(scaledDp(14)), tint = contentColor)
            Spacer(Modifier.width(scaledDp(4)))
            // "only" is removed in any letter case wherever it appears, and the rest is trimmed.
            Text(label.replace("only", "", true).trim(), modifier = Modifier.weight(1.0f, false), color = contentColor, fontSize = scaledSp(9),
                fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family, overflow = TextOverflow.Ellipsis, maxLines = 1)
            // The label has an unfilled weight, so it only takes the width it needs but gives way
            // to this size text, ending in an ellipsis when space runs out.
            if (!size.isBlank()) {
                Text(" - $size", color = contentColor, fontSize = scaledSp(9), fontWeight = FontWeight.Medium, fontFamily = AppFonts.family, maxLines = 1)
            }
        }
    }

    /**
     * Result sheet whose state holders are shared between the progress effect (the first task of the
     * download list, through DownloadStatusCollector) and the displayed DownloadProgressSheet.
     */
    @JvmStatic
    fun DownloadResultDialog(activity: Activity, downloadViewModel: DownloadViewModel, onDismiss: Function0<Unit>, onPlayNow: Function0<Unit>,
            onRetry: Function0<Unit>, onCancel: Function1<Any?, Unit>, composer: Composer, changed: Int) {
        // Holds the progress state in remembered holders and draws them with ProgressSheet. The
        // status effect and the displayed sheet read and write the same holders.
        invokeComposable(composer) {
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            // Every text is resolved here, in composition, because the effect below runs outside
            // composition and cannot call stringResource. It gets the plain strings instead.
            val initialTitle = stringResource(R.string.dui_preparing_title)
            val doneTitle = stringResource(R.string.dui_stopped_title)
            val failedTitle = stringResource(R.string.dui_completed_title)
            val failedStatus = stringResource(R.string.dui_completed_message)
            val doneStatus = stringResource(R.string.dui_stopped_message)
            val initialStatus = stringResource(R.string.dui_preparing_message)
            val cancelledTitle = stringResource(R.string.dui_running_title)
            val cancelledStatus = stringResource(R.string.dui_running_message)
            // IntRef is a plain holder, not state. Changing its element shows a new icon only on a
            // recomposition caused by one of the state holders.
            val iconRes = remember { Ref.IntRef().apply { element = R.drawable.ic_download_running } }
            // The sheet starts with the initial title and message, progress 0, the first two flags
            // false and the active flag true.
            val statusState = remember { mutableStateOf(initialStatus) }
            val completedState = remember { mutableStateOf(false) }
            val activeState = remember { mutableStateOf(true) }
            val failedState = remember { mutableStateOf(false) }
            val progressState = remember { mutableIntStateOf(0) }
            val titleState = remember { mutableStateOf(initialTitle) }
            // Keyed on Unit, the effect starts once when the sheet enters composition and is
            // cancelled when it leaves. It gets the holders themselves, not their values, so its
            // writes reach the sheet below.
            LaunchedEffect(Unit) {
                DownloadStatusContinuation(downloadViewModel, iconRes, titleState, doneTitle, statusState, doneStatus, completedState, activeState,
                    cancelledTitle, cancelledStatus, progressState, failedTitle, failedStatus, failedState, activity).invoke(this)
            }
            // The sheet state is remembered above, outside the sheet content, so recompositions of
            // the content keep the same expansion state.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                sheetState = sheetState,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                containerColor = colorResource(R.color.dui_progress_sheet_background)
            ) {
                // By position, completedState drives the action row, activeState drives the
                // progress bar, and failedState fills the parameter that shows the first action
                // button and turns Hide into Done.
                ProgressSheet(activity, iconRes.element, titleState.value, statusState.value, progressState.intValue, completedState.value,
                    activeState.value, failedState.value, onPlayNow, onRetry, onCancel)
            }
        }
    }

    /**
     * Public wrapper for the stateless sheet, for callers that keep their own state.
     */
    @JvmStatic
    fun DownloadProgressSheet(activity: Activity, iconRes: Int, title: String, message: String, progress: Int, showActions: Boolean, showProgress: Boolean,
            completed: Boolean, primaryAction: Function0<Unit>, secondaryAction: Function0<Unit>, onButtonClick: Function1<Any?, Unit>, composer: Composer, changed: Int) {
        invokeComposable(composer) {
            ProgressSheet(activity, iconRes, title, message, progress, showActions, showProgress, completed, primaryAction, secondaryAction, onButtonClick)
        }
    }

    @Composable
    private fun ProgressSheet(activity: Activity, iconRes: Int, title: String, message: String, progress: Int, showActions: Boolean, showProgress: Boolean,
            completed: Boolean, primaryAction: () -> Unit, secondaryAction: () -> Unit, onButtonClick: (Any?) -> Unit) {
        // Each sheet has its own ad state, independent of the picker's.
        val adState = remember { mutableStateOf(LoadState.IDLE) }
        // progress is a percentage clamped to 0..1 before it is animated over 1000 ms.
        val animatedProgress = animateFloatAsState((progress / 100.0f).coerceIn(0.0f, 1.0f), tween(1000, 0, LinearEasing), label = "sheetDownloadProgress")
        // derivedStateOf recomposes the percent text only when the whole number changes. For
        // progress 45 it counts up to 45 over the animation, and 150 is clamped to 1.0, which
        // shows as 100%.
        val percent = remember { derivedStateOf { (animatedProgress.value * 100).toInt() } }
        Column(
            modifier = Modifier.fillMaxWidth().background(colorResource(R.color.dui_progress_sheet_background), RectangleShape).padding(bottom = scaledDp(6)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // iconRes must be a drawable id, because painterResource loads it directly.
            Image(painterResource(iconRes), null)
            Spacer(Modifier.height(12.dp))
            Text(title, color = colorResource(R.color.text_primary_b), fontSize = scaledSp(13), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family,
                textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(message, modifier = Modifier.fillMaxWidth().padding(horizontal = scaledDp(12)), color = Color(4284900966L), fontSize = scaledSp(10),
                textAlign = TextAlign.Center, lineHeight = scaledSp(15))
            Spacer(Modifier.height(8.dp))
            // The bar and the percent appear and disappear with an animation. The lambda form
            // hands the animated value to the indicator as it changes.
            AnimatedVisibility(showProgress) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth().padding(horizontal = scaledDp(12))) {
                    LinearProgressIndicator(progress = { animatedProgress.value }, modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.primary))
                    Text("${percent.value}%", color = colorResource(R.color.text_primary_b), fontSize = scaledSp(10))
                }
            }
            AnimatedVisibility(showActions) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = scaledDp(12)), horizontalArrangement = Arrangement.spacedBy(scaledDp(8))) {
                    // When completed is true, two weighted buttons split the row. Otherwise the
                    // outlined button alone takes the full width.
                    if (completed) {
                        Button(onClick = primaryAction, modifier = Modifier.weight(1f), colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary))) {
                            Text(stringResource(R.string.dui_go_to_downloads), color = Color.White)
                        }
                    }
                    OutlinedButton(onClick = secondaryAction, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.dui_download_more), color = colorResource(R.color.text_primary_b))
                    }
                }
            }
            Spacer(Modifier.height(scaledDp(8)))
            // onButtonClick receives completed as a Boolean, which tells the caller whether Done
            // or Hide was tapped.
            OutlinedButton(onClick = { onButtonClick(completed) }, modifier = Modifier.fillMaxWidth(0.9f).padding(horizontal = scaledDp(12))) {
                Text(stringResource(if (completed) R.string.dui_done else R.string.dui_hide), color = colorResource(R.color.text_primary_b))
            }
            // Same ad flow as the quality picker.
            if (!AdConditions.isAdFree(activity) && AdConditions.canShowAds(activity)) {
                if (adState.value == LoadState.IDLE) {
                    adState.value = LoadState.LOADING
                }
                // Same IDLE to LOADING step as the picker, but the loader is told the screen is
                // "progress_sheet".
                AdSlot(activity, "progress_sheet", adState)
            }
        }
    }

    /** Row card with a 90x70 thumbnail box and an overlay icon, followed by the title and the source header. */
    @JvmStatic
    fun VideoInfoCard(thumbnailUrl: String?, videoUrl: String, headers: Map<String, String>, title: String, platformLabel: String, platform: String,
            pageUrl: String, option: DownloadFormatOption, composer: Composer, changed: Int) {
        // Public wrapper for the card that the picker shows above its options.
        invokeComposable(composer) { InfoCard(thumbnailUrl, videoUrl, headers, title, platformLabel, platform, pageUrl, option) }
    }

    @Composable
    private fun InfoCard(thumbnailUrl: String?, videoUrl: String, headers: Map<String, String>, title: String, platformLabel: String, platform: String,
            pageUrl: String, option: DownloadFormatOption) {
        val shape = RoundedCornerShape(7.dp)
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).background(colorResource(R.color.dui_card_background), shape)
                .border(scaledDp(1), Color(4294953148L), shape).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The overlay icon is drawn after the thumbnail, so it sits centred on top of it. The
            // box background shows while no image is available.
            Box(Modifier.size(90.dp, 70.dp).clip(RoundedCornerShape(8.dp)).background(colorResource(R.color.movie_card_bg)), contentAlignment = Alignment.Center) {
                // videoUrl is empty unless the selected option is VIDEO, and the headers match
                // those used for the size probes.
                MediaThumbnail.Thumbnail(thumbnailUrl, Modifier.fillMaxSize(), videoUrl, headers)
                Image(painterResource(R.drawable.ic_paste_b), null, Modifier.size(23.dp))
            }
            Spacer(Modifier.width(12.dp))
            // Filling the weight gives the text column all the width the fixed thumbnail leaves.
            Column(Modifier.weight(1.0f, true)) {
                Text(title, color = colorResource(R.color.text_primary_b), fontSize = scaledSp(10), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family,
                    overflow = TextOverflow.Ellipsis, maxLines = 2)
                Spacer(Modifier.height(6.dp))
                // "Loading..." and an em dash both count as no size.
                var sizeLabel: String? = option.sizeLabel
                if (sizeLabel == "Loading..." || sizeLabel == "\u2014") {
                    sizeLabel = null
                }
                // platformLabel is passed into the header's extractor slot, so the formatted
                // platform name appears beside the icon.
                Header(pageUrl, platform, platformLabel, sizeLabel ?: "")
            }
        }
    }

    /**
     * Shows Details in a fully expanded sheet with the default sheet shape. A dismiss runs
     * onDismiss without playing anything.
     */
    @JvmStatic
    fun DeepLinkPlayerSheet(deepLinkData: FcmDeepLinkData, streams: List<Stream>, autoPlay: Boolean, onPlayClick: Function1<Any?, Unit>,
            onDismiss: Function0<Unit>, composer: Composer, changed: Int) {
        invokeComposable(composer) {
            ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                containerColor = colorResource(R.color.sheet_background)) {
                Details(deepLinkData, streams, autoPlay, onPlayClick)
            }
        }
    }

    @JvmStatic
    fun DeepLinkDetails(data: FcmDeepLinkData, streams: List<Stream>, autoPlay: Boolean, onPlayClick: Function1<Any?, Unit>, composer: Composer, changed: Int) {
        // Public wrapper for the details body without a sheet of its own.
        invokeComposable(composer) { Details(data, streams, autoPlay, onPlayClick) }
    }

    @JvmStatic
    fun DetailLine(text: String, composer: Composer, changed: Int) {
        // Public wrapper for one small detail text.
        invokeComposable(composer) { Line(text) }
    }

    @Composable
    private fun Line(text: String) {
        // The small regular text shared by the rating and duration lines.
        Text(text, color = colorResource(R.color.text_primary_b), fontSize = scaledSp(9), fontWeight = FontWeight.Normal, fontFamily = AppFonts.family)
    }

    /** Poster card (title, rating, duration, genres, episode), overview, stream selector and play button of a notification's movie. */
    @Composable
    private fun Details(data: FcmDeepLinkData, streams: List<Stream>, autoPlay: Boolean, onPlayClick: (Any?) -> Unit) {
        // A blank title is shown as "Movie" and a blank rating as "--". Genres are joined with a bullet.
        val title = data.title.ifBlank { "Movie" }
        val imdbRating = data.imdbRating.ifBlank { "--" }
        // ["Action", "Drama"] becomes "Action • Drama". An empty list gives an empty string, which
        // hides the genre line below.
        val genres = data.genres.joinToString(" \u2022 ")
        // The selector is shown only with two or more streams and no autoPlay; the index starts at the last stream.
        val showSelector = streams.size >= 2 && !autoPlay
        // The index resets when the stream list changes. An empty list gives -1, which is never
        // read: the duration and stream choice check for emptiness first.
        val selectedIndex = remember(streams) { mutableIntStateOf(streams.lastIndex) }
        // The stored index is coerced into range before use. With no streams, the duration comes
        // from the deep link data instead.
        val durationSeconds: Long = if (streams.isNotEmpty()) streams[selectedIndex.intValue.coerceIn(0, streams.lastIndex)].duration.toLong() else data.duration
        // 3725 gives "1h 2m", 3600 gives "1h", 59 gives "0m"; 0 or a negative value gives "--".
        val duration = if (durationSeconds > 0L) {
            val hours = durationSeconds / 3600L
            val minutes = durationSeconds % 3600L / 60
            val builder = StringBuilder()
            if (hours > 0L) builder.append("${hours}h ")
            // Minutes are written when they are non-zero or when there are no hours, so 7200 gives
            // "2h" after the trailing space is trimmed.
            if (minutes > 0L || hours == 0L) builder.append("${minutes}m")
            builder.toString().trim().ifBlank { "--" }
        } else {
            "--"
        }
        // A single stream is always used; with the selector, the picked one; else the highest resolution by its digits.
        val selectedStream: Stream? = when {
            streams.isEmpty() -> null
            streams.size == 1 -> streams.last()
            // When there is no selector and several streams, the resolution digits are read as one
            // number: "1080p" beats "720p", "4K" counts as 4, and text with no digits, or digits
            // beyond Int range, counts as 0. Ties keep the first stream.
            showSelector -> streams.getOrNull(selectedIndex.intValue) ?: streams.last()
            else -> streams.maxByOrNull { stream -> stream.resolutions.filter { it.isDigit() }.toIntOrNull() ?: 0 } ?: streams.first()
        }
        // The content scrolls, so a long overview cannot push the play button off the sheet.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).background(colorResource(R.color.sheet_background), RectangleShape)
            .padding(horizontal = scaledDp(12)).padding(bottom = scaledDp(16))) {
            val cardShape = RoundedCornerShape(scaledDp(8))
            Row(Modifier.fillMaxWidth().background(colorResource(R.color.dui_card_background), cardShape).border(scaledDp(1), Color(4294953148L), cardShape)
                .padding(scaledDp(8)), horizontalArrangement = Arrangement.spacedBy(scaledDp(6))) {
                // The title serves as the poster's content description. The card background shows
                // while the image loads or when it fails.
                AsyncImage(data.posterUrl, title, Modifier.size(scaledDp(85), scaledDp(90)).clip(cardShape).background(colorResource(R.color.movie_card_bg), cardShape))
                // The text column gets the poster's fixed height, so the card does not grow with
                // long genres.
                Column(Modifier.height(scaledDp(90)).padding(start = scaledDp(2)), verticalArrangement = Arrangement.spacedBy(scaledDp(4))) {
                    Text(title, modifier = Modifier.padding(top = scaledDp(5)), color = colorResource(R.color.text_primary_b), fontSize = scaledSp(12),
                        fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family, overflow = TextOverflow.Ellipsis, maxLines = 2)
                    Row(horizontalArrangement = Arrangement.spacedBy(scaledDp(8))) {
                        Line("Rating: $imdbRating")
                        Line("Duration: $duration")
                    }
                    if (!genres.isBlank()) {
                        Text(genres, color = colorResource(R.color.text_primary_b), fontSize = scaledSp(9), fontFamily = AppFonts.family, overflow = TextOverflow.Ellipsis, maxLines = 2)
                    }
                    // The episode line is shown when either number is positive.
                    if (data.playSeason > 0 || data.playEpisode > 0) {
                        // Season 2, episode 5 gives "S2  E5", with two spaces. Season 0, episode 3
                        // gives "E3", and season 4, episode 0 gives "S4".
                        val episodeLabel = if (data.playSeason > 0 && data.playEpisode > 0) "S${data.playSeason}  E${data.playEpisode}"
                            else if (data.playSeason > 0) "S${data.playSeason}" else "E${data.playEpisode}"
                        Text(episodeLabel, color = colorResource(R.color.primary), fontSize = scaledSp(9), fontWeight = FontWeight.Medium, fontFamily = AppFonts.family)
                    }
                }
            }
            // The overview heading and body are skipped when the body is blank.
            if (!data.body.isBlank()) {
                Spacer(Modifier.height(scaledDp(8)))
                Text("Overview", color = colorResource(R.color.text_primary_b), fontSize = scaledSp(12), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family)
                Spacer(Modifier.height(scaledDp(6)))
                Text(data.body, color = colorResource(R.color.text_secondary_b), fontSize = scaledSp(10), fontFamily = AppFonts.family, lineHeight = scaledSp(14))
            }
            // The stream selector: a pick changes which stream is played.
            AnimatedVisibility(showSelector) {
                // Each row shows a stream's resolutions and size. A tap moves the index, which
                // changes both the shown duration and the stream that plays.
                Column(Modifier.padding(top = scaledDp(8)), verticalArrangement = Arrangement.spacedBy(scaledDp(6))) {
                    streams.forEachIndexed { index, stream ->
                        OptionRow(stream.resolutions, index == selectedIndex.intValue, stream.size) { selectedIndex.intValue = index }
                    }
                }
            }
            Spacer(Modifier.height(scaledDp(16)))
            // An empty list shows a static "Loading..." bar that cannot be tapped. With streams
            // and autoPlay, the effect plays each distinct selectedStream once, so a new list with
            // a different chosen stream plays again.
            if (streams.isEmpty()) {
                Box(Modifier.fillMaxWidth().height(scaledDp(38)).clip(RoundedCornerShape(scaledDp(10))).background(colorResource(R.color.primary)),
                    contentAlignment = Alignment.Center) {
                    Text("Loading...", color = Color.White, fontSize = scaledSp(12), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family)
                }
            } else if (autoPlay) {
                // With autoPlay no button is drawn: the chosen stream is played at once.
                LaunchedEffect(selectedStream) { if (selectedStream != null) onPlayClick(selectedStream) }
            } else {
                // selectedStream is null only for an empty list, which is handled above, so this
                // button always sends a Stream.
                Button(onClick = { onPlayClick(selectedStream) }, modifier = Modifier.fillMaxWidth().height(scaledDp(38)),
                    shape = RoundedCornerShape(scaledDp(10)), colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary))) {
                    Text(stringResource(R.string.dui_play), color = Color.White, fontFamily = AppFonts.family, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }

    /** A new name for a file, in a sheet holding RenameDialogWithContext. */
    @Composable
    @JvmStatic
    fun RenameDialog(currentName: String, onDismiss: () -> Unit, onRename: (String) -> Unit) {
        // The arguments are passed on in the order the body expects: name, rename callback, then
        // dismiss.
        ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp), containerColor = colorResource(R.color.sheet_background)) {
            RenameDialogWithContext(currentName, onRename, onDismiss)
        }
    }

    /** One sort order row: its label and a radio button; the whole row is clickable. */
    @Composable
    @JvmStatic
    fun SortOrderOption(text: String, selected: Boolean, onClick: () -> Unit) {
        // The row is clipped before it is made clickable, so the lightly tinted primary ripple
        // keeps the rounded shape.
        val shape = RoundedCornerShape(10.dp)
        Row(Modifier.fillMaxWidth().background(colorResource(R.color.option_background), shape).clip(shape)
            .clickable(remember { MutableInteractionSource() }, ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f)), onClick = onClick)
            .height(scaledDp(40)).padding(start = scaledDp(16), end = scaledDp(6)), verticalAlignment = Alignment.CenterVertically) {
            Text(text, color = colorResource(R.color.text_primary_b), fontWeight = FontWeight.SemiBold, fontFamily = FontFamily(Font(R.font.app_font)))
            // The weighted spacer pushes the radio button to the end of the row.
            Spacer(Modifier.width(1.dp).weight(1f))
            // With a null onClick, the radio button is only an indicator, and the row's click
            // handles the choice.
            RadioButton(selected, null, Modifier.padding(start = 16.dp, end = 8.dp), colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.primary)))
        }
    }

    @JvmStatic
    fun FormatOptionsGrid(options: List<DownloadFormatOption>, selectedId: String, onSelect: Function1<Any?, Unit>, composer: Composer, changed: Int) {
        // The grid passes an option id, and onSelect receives it as the String id.
        invokeComposable(composer) { OptionsGrid(options, selectedId) { onSelect(it) } }
    }

    @Composable
    private fun OptionsGrid(options: List<DownloadFormatOption>, selectedId: String, onSelect: (String) -> Unit) {
        // A lazy grid inside a vertically scrolling column needs a bounded height, and the
        // 130-scaled-dp cap provides it. Further options scroll inside the grid's two fixed
        // columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth().heightIn(0.dp, scaledDp(130)).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(scaledDp(8)),
            verticalArrangement = Arrangement.spacedBy(scaledDp(8))
        ) {
            // Lazy keys must be unique. The index prefix that buildOptions puts in each id keeps
            // them unique when two entries share quality and ext.
            items(options, key = { it.id }) { option ->
                val label = when (option.kind) {
                    MediaKind.VIDEO -> option.qualityLabel
                    // The audio label shows ext as given, e.g. "Audio m4a". A carousel image shows
                    // its position, e.g. "Image 3", and any other image shows just "Image".
                    MediaKind.AUDIO -> "Audio ${option.urls.ext}"
                    MediaKind.IMAGE -> option.carouselIndex?.let { "Image $it" } ?: "Image"
                }
                // The two placeholder labels become an empty size, which OptionRow then hides.
                val size = if (option.sizeLabel == "Loading..." || option.sizeLabel == "\u2014") "" else option.sizeLabel
                OptionRow(label, option.id == selectedId, size) { onSelect(option.id) }
            }
        }
    }

    /**
     * The rename body: the name field (the typed text survives a new currentName; a clear icon while it holds text) and
     * Cancel / Rename. The keyboard's done action renames as the button does; a blank name is refused with a toast.
     */
    @Composable
    @JvmStatic
    fun RenameDialogWithContext(currentName: String, onRename: (String) -> Unit, onDismiss: () -> Unit) {
        // The field starts with the current name and the cursor at the start. Having no key, the
        // state outlives later currentName values.
        val textState = remember { mutableStateOf(TextFieldValue(currentName)) }
        val context = LocalContext.current
        val placeholder = stringResource(R.string.dui_rename_hint)
        // The name is trimmed before use: "  clip.mp4 " is passed as "clip.mp4". An all-space name
        // only shows the hint as a toast. Neither path closes the sheet; that is left to the
        // caller.
        val rename = {
            val name = textState.value.text.trim()
            if (name.isEmpty()) Toast.makeText(context, placeholder, Toast.LENGTH_SHORT).show() else onRename(name)
        }
        // Padding is applied both outside and inside the background. The inner 20 dp at the bottom
        // keeps the buttons off the sheet edge.
        Column(Modifier.fillMaxWidth().wrapContentHeight().padding(vertical = scaledDp(8)).padding(horizontal = scaledDp(12))
            .background(colorResource(R.color.sheet_background), RectangleShape).padding(bottom = 20.dp), verticalArrangement = Arrangement.spacedBy(scaledDp(10))) {
            Text(stringResource(R.string.dui_rename_title), Modifier.padding(top = 2.dp), color = colorResource(R.color.text_primary_b), fontSize = 16.sp, fontWeight = FontWeight.Medium,
                fontFamily = FontFamily(Font(R.font.app_font_medium)))
            Row(Modifier.border(scaledDp(1), colorResource(R.color.dui_field_border), RoundedCornerShape(scaledDp(8))).height(48.dp).fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // singleLine keeps the field at one line, and Done runs the same rename as the
                // button. TextFieldContent gets the value, hint and inner field to draw the
                // placeholder.
                BasicTextField(textState.value, { textState.value = it }, Modifier.weight(1f), textStyle = TextStyle(colorResource(R.color.text_primary_b), 12.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { rename() }), singleLine = true) {
                    TextFieldContent(textState.value, colorResource(R.color.text_secondary_b), 12.sp, AppFonts.family, placeholder, it)
                }
                if (textState.value.text.isNotEmpty()) {
                    // Clearing replaces the whole value, so the text and the cursor both reset.
                    Icon(painterResource(R.drawable.ic_close), null, Modifier.clickable { textState.value = TextFieldValue("") }, tint = colorResource(R.color.text_secondary_b))
                }
            }
            Row(Modifier.align(Alignment.End), horizontalArrangement = Arrangement.spacedBy(scaledDp(10))) {
                // Cancel only runs onDismiss. Rename runs the same trimmed-name check as the
                // keyboard's Done action.
                ActionText(stringResource(R.string.dui_rename_cancel), colorResource(R.color.text_secondary_b), colorResource(R.color.button_disabled), 12.sp, onDismiss)
                ActionText(stringResource(R.string.dui_rename), Color.White, colorResource(R.color.primary), 12.sp, rename)
            }
        }
    }

    /** Sort type and order, preselected from the prefs "sortType"/"sortOrder" (an unknown stored name keeps the default); Apply hands both on. */
    @Composable
    @JvmStatic
    fun SortDialog(onDismissRequest: () -> Unit, onApplySorting: (SortType, SortOrder) -> Unit) {
        // Mode 0 is the private mode. Nothing here writes the prefs; Apply only passes the choice
        // to onApplySorting.
        val preferences = LocalContext.current.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
        // valueOf throws for an unknown or empty name, and runCatching turns that into the
        // default. A stored null becomes "" and so also falls back to DATE.
        val sortState = remember { mutableStateOf(runCatching { SortType.valueOf(preferences.getString("sortType", "DATE") ?: "") }.getOrDefault(SortType.DATE)) }
        val orderState = remember {
            mutableStateOf(runCatching { SortOrder.valueOf(preferences.getString("sortOrder", "DESCENDING") ?: "") }.getOrDefault(SortOrder.DESCENDING))
        }
        // The padding is set on the sheet's own modifier, so the space is added outside its
        // content.
        ModalBottomSheet(onDismissRequest = onDismissRequest, modifier = Modifier.padding(bottom = scaledDp(12)),
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = colorResource(R.color.sheet_background)) {
            // Picks change only the two local states. Dismissing or Cancel drops them, and only
            // Apply hands the current pair to the caller.
            SortDialogContent(sortState.value, orderState.value, { sortState.value = it }, { orderState.value = it },
                { onApplySorting(sortState.value, orderState.value) }, onDismissRequest)
        }
    }

    /** The sort sheet's body: title and close icon, the three sort types, the two orders (labelled for the type), Apply and Cancel. */
    @Composable
    @JvmStatic
    fun SortDialogContent(selectedSort: SortType, selectedOrder: SortOrder, onSortSelected: (SortType) -> Unit, onOrderSelected: (SortOrder) -> Unit,
            onApply: () -> Unit, onCancel: () -> Unit) {
        // The body is stateless: the selected values come in as parameters, and every change goes
        // out through the callbacks.
        val font = FontFamily(Font(R.font.app_font))
        Column(Modifier.fillMaxWidth().background(colorResource(R.color.sheet_background), RectangleShape).padding(horizontal = scaledDp(12)).padding(bottom = scaledDp(12))) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.sort_title), color = colorResource(R.color.text_primary_b), fontSize = scaledSp(14), fontWeight = FontWeight.SemiBold, fontFamily = font)
                // An unspecified tint keeps the close drawable's own colours.
                Icon(painterResource(R.drawable.ic_close), "Close", Modifier.size(scaledDp(22)).clip(RoundedCornerShape(scaledDp(8)))
                    .clickable(remember { MutableInteractionSource() }, ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f)), onClick = onCancel),
                    tint = Color.Unspecified)
            }
            Text(stringResource(R.string.sort_by), color = colorResource(R.color.text_primary_b), fontSize = scaledSp(13), fontWeight = FontWeight.SemiBold, fontFamily = font)
            Row(Modifier.fillMaxWidth().padding(top = scaledDp(10)), horizontalArrangement = Arrangement.spacedBy(scaledDp(4))) {
                // The chips follow the declaration order of SortType.
                SortType.entries.forEach { SortTypeOption(it, selectedSort == it, onSortSelected) }
            }
            // The divider is drawn at 0.7 dp and faded to 30 % opacity.
            HorizontalDivider(Modifier.alpha(0.3f).padding(top = scaledDp(12)), 0.7.dp, Color(4288256409L))
            Spacer(Modifier.height(scaledDp(12)))
            Text(stringResource(R.string.sort_order), color = colorResource(R.color.text_primary_b), fontSize = scaledSp(13), fontWeight = FontWeight.SemiBold, fontFamily = font)
            Column(Modifier.padding(top = scaledDp(10))) {
                // This when covers every SortType, so adding a type forces both label choices to
                // be updated. DATE ascending reads as oldest first.
                val ascending = when (selectedSort) {
                    SortType.DATE -> R.string.sort_oldest_first
                    SortType.NAME -> R.string.sort_name_a_z
                    SortType.SIZE -> R.string.sort_smallest_first
                }
                SortOrderOption(stringResource(ascending), selectedOrder == SortOrder.ASCENDING) { onOrderSelected(SortOrder.ASCENDING) }
                Spacer(Modifier.height(scaledDp(12)))
                val descending = when (selectedSort) {
                    SortType.DATE -> R.string.sort_newest_first
                    SortType.NAME -> R.string.sort_name_z_a
                    SortType.SIZE -> R.string.sort_largest_first
                }
                SortOrderOption(stringResource(descending), selectedOrder == SortOrder.DESCENDING) { onOrderSelected(SortOrder.DESCENDING) }
            }
            Spacer(Modifier.height(scaledDp(16)))
            // Apply only calls onApply. Closing the sheet after applying is left to whoever
            // handles onApplySorting.
            Button(onApply, Modifier.fillMaxWidth(0.9f).height(scaledDp(38)).align(Alignment.CenterHorizontally),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary))) { Text("Apply", color = Color.White) }
            Spacer(Modifier.height(scaledDp(12)))
            // A flat button in the sheet's colour, with zero elevation, so Cancel looks like text.
            Button(onCancel, Modifier.fillMaxWidth(0.9f).height(scaledDp(38)).align(Alignment.CenterHorizontally),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.sheet_background)), elevation = ButtonDefaults.buttonElevation(0.dp)) {
                Text(stringResource(R.string.cancel_b), color = colorResource(R.color.text_primary_b))
            }
        }
    }

    /** A sort type chip; the selected one is filled with the primary colour. */
    @Composable
    @JvmStatic
    fun SortTypeOption(type: SortType, selected: Boolean, onClick: (SortType) -> Unit) {
        val shape = RoundedCornerShape(10.dp)
        // Fixed 92 by 30 scaled dp chips with 4 dp gaps keep all three on one row.
        Box(Modifier.width(scaledDp(92)).height(scaledDp(30)).background(if (selected) colorResource(R.color.primary) else colorResource(R.color.option_background), shape).clip(shape)
            .clickable(remember { MutableInteractionSource() }, ripple(color = colorResource(R.color.primary).copy(alpha = 0.2f))) { onClick(type) },
            contentAlignment = Alignment.Center) {
            val label = when (type) {
                SortType.DATE -> stringResource(R.string.dui_sort_date)
                SortType.NAME -> stringResource(R.string.dui_sort_name)
                SortType.SIZE -> stringResource(R.string.dui_sort_size)
            }
            // Only the first character is uppercased: "date" becomes "Date".
            Text(label.replaceFirstChar { it.uppercaseChar() }, color = if (selected) Color.White else colorResource(R.color.text_primary_b), fontSize = scaledSp(11),
                fontWeight = FontWeight.SemiBold)
        }
    }

    @JvmStatic
    fun SourceHeader(url: String, platform: String, extractor: String, size: String, modifier: Modifier?, composer: Composer, changed: Int) {
        // A null modifier falls back to the empty Modifier.
        invokeComposable(composer) { Header(url, platform, extractor, size, modifier ?: Modifier) }
    }

    @Composable
    private fun Header(url: String, platform: String, extractor: String, size: String, modifier: Modifier = Modifier) {
        // The same mark stands in while the favicon loads, when it fails, and when the model is
        // null.
        val placeholderRes = R.drawable.ic_play_mark
        Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The unfilled weight lets the source column shrink, so the size column keeps its
            // room.
            Column(Modifier.weight(1.0f, false)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A URL that fails to parse, or has no host, gives an empty host.
                    val host = remember(url) { (runCatching { Uri.parse(url).host }.getOrNull() ?: "").lowercase() }
                    // The key joins platform and host, for example "instagram
                    // scontent.cdninstagram.com", so a match in either part picks the icon.
                    val platformIcon = remember(platform, host) { platformIcon(platform.lowercase() + " " + host) }
                    if (platformIcon != null) {
                        Image(painterResource(platformIcon), null, Modifier.size(scaledDp(12)))
                    } else {
                        // Short second-level labels (e.g. "co.uk") keep three parts of the domain.
                        val labels = host.split('.').filter { it.isNotEmpty() }
                        val domain = if (labels.size > 2) labels.takeLast(if (labels[labels.size - 2].length > 3 || labels.last().length != 2) 2 else 3)
                            .joinToString(".") else host
                        // The favicon is requested at 64 px for the reduced domain and shown at 12
                        // scaled dp.
                        AsyncImage("https://www.google.com/s2/favicons?sz=64&domain=$domain", null, Modifier.size(scaledDp(12)),
                            placeholder = painterResource(placeholderRes), error = painterResource(placeholderRes), fallback = painterResource(placeholderRes))
                    }
                    Spacer(Modifier.width(4.dp))
                    // The extractor text takes one line and ends in an ellipsis when it is long.
                    Text(extractor, color = colorResource(R.color.text_primary_b), fontSize = scaledSp(8), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family,
                        overflow = TextOverflow.Ellipsis, maxLines = 1)
                }
                // The caption below the name uses the secondary text colour.
                Text(stringResource(R.string.dui_source_caption), color = colorResource(R.color.text_secondary_b), fontSize = scaledSp(8), fontFamily = AppFonts.family, maxLines = 1)
            }
            // The size column is shown only for a non-empty size.
            if (size.isNotEmpty()) {
                Spacer(Modifier.width(8.dp))
                Column {
                    Text(size, color = colorResource(R.color.text_primary_b), fontSize = scaledSp(8), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.family)
                }
            }
        }
    }

    /**
     * Checks run in order and the first match wins. The checks are case-sensitive, which is why
     * the caller lowercases the key. "x.com" must be a whole word or a ".x.com" suffix, so
     * "dropbox.com" does not match it.
     */
    private fun platformIcon(key: String): Int? =
        if (listOf("facebook", "fb.com", "fbcdn", "fb.watch").any { key.contains(it, false) }) {
            R.drawable.ic_platform_facebook
        } else if (listOf("instagram", "cdninstagram").any { key.contains(it, false) }) {
            R.drawable.ic_platform_instagram
        } else if (listOf("tiktok", "musical.ly").any { key.contains(it, false) }) {
            R.drawable.ic_platform_tiktok
        } else if (listOf("twitter", "twimg").any { key.contains(it, false) } || key.split(' ').any { it == "x.com" || it.endsWith(".x.com") }) {
            R.drawable.ic_platform_twitter
        } else if (listOf("pinterest", "pinimg", "pin.it").any { key.contains(it, false) }) {
            R.drawable.ic_platform_pinterest
        } else if (listOf("reddit", "redd.it").any { key.contains(it, false) }) {
            R.drawable.ic_platform_reddit
        } else if (key.contains("aparat", false)) {
            R.drawable.ic_platform_aparat
        } else if (key.contains("imdb", false)) {
            R.drawable.ic_source_imdb
        } else {
            null
        }

    @JvmStatic
    fun formatPlatformName(platform: String): String {
        val trimmed = platform.trim()
        val host = trimmed.lowercase().removePrefix("www.").removePrefix("m.")
        val name = host.substringBefore('.', host)
        return name.replaceFirstChar { it.titlecase(Locale.ROOT) }
    }
}
