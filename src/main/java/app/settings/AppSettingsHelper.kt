/*
 * AppSettingsHelper implements many listener, logger and lookup interfaces. Most callbacks have
 * empty bodies, and the real logic sits in a few methods. checkStatus combines an identifier count
 * and a limit from an AdSessionManager into a three-way status. parseSettings turns a settings
 * JSON object into SettingsData, with defaults for most keys. The identifier lookups delegate to
 * IdentifierLookup. The companion encodes protocol lists, builds path and back-stack objects, and
 * looks up the "weekly-new" subscription price from BillingRepository, reporting PRODUCT_NOT_EXIST
 * when it is not found. errorContextKind only changes toString.
 */
package app.settings

import app.main.callbacks.PurchaseListener
import adsession.AdSessionManager
import adsession.IdentifierLookup
import adsession.PermissionResult
import adsession.SerializerHolder
import render.AdPhaseRenderer
import billingrepo.BillingRepository
import J2.d_2
import eventlistener.EventListener
import errorlog.ErrorLogger
import reports.ReportSender
import reports.Sink
import events.Event
import permissions.PermissionHandler
import settingsmodel.FeatureFlags
import settingsmodel.SettingsData
import settingsmodel.SettingsSource
import webfetch.WebFetchHelper
import lf.g_2
import lf.j_2
import lf.x_2
import We.G_2
import billinglog.BillingLogger
import h4.i_2
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import com.obbetor.iap.billing.model.ErrorType
import com.obbetor.iap.billing.model.ProductPriceInfo
import com.google.android.gms.internal.ads.nD
import com.google.android.gms.internal.ads.pD
import com.google.android.gms.internal.ads.qD
import java.io.File
import java.util.UUID
import kotlin.coroutines.f_2
import org.json.JSONObject

