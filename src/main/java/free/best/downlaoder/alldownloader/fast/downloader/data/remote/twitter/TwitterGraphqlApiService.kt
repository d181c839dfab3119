/*
 * Declares the Retrofit calls for the Twitter API: activate a guest token with a bearer token,
 * then fetch a tweet from a full URL sending both tokens as headers.
 */
package free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface TwitterGraphqlApiService {

    @GET
    suspend fun getTweet(
        @Url url: String,
        @Header("Authorization") bearerToken: String,
        @Header("x-guest-token") guestToken: String
    ): TwitterGraphqlResponse

    @POST("1.1/guest/activate.json")
    suspend fun activateGuestToken(
        @Header("Authorization") bearerToken: String
    ): TwitterGuestTokenResponse
}
