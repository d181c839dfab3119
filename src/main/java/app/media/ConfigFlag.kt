/*
 * Bundles several unrelated callback roles behind one class whose integer flagId picks its
 * behavior. getFlagValue switches on flagId to read one configuration value, which may be a
 * Boolean, String, Long or Int depending on the case. The companion holds one shared instance for
 * each id from 7 to 26. startCodec and the companion's createCodec work together to build,
 * configure and start a MediaCodec, releasing it if a step fails. The companion also builds
 * navigation back stack entries and looks up the weekly-new subscription price in the billing
 * cache.
 */
package app.media

import analytics.FlagRegistry
import analytics.FlagSupplier
import billing.BillingCache
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecConfiguration
import extractor.ExtractorSink
import extractor.SeekIndex
import extractor.TrackSink
import host.HostContext
import navigation.BackStackEntry
import navigation.Destination
import navigation.ViewModelStoreSource
import provider.InstanceProvider
import state.AparatExtractorState
import store.StoreProduct
import store.SubscriptionOffer
import tracing.Tracer
import video.ActionLambda
import video.ContentSlot

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import androidx.lifecycle.q_2

import com.obbetor.iap.billing.model.ErrorType
import com.obbetor.iap.billing.model.ProductPriceInfo
import com.google.android.gms.internal.measurement.I1_2
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.gms.internal.measurement.K1_2
import com.google.android.gms.internal.measurement.P1_2
import com.google.android.gms.internal.measurement.R1_2
import com.google.android.gms.internal.measurement.S1_2
import com.google.android.gms.internal.measurement.U1_2
import com.google.android.gms.internal.measurement.d1_2
import com.google.android.gms.internal.measurement.e2_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.f2
import com.google.android.gms.internal.measurement.g2_2
import com.google.android.gms.internal.measurement.h2_2
import com.google.android.gms.internal.measurement.i2_2
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.measurement.j2_2
import com.google.android.gms.internal.measurement.k1_2
import com.google.android.gms.internal.measurement.m1_2

import app.callbacks.BillingListener
import app.download.tasks2.DownloadTaskDao

import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID

/**
 * Shared implementation of several callbacks.
 * Each companion instance is selected by its [flagId]; [getFlagValue] returns the matching flag value.
 */