class AppSettingsHelper(val errorContextKind: Int) :
    AdSessionManager, SerializerHolder, ErrorLogger, EventListener, ReportSender,
    pD, SettingsSource, WebFetchHelper, f_2, PermissionHandler {

    override fun onEvent(event: Event) {}

    // Status is 0 when both values are zero, -1 when the count is not below the limit, else 1.
    override fun checkStatus(
        context: Context,
        attribId: String,
        provider: AdSessionManager
    ): PermissionResult {
        val result = PermissionResult()
        // The lookup flag depends on the count: a zero count asks getIdentifier with true, any
        // other count with false. Example: count 3, limit 5 gives 1; count 5, limit 5 gives -1;
        // count 0, limit 2 gives 1.
        result.count = provider.getIdentifierCount(context, attribId)
        val limit: Int
        if (result.count != 0) {
            result.limit = provider.getIdentifier(context, attribId, false)
            limit = result.limit
        } else {
            result.limit = provider.getIdentifier(context, attribId, true)
            limit = result.limit
        }
        if (result.count == 0 && limit == 0) {
            result.status = 0
        } else if (result.count >= limit) {
            result.status = -1
        } else {
            result.status = 1
        }
        return result
    }

    override fun onAlert(event: Event) {}

    override fun getTime(): Long {
        return System.currentTimeMillis()
    }

    override fun onRemove(key: Any?, event: Event) {}

    override fun onSave(key: Any?, event: Event) {}

    override fun toString(): String {
        // Only kind 20 gets a fixed name; defaultInstance uses 7 and so falls back to the default
        // Object string.
        return when (errorContextKind) {
            20 -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    override fun onFailure(o: Any?, e: Throwable) {

    }

    override fun parseSettings(manager: AppSettingsHelper, json: JSONObject): SettingsData {
        // Missing numeric keys fall back to the defaults shown, so an empty "features" object
        // still yields complete settings.
        val settingsVersion = json.optInt("settings_version", 0)
        val cacheDuration = json.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDuration = json.optInt("on_demand_backoff_step_duration_seconds", 60)

        val session = if (json.has("session")) {
            val sessionObj = json.getJSONObject("session")
            val maxCustomExceptionEvents = sessionObj.optInt("max_custom_exception_events", 8)
            AdPhaseRenderer(maxCustomExceptionEvents)
        } else {
            // With no "session" key, an empty object is read, so the maximum always falls back to
            // 8.
            val sessionObj = JSONObject()
            val max_custom_exception_events =
                sessionObj.optInt("max_custom_exception_events", 8)

            AdPhaseRenderer(max_custom_exception_events)
        }
        // "features" is required: getJSONObject throws JSONException when it is absent, unlike the
        // optional keys above.
        val featuresObj = json.getJSONObject("features")
        val persistent = featuresObj.optBoolean("collect_reports", true)
        val dismiss = featuresObj.optBoolean("collect_anrs", false)
        val immutable = featuresObj.optBoolean("collect_build_ids", false)
        val features = FeatureFlags(persistent, dismiss, immutable)
        // An explicit "expires_at" is used as is; otherwise expiry is now plus cacheDuration
        // seconds, so the default 3600 gives 3,600,000 ms ahead.
        val expiresAtMillis = if (json.has("expires_at")) json.optLong("expires_at") else System.currentTimeMillis() + 1000L * cacheDuration.toLong()
        return SettingsData(expiresAtMillis, session, features, onDemandUploadRatePerMinute, onDemandBackoffBase, onDemandBackoffStepDuration)
    }

    override fun getIdentifier(
        context: Context,
        bucket: String,
        dbget: Boolean
    ): Int {
        return IdentifierLookup.getIdentifier(context, bucket, dbget)
    }

    override fun l(source: qD, sequence: CharSequence): Iterator<*> {
        return nD(source, sequence)
    }

    override fun getIdentifierCount(context: Context, bucket: String): Int {
        return IdentifierLookup.getIdentifierCount(context, bucket)
    }

    override fun onSink(localChildYelp: Sink) {}

    override fun onTag(s: String) {}

    override fun onValue(key: Any?, event: Event) {}

    override fun finish() {
    }

    override fun onDebug(obj: Any?, s: String) {
    }

    override fun onWarning(trm: Throwable) {
    }

    override fun onDebugMessage(message: String) {
    }

    override fun onMessage(msg: String) {
    }

    override fun onError(trm: Throwable) {
    }

    /**
     * GET_SIGNATURES requests the signing certificates; getPackageInfo throws
     * NameNotFoundException for a package that is not installed.
     */
    fun getPackageSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        return packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        ).signatures
    }

    companion object {
        /**
         * Drops every HTTP_1_0 entry, keeps the order of the rest, and maps each kept protocol to
         * its a string.
         */
        fun getProtocolNames(protocols: List<G_2>): ArrayList<String> {
            val result = ArrayList<G_2>()
            for (protocol in protocols) {
                if (protocol === G_2.HTTP_1_0) continue
                result.add(protocol)
            }
            val out = ArrayList<String>(result.size)
            for (item in result) {
                out.add((item as G_2).a)
            }
            return out
        }
        val defaultInstance = AppSettingsHelper(7)
        @JvmStatic
        fun encodeProtocols(protocols: List<G_2>): ByteArray {
            // For each name, passes its length to b0 and the text to h0 on a fresh g_2 buffer,
            // then reads back sink.b bytes as the result.
            val sink = g_2()
            for (protocol in getProtocolNames(protocols)) {
                sink.b0(protocol.length)
                sink.h0(protocol)
            }
            return sink.readByteArray(sink.b)
        }

        fun newBackStackEntry(
            compositionContext: d_2,
            destination: G2.x_2,
            arguments: Bundle?,
            hostLifecycleState: androidx.lifecycle.q_2,
            navViewModel: G2.q_2?
        ): G2.k {
            // Each call creates a fresh random UUID string as the entry id and passes null as the
            // final argument.
            val id = UUID.randomUUID().toString()
            return G2.k(
                compositionContext,
                destination,
                arguments,
                hostLifecycleState,
                navViewModel,
                id,
                null
            )
        }

        /**
         * Writes the string into a new g_2 buffer and lets mf.c_2.d build the path from it with
         * false; defaultSeparator is not passed on.
         */
        fun stringToPath(string: String): x_2 {
            val defaultSeparator: j_2 = mf.c_2.a
            val buffer = g_2()
            buffer.h0(string)
            return mf.c_2.d(buffer, false)
        }

        fun fileToPath(file: File): x_2 {
            val separator: String = x_2.b
            return stringToPath(file.toString())
        }

        /**
         * Scans only products of type "subs" for an offer on base plan "weekly-new" whose offer id
         * matches. A null offerId matches only offers whose id is null. The first match is
         * returned, priced from its first pricing phase.
         */
        fun getWeeklyNewProductPrice(offerId: String?): ProductPriceInfo? {
            var productPriceInfo: ProductPriceInfo? = null
            try {
                val productDetails = BillingRepository.productDetails()
                for (productDetail in productDetails) {
                    if ("subs" == productDetail.d) {
                        val subscriptionOfferDetails = productDetail.h
                        subscriptionOfferDetails?.let {
                            for (offerDetails in subscriptionOfferDetails) {
                                val isOfferPresent = if (offerId != null) {
                                    offerDetails.b == offerId
                                } else {
                                    offerDetails.b == null
                                }
                                val basePlanId = offerDetails.a
                                val pricingPhases = offerDetails.d
                                if (basePlanId == "weekly-new" && isOfferPresent) {
                                    val productPrice = ProductPriceInfo()
                                    productPrice.title = productDetail.e
                                    productPrice.type = productDetail.d
                                    productPrice.productId = productDetail.c
                                    productPrice.basePlanId = basePlanId
                                    // A null offer id is stored as an empty string.
                                    productPrice.offerId = offerDetails.b ?: ""

                                    val phaseList: ArrayList<i_2> = pricingPhases.a
                                    // first() throws on an empty phase list; the catch below
                                    // swallows that, so the call then ends as not found.
                                    productPrice.price = phaseList.first().a

                                    val pricingPhaseList: ArrayList<i_2> =
                                        pricingPhases.a
                                    val amountMicros =
                                        pricingPhaseList.first().b
                                    productPrice.priceMicro = amountMicros.toLong()

                                    val currencyCode =
                                        pricingPhaseList.first().c
                                    productPrice.currencyCode = currencyCode
                                    val billingPeriod =
                                        pricingPhaseList.first().d
                                    productPrice.duration = billingPeriod
                                    return productPrice
                                }
                            }
                        }
                    }
                }
            } catch (exception: Exception) {

            }

            // Reached only when no match was returned: logs the miss, notifies the purchase
            // listener if one is set, and returns null.
            BillingLogger.log(
                "SUBS Product Price not found for basePlanId = weekly-new, offerId = ${offerId}, because product is missing"
            )
            val listener: PurchaseListener? = BillingRepository.purchaseListener
            listener?.onBillingError(ErrorType.PRODUCT_NOT_EXIST)
            return productPriceInfo
        }

        @JvmStatic
        val isDalvikVm: Boolean
            get() = "Dalvik" == System.getProperty("java.vm.name")

        @Volatile
        var cachedInstance: AppSettingsHelper? = null

        var sharedInstance: AppSettingsHelper? = null
    }
}
