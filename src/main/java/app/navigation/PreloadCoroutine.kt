/*
 * Runs one of five suspend bodies, chosen by kind, over three captured values. Kind 0 marks dialog
 * back stack entries complete once they have left both the navigator's back stack and the running
 * transitions. Kind 1 applies the stored dark-mode preference, and kind 2 picks the first route
 * once a flag turns true. Kind 3 starts product detail queries for subscriptions and in-app
 * products and completes two deferreds. Any other kind loads the missing bitmaps of a Lottie
 * composition. No body makes a suspending call; results come back through the captured state
 * objects, deferreds and callbacks.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry
import billing.BillingHelper
import billing.ProductDetailsListener
import com.android.billingclient.api.QueryProductDetailsParams
import app.compose.helpers.AppHelpers
import app.config.DeepLinkUtils as DeepLinkFlags
import app.config.deepLinkData
import app.ui2.loadingVisible
import app.ui3.Category
import app.util.DeepLinkUtils
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.utils.Logger
import com.airbnb.lottie.utils.Utils
import com.obbetor.iap.billing.model.ErrorType
import data.repository.AppPreferences
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import kotlin.coroutines.Continuation

/** Suspend blocks that share one class; [kind] selects the body. */
class PreloadCoroutine(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    completion: Continuation<Any?>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        val firstArg = first
        val secondArg = second
        val thirdArg = third
        when (kind) {
            0 -> {
                val entries = (firstArg as State<*>).value as Set<*>
                val navigator = secondArg as DialogNavigator
                val transitions = thirdArg as SnapshotStateList<*>

                for (entry in entries as Iterable<NavBackStackEntry>) {
                    // Only entries found neither in the back stack list nor among the running
                    // transitions are marked complete.
                    if (!navigator.backStack.value.contains(entry) && !transitions.contains(entry)) {
                        // Hands the entry to the navigator state's markTransitionComplete.
                        navigator.onTransitionComplete(entry)
                    }
                }

                return Unit
            }

            1 -> {
                // Only the HOME category changes the night mode; any other category leaves the
                // MutableIntState unchanged.
                if (firstArg as Category == Category.HOME) {
                    // The stored dark-mode switch as a night mode.
                    val nightModeStatus = if (AppPreferences(secondArg as Context).getBoolean("darkMode", false)) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                    (thirdArg as MutableIntState).intValue = nightModeStatus
                }
                return Unit
            }

            2 -> {
                val navigate = thirdArg as Function1<String, Any?>
                val activity = secondArg as Activity
                // Nothing happens until the captured State reads true. loadingVisible is set to
                // true before navigating, so a route is chosen at most once while it stays true.
                if ((firstArg as State<*>).value as Boolean) {
                    val finalNavigationDone = loadingVisible
                    if (!finalNavigationDone.value) {
                        finalNavigationDone.value = true
                        // A launch from a notification, or one made after
                        // DeepLinkFlags.configChecked is already true, goes straight to home. So
                        // does a stored deep link with a non-empty subjectId.
                        if (!DeepLinkUtils.isOpenedFromNotification(activity) && !DeepLinkFlags.configChecked) {
                            val deepLink = deepLinkData
                            val subjectId = deepLink?.subjectId
                            if (deepLink != null && subjectId != null && subjectId.length > 0) {
                                navigate.invoke("home")
                            } else {
                                val isFirstSession = AppPreferences(activity).getBoolean("isFirstSession", true)
                                val ordinal = AppHelpers.getLaunchType().ordinal
                                val destination: String
                                // Launch type ordinals 0 and 1 set premiumLaunch and open premium.
                                // Ordinals 2 and 3 open the language route on the first session,
                                // or the start route after it. Any other ordinal throws
                                // NoWhenBranchMatchedException. Example: ordinal 2 with
                                // isFirstSession true and a default language of fr gives
                                // language/fr/false.
                                if (ordinal != 0 && ordinal != 1) {
                                    if (ordinal != 2 && ordinal != 3) {
                                        throw NoWhenBranchMatchedException()
                                    }
                                    destination = if (isFirstSession) {
                                        "language/${Locale.getDefault().language}/false"
                                    } else AppHelpers.getStartRoute()
                                } else {
                                    AppHelpers.premiumLaunch = true
                                    destination = "premium"
                                }
                                navigate.invoke(destination)
                            }
                        } else {
                            navigate.invoke("home")
                        }
                    }
                }
                return Unit
            }

            3 -> {
                // The two deferreds are completed independently. Each is completed here directly
                // when its id list is empty or the billing client is null; otherwise its
                // ProductDetailsListener completes it.
                val inAppResult = thirdArg as CompletableDeferred<Unit>
                val subscriptionResult = secondArg as CompletableDeferred<Unit>
                // An empty id list or a null client resolves subscriptionResult with Unit at once.
                // Otherwise the result goes to the ProductDetailsListener callback.
                if (!BillingHelper.subscriptionIds.isEmpty()) {
                    // The id set is copied to a list, and one product entry of type subs is built
                    // per id. All entries go out in a single request.
                    val subscriptionIds = BillingHelper.subscriptionIds.toList()
                    val client = BillingHelper.billingClient
                    if (client == null) {
                        BillingHelper.log("Billing client null while fetching All Subscription Products")
                        // A null client also reports SERVICE_DISCONNECTED through onBillingEvent
                        // when one is set, before the deferred is completed.
                        BillingHelper.onBillingEvent?.invoke(ErrorType.SERVICE_DISCONNECTED)
                        subscriptionResult.complete(Unit)
                    } else {
                        val productList =
                            subscriptionIds.map { productId ->
                                BillingHelper.log("Subscription ProductId: $productId")
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType("subs")
                                    .build()
                            }
                        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build()
                        // The listener gets the deferred and 1 here, and 0 for the in-app query
                        // below.
                        client.queryProductDetailsAsync(queryProductDetailsParams, ProductDetailsListener(subscriptionResult, 1))
                    }
                } else subscriptionResult.complete(Unit)

                val outcome: Any?
                if (!BillingHelper.inAppProductIds.isEmpty()) {
                    val productIds = BillingHelper.inAppProductIds.toList()
                    val client = BillingHelper.billingClient
                    if (client == null) {
                        BillingHelper.log("Billing client null while fetching All In-App Products")
                        BillingHelper.onBillingEvent?.invoke(ErrorType.SERVICE_DISCONNECTED)
                        inAppResult.complete(Unit)
                    } else {
                        val productList =
                            productIds.map { productId ->
                                BillingHelper.log("In-App Product Id: $productId")
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType("inapp")
                                    .build()
                            }
                        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build()
                        client.queryProductDetailsAsync(queryProductDetailsParams, ProductDetailsListener(inAppResult, 0))
                    }
                    outcome = Unit
                } else {
                    // Here the outcome is whatever complete returns. It is Unit on every other path.
                    outcome = inAppResult.complete(Unit)
                }
                return outcome
            }

            else -> {
                val composition = firstArg as LottieComposition
                // Each image asset is handled in turn. An inline data URL is decoded first. If the
                // bitmap is still missing and a folder is given, the file is then read from the
                // app assets.
                for (asset in composition.images.values as Collection<LottieImageAsset>) {
                    val bitmap = asset.bitmap
                    val fileName = asset.fileName

                    if (bitmap == null) {
                        // Only names that begin with data: and contain base64, after the first
                        // character qualify. The payload starts after the first comma.
                        if (fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
                            try {
                                val encoded = fileName.substring(fileName.indexOf(',') + 1)
                                // Malformed input throws IllegalArgumentException, which the catch
                                // below logs.
                                val bytes = Base64.decode(encoded, Base64.DEFAULT)
                                val options = BitmapFactory.Options()
                                // With inScaled on and inDensity set to the default density,
                                // BitmapFactory scales the image to the target density.
                                options.inScaled = true
                                options.inDensity = DisplayMetrics.DENSITY_DEFAULT
                                asset.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                            } catch (e: IllegalArgumentException) {
                                Logger.warning("data URL did not have correct base64 format.", e)
                            }
                        }
                    }

                    val context = secondArg as Context
                    val folder = thirdArg as String?

                    if (asset.bitmap == null && folder != null) {
                        val stream: InputStream
                        try {
                            stream = context.assets.open(folder + fileName)
                        } catch (e: IOException) {
                            Logger.warning("Unable to open asset.", e)
                            // An asset that cannot be opened is logged and skipped, and the loop
                            // moves on to the next image.
                            continue
                        }
                        var decoded: Bitmap? = null
                        try {
                            val options = BitmapFactory.Options()
                            options.inScaled = true
                            options.inDensity = DisplayMetrics.DENSITY_DEFAULT
                            decoded = BitmapFactory.decodeStream(stream, null, options)
                        } catch (e: IllegalArgumentException) {
                            Logger.warning("Unable to decode image.", e)
                        } finally {
                            // Closes the stream after either a decode or a logged failure.
                            Utils.closeQuietly(stream)
                        }
                        // Only a successful decode replaces the bitmap. A failed decode leaves it
                        // null.
                        if (decoded != null) {
                            // Resizes the decoded bitmap to the asset's declared width and height
                            // when needed, then stores it.
                            asset.bitmap = Utils.resizeBitmapIfNeeded(decoded, asset.width, asset.height)
                        }
                    }
                }

                return Unit
            }
        }
    }
}
