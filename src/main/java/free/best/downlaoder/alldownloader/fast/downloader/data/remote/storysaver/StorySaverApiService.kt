package free.best.downlaoder.alldownloader.fast.downloader.data.remote.storysaver

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * Retrofit API for Instagram story / highlights / reels media.
 *
 * GET only. [input] is the query parameter (share URL); [userAgent] is sent as the User-Agent header.
 * The response is converted into List<[StorySaverMediaItem]>.
 */
interface StorySaverApiService {
    /**
     * Relative path, resolved against the Retrofit base URL. Retrofit URL-encodes the share URL
     * into the input query value.
     */
    @GET("get-medias")
    suspend fun getMedias(
        @Query("input") input: String,
        @Header("User-Agent") userAgent: String
    ): List<StorySaverMediaItem>
}
