/*
 * Resolves a TikTok link to video data by trying a fixed, ordered list of providers and returning
 * the first non-null result. Each provider wraps a suspend fetch built per call around the link:
 * three HTTP endpoints whose responses pass through the response mapper, then the scraper.
 * tryProvider runs one provider and turns both exceptions and null responses into null, logging
 * analytics events. Cancellation is rethrown rather than treated as a provider failure.
 */
package tiktok

import app.util.AnalyticsUtils
import android.content.Context
import android.net.Uri
import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapTokenGenerator
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok.TikTokApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok.TikTokResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import java.util.concurrent.CancellationException
import app.download.media.TikTokExtractor

class TikTokFetcher(
    private val tikTokApiService: TikTokApiService,
    private val tikTokScraper: TikTokExtractor
) {
    /**
     * These hosts are read inside the fetch lambdas when they run, not when the list is built, so
     * any reassignment affects every later request.
     */
    companion object {
        /** Provider hosts; settable so a run can point them at a local server. */
        @JvmStatic var tikwmNodeBaseUrl = "https://api-node-us.tikwm.com/"
        @JvmStatic var tikwmBaseUrl = "https://www.tikwm.com/"
    }

    // We use standard Result for success/failure state
    suspend fun fetchVideo(context: Context, url: String): Result<VideoApiData?> {
        // Encoded once so the link's own query characters don't split the outer query string; the
        // scraper receives the raw url instead.
        val encBu = Uri.encode(url)

        // List order is the fallback order: a provider runs only if every earlier one returned
        // null or threw.
        val apiProviders = listOf(
            Provider("tiktok_api_one") {
                TikTokResponseMapper.toVideoApiData(context, tikTokApiService.getTwo("${tikwmNodeBaseUrl}?url=$encBu&sender_device=pc&hd=1"))
            },
            Provider("tiktok_api_two") {
                TikTokResponseMapper.toVideoApiData(context, tikTokApiService.getOne("${tikwmBaseUrl}api/?url=$encBu&hd=1"))
            },
            Provider(
                "tiktok_api_three",
                snapApi = true
            ) {
                // Generate Snap API specific headers and token
                val snapUrl = "${SnapApiService.baseUrl}v1/tiktok?url=$encBu"
                val clientId = "YOUR_SNAP_CLIENT_ID"
                val userAgent = "Ktor client"
                val contentType = "application/json; charset=utf-8"
                val host = "api.snapx.info"

                // A new token is generated on every attempt, never reused across calls.
                val token = SnapTokenGenerator.generate()

                TikTokResponseMapper.fromSnapResponse(context, tikTokApiService.getSnapTiktok(clientId, token, userAgent, host, contentType, snapUrl))
            },

            Provider("tiktok_inshot") {
                // A failed Result becomes null here, so the loop treats a scraper error like any
                // other empty provider.
                val result = tikTokScraper.fetchVideoData(context, url)
                result.getOrNull()
            }
        )

        // Providers run one after another; the first non-null data stops the loop, so later
        // providers are never called.
        for (provider in apiProviders) {
            val data = tryProvider(provider, url)

            if (data != null) {
                AnalyticsUtils.logEvent("tiktok_found")
                return Result.success(data)
            }
        }

        // If all fail
        AnalyticsUtils.logEvent("tiktok_fail")
        // Reached only when all four providers returned null.
        return Result.failure(Exception("All TikTok APIs failed"))
    }

    suspend fun tryProvider(
        provider: Provider,
        url: String
    ): VideoApiData? {
        if (provider.snapApi) {
            AnalyticsUtils.logApiStep("snap_api", "tiktok", "request")
        }
        // Exceptions and null data produce the same outcome, null; they differ only in log level.
        val result = try {
            val data = provider.fetch()
            if (data != null) {
                AnalyticsUtils.logEvent("${provider.name}_success")
                data
            } else {
                Log.w("MainActivityTAG", "TikTok ${provider.name} invalid response for $url")
                AnalyticsUtils.logEvent("${provider.name}_fail")
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("MainActivityTAG", "TikTok ${provider.name} failed for $url", e)
            AnalyticsUtils.logEvent("${provider.name}_fail")
            null
        }
        // Paired with the request step above, so every Snap attempt logs exactly one outcome.
        if (provider.snapApi) {
            AnalyticsUtils.logApiStep("snap_api", "tiktok", if (result != null) "success" else "failed")
        }
        return result
    }
}