class ConfigFlag(val flagId: Int) :
    ExtractorSink,
    InstanceProvider,
    CodecAdapterFactory,
    FlagSupplier,
    ContentSlot {

    /**
     * Creates, configures and starts a codec for [request], releasing the codec if any step fails.
     */
    @Throws(IOException::class)
    override fun startCodec(request: CodecConfiguration): CodecAdapter {
        // codec stays null until createCodec returns, so if creation itself throws, the catch
        // blocks skip release and only rethrow.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(request)

            Tracer.begin("configureCodec")
            // MediaCodec must be configured before it is started; passing 0 as the flags
            // configures it as a decoder rather than an encoder.
            codec!!.configure(
                request.mediaFormat,
                request.surface,
                request.crypto,
                0,
            )
            Tracer.end()

            // Each stage gets its own trace section, so a slow configure and a slow start show up
            // separately.
            Tracer.begin("startCodec")
            codec.start()
            Tracer.end()

            // Only a codec that was both configured and started is handed to DownloadTaskDao, and
            // this method does not release it afterwards.
            return DownloadTaskDao(codec)
        } catch (e: IOException) {
            // Releasing frees the codec created above before the error reaches the caller, and the
            // original exception is rethrown unchanged.
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            // RuntimeException covers failures such as IllegalStateException or
            // IllegalArgumentException from configure and start, which get the same
            // release-and-rethrow handling as IOException.
            codec?.release()
            throw e
        }
    }

    /**
     * Sets the given byte buffer as the data source of [extractor].
     */
    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, fd: Any?) {
        // The Any? parameter is cast to ByteBuffer, so a null or any other type makes the cast
        // throw before the extractor is touched.
        extractor.setDataSource(ActionLambda(fd as ByteBuffer))
    }

    /**
     * Every instance rejects this call, whatever its flagId, so callers must not route
     * end-of-tracks notifications here.
     */
    override fun endTracks() {
        throw UnsupportedOperationException()
    }

    /**
     * Sets the given byte buffer as the data source of [retriever].
     */
    override fun setRetrieverSource(retriever: MediaMetadataRetriever, bList: Any?) {
        // The same cast rule as setExtractorSource applies: a null or non-ByteBuffer argument
        // throws before the retriever is touched.
        retriever.setDataSource(ActionLambda(bList as ByteBuffer))
    }

    override fun ignoreListener(seekIndex: SeekIndex) {
        throw UnsupportedOperationException()
    }

    /**
     * No TrackSink is ever produced and every call throws, so this object cannot serve as an
     * extractor output.
     */
    override fun track(index: Int, type: Int): TrackSink {
        throw UnsupportedOperationException()
    }

    /**
     * Returns the value of the current flag.
     *
     * @return The current value of the flag.
     */
    override fun getFlagValue(): Any? = when (flagId) {
        // The cast on the holder chain runs first, so a mismatched type there throws
        // ClassCastException before the Boolean is read.
        7 -> {
            val flagSource = j1_2.b.a.a as k1_2
            m1_2.b.get() as Boolean
        }
        // String cases return the stored text as-is, for example the comma-separated "_f,_v,_cmp"
        // list; splitting it into items is up to the caller.
        8 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            f1_2.a.h(
                14,
                "measurement.edpb.events_cached_in_no_data_mode",
                "_f,_v,_cmp",
            ).get() as String
        }
        // Int cases read a Long and narrow it with toInt(), which keeps only the low 32 bits:
        // 10000L becomes 10000, but 2147483648L would wrap to -2147483648.
        9 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            ((f1_2.a.f(
                68,
                10000L,
                "measurement.upload.max_conversions_per_day",
            ).get() as Long)).toInt()
        }
        10 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            f1_2.a.h(
                45,
                "measurement.sgtm.upload.backoff_http_codes",
                "404,429,503,504",
            ).get() as String
        }
        11 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            ((f1_2.a.f(
                42,
                10L,
                "measurement.sgtm.batch.retry_max_count",
            ).get() as Long)).toInt()
        }
        // Cases 12 and 13 return the Long without narrowing, so callers receive a Long here while
        // the neighboring numeric cases give an Int.
        12 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            f1_2.a.f(
                40,
                240000L,
                "measurement.sgtm.batch.long_queuing_threshold",
            ).get() as Long
        }
        13 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            f1_2.a.f(
                9,
                1000L,
                "measurement.upload.debug_upload_interval",
            ).get() as Long
        }
        14 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            f1_2.a.h(
                8,
                "measurement.config.url_scheme",
                "https",
            ).get() as String
        }
        15 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            ((f1_2.a.f(
                22,
                200L,
                "measurement.audience.filter_result_max_count",
            ).get() as Long)).toInt()
        }
        // Case 16 reads through P1_2 and R1_2 instead of the d1_2 and f1_2 pair used by most
        // cases, and it keeps its Long result.
        16 -> {
            val flags = FlagRegistry.flags
            P1_2.b.get()
            (R1_2.a.f(
                4,
                -1L,
                "measurement.test.long_flag",
            ).get() as Long)
        }
        17 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            ((f1_2.a.f(
                19,
                500L,
                "measurement.upload.max_event_parameter_value_length",
            ).get() as Long)).toInt()
        }
        18 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            ((f1_2.a.f(
                18,
                1L,
                "measurement.dma_consent.max_daily_dcu_realtime_events",
            ).get() as Long)).toInt()
        }
        19 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            f1_2.a.h(
                80,
                "measurement.rb.attribution.user_properties",
                "_npa,npa|_fot,fot",
            ).get() as String
        }
        20 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            ((f1_2.a.f(
                55,
                90L,
                "measurement.rb.attribution.client.min_time_after_boot_seconds",
            ).get() as Long)).toInt()
        }
        // Case 21 goes through the same f1_2 holder as the numeric cases but returns a Boolean.
        21 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            f1_2.a.b(
                10,
                "measurement.config.default_flag_values",
                true,
            ).get() as Boolean
        }
        // Cases 22 and 23 follow the shape of case 7: a typed cast on one holder chain, then a
        // Boolean read from another holder.
        22 -> {
            val flags = FlagRegistry.flags
            val flagSource = I1_2.b.a.a as J1_2
            K1_2.a.get() as Boolean
        }
        23 -> {
            val flags = FlagRegistry.flags
            val flagSource = e2_2.b.a.a as f2
            g2_2.a.get() as Boolean
        }
        // Case 24 pairs S1_2 with U1_2 and returns a Boolean.
        24 -> {
            val flags = FlagRegistry.flags
            S1_2.b.get()
            U1_2.a.b(
                7,
                "measurement.rb.attribution.enable_trigger_redaction",
                true,
            ).get() as Boolean
        }
        25 -> {
            val flags = FlagRegistry.flags
            d1_2.b.get()
            ((f1_2.a.f(
                71,
                100000L,
                "measurement.upload.max_events_per_day",
            ).get() as Long)).toInt()
        }
        else -> {
            // Any flagId outside 7 to 25 falls to this Boolean read, including 26 used by
            // defaultBooleanFlag and any id not created here.
            val flagSource = h2_2.b.a.a as i2_2
            j2_2.a.get() as Boolean
        }
    }

    /**
     * Flag definitions, ordered by flagId.
     */
    companion object {
        /**
         * Ids 7 through 25 map one-to-one to the cases in getFlagValue.
         */
        val cachedBooleanFlag = ConfigFlag(7)
        val edpbCachedEventsFlag = ConfigFlag(8)
        /** Controls the maximum number of conversions per day. */
        val maxConversionsPerDayFlag = ConfigFlag(9)
        /** HTTP codes that trigger sGTM backoff. */
        val sgtmBackoffHttpCodesFlag = ConfigFlag(10)
        /** sGTM batch retry attempt limit. */
        val sgtmBatchRetryMaxCountFlag = ConfigFlag(11)
        /** sGTM long-queuing threshold. */
        val sgtmBatchLongQueuingThresholdFlag = ConfigFlag(12)
        /** Debug upload interval. */
        val debugUploadIntervalFlag = ConfigFlag(13)
        /** Protocol scheme for config URL. */
        val configUrlSchemeFlag = ConfigFlag(14)
        /** Maximum audience filter result count. */
        val audienceFilterResultMaxCountFlag = ConfigFlag(15)
        /** Test long flag. */
        val testLongFlag = ConfigFlag(16)
        /** Maximum event-parameter value length. */
        val maxEventParameterValueLengthFlag = ConfigFlag(17)
        /** Maximum daily DMA-consent DCU realtime events. */
        val dmaConsentMaxDailyDcuFlag = ConfigFlag(18)
        /** Attribution user properties. */
        val attributionUserPropertiesFlag = ConfigFlag(19)
        /** Minimum seconds after boot for client attribution. */
        val attributionMinBootSecondsFlag = ConfigFlag(20)
        /** The default value of flags. */
        val defaultFlagValuesFlag = ConfigFlag(21)
        /**
         * Both of these return Boolean values read through their own holder chains, cases 22 and
         * 23.
         */
        val staticBooleanFlag = ConfigFlag(22)
        val staticToggleFlag = ConfigFlag(23)
        /** Enables trigger redaction in attribution. */
        val attributionTriggerRedactionFlag = ConfigFlag(24)
        /** Maximum number of events per day. */
        val maxEventsPerDayFlag = ConfigFlag(25)
        /**
         * Id 26 has no case of its own, so it gets the else branch of getFlagValue.
         */
        val defaultBooleanFlag = ConfigFlag(26)

        /**
         * Each call stamps the entry with a freshly generated random UUID string as its id, so
         * entries for the same destination and arguments stay distinguishable; the last
         * constructor argument is always null.
         */
        fun createBackStackEntry(
            context: HostContext?,
            destination: Destination,
            args: Bundle?,
            hostLifecycleState: q_2,
            viewModelStore: ViewModelStoreSource?,
        ): BackStackEntry =
            BackStackEntry(
                context,
                destination,
                args,
                hostLifecycleState,
                viewModelStore,
                UUID.randomUUID().toString(),
                null,
            )

        /**
         * Instantiates the codec by its exact component name from codecInfo rather than by MIME
         * type. If MediaCodec.createByCodecName throws IOException, startCodec has no codec to
         * release and just rethrows.
         */
        @Throws(IOException::class)
        fun createCodec(mediaInstance: CodecConfiguration): MediaCodec {
            val codecName: String = mediaInstance.codecInfo.name

            // The trace label includes the codec name, so creation time can be told apart per
            // codec.
            Tracer.begin("createCodec:$codecName")
            val mediaCodec: MediaCodec =
                MediaCodec.createByCodecName(codecName)
            Tracer.end()
            return mediaCodec
        }

        /**
         * Returns price details for the first subscription offer on the weekly-new base plan whose
         * offer id matches, or null after logging when none is found.
         */
        fun findWeeklyNewSubsProduct(offerId: String?): ProductPriceInfo? {
            try {
                val queryProductList = BillingCache.products()

                for (productInfo: StoreProduct in queryProductList) {
                    // Only products of type "subs" are scanned, and products whose offerDetails is
                    // null or empty are skipped.
                    if (productInfo.productType == "subs") {
                        if (!productInfo.offerDetails.isNullOrEmpty()) {
                            for (pricingInfo: SubscriptionOffer in productInfo.offerDetails) {
                                // A null offerId matches only offers with no id. With offers
                                // (weekly-new, "intro") and (weekly-new, null), passing null picks
                                // the second and passing "intro" picks the first.
                                val isOfferIdMatched = if (offerId != null) {
                                    pricingInfo.offerId == offerId
                                } else {
                                    pricingInfo.offerId == null
                                }

                                if (pricingInfo.basePlanId == "weekly-new" && isOfferIdMatched) {
                                    val pInfo = ProductPriceInfo()
                                    pInfo.title = productInfo.title
                                    pInfo.type = productInfo.productType
                                    pInfo.productId = productInfo.productId
                                    pInfo.basePlanId = pricingInfo.basePlanId
                                    // A null offer id is stored as an empty string in the result.
                                    pInfo.offerId = pricingInfo.offerId ?: ""
                                    // All price fields come from the first pricing phase; an empty
                                    // phase list makes first() throw NoSuchElementException, which
                                    // the catch turns into the not-found path.
                                    pInfo.price = pricingInfo.pricingPhases.pricingPhaseList.first().formattedPrice
                                    pInfo.priceMicro = pricingInfo.pricingPhases.pricingPhaseList.first().priceAmountMicros
                                    pInfo.currencyCode =
                                        pricingInfo.pricingPhases.pricingPhaseList.first().priceCurrencyCode
                                    pInfo.duration =
                                        pricingInfo.pricingPhases.pricingPhaseList.first().billingPeriod
                                    return pInfo
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }

            // Any exception from the cache read or the scan ends here with the same message as a
            // genuine miss, so the log always blames a missing product.
            AparatExtractorState.log(
                "SUBS Product Price not found for basePlanId = weekly-new, offerId = $offerId, because product is missing",
            )

            // The billing error is reported only when a purchase listener is registered, and null
            // is returned either way.
            if (BillingCache.purchaseListener != null) {
                BillingListener.logBillingError(ErrorType.PRODUCT_NOT_EXIST)
            }

            return null
        }
    }
}
