package app.ui3

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity
import app.model.LoadState as AdLoadState
import app.ads2.AdBannerViews
import app.ads2.NamedBannerAdListener
import app.detect.DownloadViewModel
import app.util.AnalyticsUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns the rename dialog's submit callback. A blank name shows a toast and never reaches the
 * file. Otherwise the rename runs on IO.
 */
fun DownloadActionHandler2(
    context: Context,
    scope: CoroutineScope,
    file: File,
    viewModel: DownloadViewModel,
    task: DownloadTaskEntity,
    dialogState: MutableState<Boolean>
): (String) -> Unit = { inputName ->
    if (inputName.isBlank()) {
        Toast.makeText(context, R.string.enter_url_error, Toast.LENGTH_SHORT).show()
    } else {
        scope.launch(Dispatchers.IO) {
            renameTaskFile(inputName, file, viewModel, task, context, dialogState)
        }
    }
}

/**
 * Same checks as DownloadActionHandler2, but the result is reported through onRenamed instead of
 * the view model.
 */
fun RenameWithCallbackHandler(
    context: Context,
    scope: CoroutineScope,
    file: File,
    onRenamed: Function3<*, *, *, *>,
    task: DownloadTaskEntity,
    dialogState: MutableState<Boolean>
): (String) -> Unit = { inputName ->
    if (inputName.isBlank()) {
        Toast.makeText(context, R.string.enter_url_error, Toast.LENGTH_SHORT).show()
    } else {
        scope.launch(Dispatchers.IO) {
            renameTaskFileWithCallback(inputName, file, onRenamed, task, context, dialogState)
        }
    }
}

/**
 * Rows are keyed by absolute path, so each path must appear only once in items. Lazy lists reject
 * duplicate keys.
 */
fun DownloadedFilesListContent(
    items: List<CompletedFile>,
    viewModel: DownloadViewModel,
    onNavigate: (String) -> Unit,
    files: List<File>,
    scope: CoroutineScope,
    context: Context
): LazyListScope.() -> Unit = {
    items(items, key = { it.file.absolutePath }) { item ->
        DownloadedFileRow(item, viewModel, onNavigate, files, scope, context)
    }
}

/**
 * When AdBannerViews offers a reusable banner, that banner is returned without a new load.
 * Otherwise a new one is built, cached and loaded.
 */
fun BannerAdViewFactory(
    activity: Activity,
    adUnitId: String,
    placement: String,
    adSize: AdSize,
    adState: MutableState<AdLoadState>,
    onAdLoaded: () -> Unit
): (Context) -> View? = { ctx ->
    AdBannerViews.prepareFor(activity)
    var view: View? = AdBannerViews.reusableView(AdBannerViews.bannerView, activity)
    if (view != null) {
        // Detach the cached banner from its previous parent before reusing it
        (view.parent as? ViewGroup)?.removeView(view)
    } else {
        val adView = AdView(ctx)
        adView.setAdSize(adSize)
        adView.adUnitId = adUnitId
        // The listener is attached before loadAd so every load result reaches it.
        adView.adListener = NamedBannerAdListener(activity, placement, adView, adUnitId, adState, onAdLoaded)
        // Cached globally so later calls can reuse this banner. Both the shared state and the
        // caller's state start as LOADING.
        AdBannerViews.bannerView = adView
        AdBannerViews.bannerState = AdLoadState.LOADING
        adState.value = AdLoadState.LOADING
        val bannerPlacement = placement + "_banner"
        val bundle = Bundle().apply { putString("placement", bannerPlacement) }
        // Logged before the request. For example, placement "home" is reported as "home_banner".
        AnalyticsUtils.firebaseAnalytics?.logEvent("ad_impression_oppt", bundle)
        adView.loadAd(AdRequest.Builder().build())
        view = adView
    }
    view
}
