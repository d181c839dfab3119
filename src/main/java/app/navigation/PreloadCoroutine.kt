package app.navigation

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import app.compose.helpers.AppHelpers
import app.coroutines.ComposeHelper
import app.prefs2.AppPreferences
import app.ui3.LanguageScreenKt
import app.util.DeepLinkFlags
import app.util.DeepLinkUtils
import com.obbetor.iap.billing.model.ErrorType
import g0.b0_2
import g0.i0_2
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
) : suspend (De.D_2) -> Any? {

    override suspend fun invoke(scope: De.D_2): Any? {
        val firstArg = first
        val secondArg = second
        val thirdArg = third
        when (kind) {
            0 -> {
                val entries = (firstArg as b0_2<*>).value as Set<*>
                val navigator = secondArg as DialogNavigator
                val transitions = thirdArg as u0.n_2<*>

                for (entry in entries as Iterable<G2.k>) {
                    // Only entries found neither in the back stack list nor among the running
                    // transitions are passed to c.
                    if (!(navigator.b().e.a.value as List<*>).contains(entry) && !transitions.contains(entry)) {
                        navigator.b().c(entry)
                    }
                }

                return Unit
            }

            1 -> {
                // Only HOME applies the stored night mode.
                if (firstArg as ComposeHelper == ComposeHelper.HOME) {
                    val nightModeStatus = AppPreferences(secondArg as Context).getNightMode()
                    (thirdArg as i0_2).j(nightModeStatus)
                }
                return Unit
            }

            2 -> {
                val navigate = thirdArg as Function1<String, Any?>
                val activity = secondArg as Activity
                if ((firstArg as b0_2<*>).value as Boolean) {
                    val finalNavigationDone = LanguageScreenKt.startNavigationDone
                    // The shared flag is set before navigating, so later runs skip this block for
                    // as long as it stays true.
                    if (!finalNavigationDone.value) {
                        finalNavigationDone.value = true
                        if (!DeepLinkUtils.isOpenedFromNotification(activity) && !DeepLinkFlags.openHome) {
                            val deepLink = DeepLinkUtils.pendingDeepLink
                            val subjectId = deepLink?.subjectId
                            // A pending deep link with a non-empty subjectId goes to home instead
                            // of the launch route.
                            if (deepLink != null && subjectId != null && subjectId.length > 0) {
                                navigate.invoke("home")
                            } else {
                                val isFirstSession = AppPreferences(activity).getBoolean("isFirstSession", true)
                                val ordinal = AppHelpers.getLaunchType().ordinal
                                val destination: String
                                // Ordinals 0 and 1 lead to premium, and 2 and 3 lead to the
                                // language or start route. Any other ordinal throws.
                                if (ordinal != 0 && ordinal != 1) {
                                    if (ordinal != 2 && ordinal != 3) {
                                        throw fe.p_2(0)
                                    }
                                    // Example: with a default locale language of "en" the route is
                                    // "language/en/false".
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
                val inAppResult = thirdArg as De.t_2<Unit>
                val subscriptionResult = secondArg as De.t_2<Unit>
                val subscriptionIdsHolder = N4.a_2.a
                // An empty id list or a null client resolves subscriptionResult with Unit at once.
                // Otherwise the result goes to the M4.b_2 callback.
                if (!(subscriptionIdsHolder.value as List<*>).isEmpty()) {
                    val subscriptionIds = subscriptionIdsHolder.value as List<String>
                    val client = N4.a_2.c
                    if (client == null) {
                        h4.M_2.E("Billing client null while fetching All Subscription Products")
                        N4.a_2.d?.a(ErrorType.SERVICE_DISCONNECTED)
                        subscriptionResult.U(Unit)
                    } else {
                        val productList =
                            subscriptionIds.map { productId ->
                                h4.M_2.E("Subscription ProductId: $productId")
                                val productBuilder = A1.q_2()
                                productBuilder.a = productId
                                // This type string selects subscriptions. The loop below uses
                                // "inapp" for one-time products.
                                productBuilder.b = "subs"
                                productBuilder.b()
                            }
                        val paramsBuilder = h4.p_2()
                        paramsBuilder.b(productList)
                        val queryProductDetailsParams = paramsBuilder.a()
                        client.c(queryProductDetailsParams, M4.b_2(subscriptionResult, 1))
                    }
                } else subscriptionResult.U(Unit)

                val productIdsHolder = N4.a_2.b
                val outcome: Any?
                if (!(productIdsHolder.value as List<*>).isEmpty()) {
                    val productIds = productIdsHolder.value as List<String>
                    val client = N4.a_2.c
                    if (client == null) {
                        h4.M_2.E("Billing client null while fetching All In-App Products")
                        N4.a_2.d?.a(ErrorType.SERVICE_DISCONNECTED)
                        inAppResult.U(Unit)
                    } else {
                        val productList =
                            productIds.map { productId ->
                                h4.M_2.E("In-App Product Id: $productId")
                                val productBuilder = A1.q_2()
                                productBuilder.a = productId
                                productBuilder.b = "inapp"
                                productBuilder.b()
                            }
                        val paramsBuilder = h4.p_2()
                        paramsBuilder.b(productList)
                        val queryProductDetailsParams = paramsBuilder.a()
                        client.c(queryProductDetailsParams, M4.b_2(inAppResult, 0))
                    }
                    outcome = Unit
                } else {
                    // Here the outcome is whatever U returns. It is Unit on every other path.
                    outcome = inAppResult.U(Unit)
                }
                return outcome
            }

            else -> {
                val composition = firstArg as R3.j_2
                for (asset in (composition.c() as HashMap<*, *>).values as Collection<R3.B_2>) {
                    val bitmap = asset.f
                    val fileName = asset.d

                    if (bitmap == null) {
                        // Only data URLs with a base64 marker after the start are decoded. The
                        // payload is taken after the first comma, so "data:image/png;base64,XYZ"
                        // yields "XYZ".
                        if (fileName.startsWith("data:") && fileName.indexOf("base64,") > 0) {
                            try {
                                val encoded = fileName.substring(fileName.indexOf(',') + 1)
                                // Flag 0 is Base64.DEFAULT. Malformed input throws
                                // IllegalArgumentException, which the catch below logs.
                                val bytes = Base64.decode(encoded, 0)
                                val options = BitmapFactory.Options()
                                options.inScaled = true
                                // 160 is the platform's baseline density
                                // (DisplayMetrics.DENSITY_DEFAULT).
                                options.inDensity = 160
                                asset.f = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                            } catch (e: IllegalArgumentException) {
                                e4.d_2.c("data URL did not have correct base64 format.", e)
                            }
                        }
                    }

                    val context = secondArg as Context
                    val folder = thirdArg as String?

                    if (asset.f == null && folder != null) {
                        val stream: InputStream
                        try {
                            stream = context.assets.open(folder + fileName)
                        } catch (e: IOException) {
                            e4.d_2.c("Unable to open asset.", e)
                            // An asset that cannot be opened is skipped and its bitmap stays null.
                            continue
                        }
                        var decoded: Bitmap? = null
                        try {
                            val options = BitmapFactory.Options()
                            options.inScaled = true
                            options.inDensity = 160
                            decoded = BitmapFactory.decodeStream(stream, null, options)
                        } catch (e: IllegalArgumentException) {
                            e4.d_2.c("Unable to decode image.", e)
                        }
                        // Only a successful decode replaces asset.f. A failed decode leaves it
                        // null.
                        if (decoded != null) {
                            asset.f = e4.j_2.d(decoded, asset.a, asset.b)
                        }
                    }
                }

                return Unit
            }
        }
    }
}
