/*
 * Resolves a tweet link into VideoApiData by trying the GraphQL path first and falling back to the
 * Snap service only when that path returns a failure. Each path catches its own errors and returns
 * a Result, so callers see a thrown exception only for coroutine cancellation. The GraphQL path
 * needs three things in order: a tweet id from the URL, a bearer token, and then a guest token
 * obtained with that bearer. A missing piece ends it early. Analytics events are logged along both
 * paths.
 */
package app.video

import app.util.AnalyticsUtils
import android.net.Uri
import android.util.Log
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapTokenGenerator
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapTwitterResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterBearerTokenFetcher
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterGraphqlApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterGraphqlResponseMapper
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterGraphqlUrlBuilder
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Twitter/X video fetching via two strategies:
 *  1. GraphQL API (direct)
 *  2. Snap API fallback (https://api.snapx.info/v1/twitter)
 */
class TwitterVideoRepository(
    val twitterGraphqlApiService: TwitterGraphqlApiService,
    val twitterBearerTokenFetcher: TwitterBearerTokenFetcher,
    val snapApiService: SnapApiService
) {

    suspend fun resolveVideo(input: String): Result<VideoApiData> {
        val normalizedInput = input.trim()

        // Trimming happens before the domain rewrite, so both strategies receive the same trimmed
        // URL in twitter.com form.
        val normalizedUrl = TwitterUrlParser.normalizeUrl(normalizedInput)

        // 1. GraphQL API
        val graphqlResult = fetchViaGraphql(normalizedUrl)
        if (graphqlResult.isSuccess) {
            AnalyticsUtils.logEvent("twitter_found")
            return graphqlResult
        }
        // Every GraphQL failure reaches here, including a URL with no tweet id, so such input is
        // still sent to the Snap service.
        Log.w("MainActivityTAG", "Twitter GraphQL failed for $normalizedUrl, trying Snap API")

        // 2. Snap API fallback
        return fetchViaSnapApi(normalizedUrl)
    }

    suspend fun fetchViaGraphql(normalizedUrl: String): Result<VideoApiData> {
        return try {
            // The return inside run exits fetchViaGraphql itself with the failure, not just the
            // run block.
            val tweetId = TwitterUrlParser.extractTweetId(normalizedUrl)
                ?: run {
                    AnalyticsUtils.logEvent("twitter_graphql_fail")
                    return Result.failure(IllegalArgumentException("Invalid Twitter URL"))
                }
            // Only the bearer lookup is moved to the IO dispatcher; a null result is treated as a
            // missing token.
            val bearerToken = withContext(Dispatchers.IO) {
                twitterBearerTokenFetcher.fetchBearerToken()
            } ?: run {
                AnalyticsUtils.logEvent("twitter_graphql_fail")
                return Result.failure(IllegalStateException("Twitter bearer token not found"))
            }
            // A null guest_token falls back to an empty string, so the single isBlank check below
            // covers both null and blank values.
            val guestToken = twitterGraphqlApiService.activateGuestToken(
                "Bearer $bearerToken"
            ).guest_token ?: ""
            if (guestToken.isBlank()) {
                AnalyticsUtils.logEvent("twitter_graphql_fail")
                return Result.failure(IllegalStateException("Twitter guest token not found"))
            }

            // The tweet request carries both the bearer and the guest token; a null from the
            // mapper is reported as a failure Result rather than thrown.
            val response = twitterGraphqlApiService.getTweet(
                TwitterGraphqlUrlBuilder.buildTweetUrl(tweetId),
                "Bearer $bearerToken",
                guestToken
            )
            val parsed = TwitterGraphqlResponseMapper.toVideoApiData(response)
            if (parsed != null) {
                AnalyticsUtils.logEvent("twitter_graphql_success")
                Result.success(parsed)
            } else {
                Log.w("MainActivityTAG", "Twitter GraphQL invalid response for $normalizedUrl")
                AnalyticsUtils.logEvent("twitter_graphql_fail")
                Result.failure(IllegalStateException("Twitter GraphQL failed"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("MainActivityTAG", "Twitter GraphQL failed for $normalizedUrl", e)
            AnalyticsUtils.logEvent("twitter_graphql_fail")
            Result.failure(e)
        }
    }

    suspend fun fetchViaSnapApi(normalizedUrl: String): Result<VideoApiData> {
        AnalyticsUtils.logApiStep("snap_api", "twitter", "request")
        val result = try {
            // The URL is percent-encoded because it travels as a query parameter of the Snap
            // endpoint.
            val endpointFinalURL = "${SnapApiService.baseUrl}v1/twitter?url=${Uri.encode(normalizedUrl)}"
            val token = SnapTokenGenerator.generate()
            val response = snapApiService.requestSnapTwitter(
                "YOUR_SNAP_APP_ID",
                token,
                "Ktor client",
                "api.snapx.info",
                "application/json; charset=utf-8",
                endpointFinalURL
            )
            val parsed = SnapTwitterResponseMapper.toVideoApiData(response)
            if (parsed != null) {
                Result.success(parsed)
            } else {
                // The warning records status_code and the playlist count to show why mapping gave
                // no result.
                Log.w(
                    "MainActivityTAG",
                    "Twitter Snap API invalid response for $normalizedUrl: " +
                        "status_code=${response.status_code}, playlists=${response.data.playlists.size}"
                )
                Result.failure(IllegalStateException("Twitter Snap API failed"))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("MainActivityTAG", "Twitter Snap API failed for $normalizedUrl", e)
            Result.failure(e)
        }

        // These events run after the try, so a success, an unmappable response and a thrown
        // exception each log the same three events. "twitter_fail" is logged only here, and
        // "twitter_found" is logged here or in resolveVideo's GraphQL branch.
        AnalyticsUtils.logEvent(if (result.isSuccess) "twitter_snap_success" else "twitter_snap_fail")
        AnalyticsUtils.logApiStep("snap_api", "twitter", if (result.isSuccess) "success" else "failed")
        AnalyticsUtils.logEvent(if (result.isSuccess) "twitter_found" else "twitter_fail")

        return result
    }

}
