/*
 * Defines one suspend GET that fetches a full caller-supplied URL and parses the reply as
 * TwitterVideoData.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.retrofitOne;

import free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelOne.TwitterVideoData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface RetrofitServiceForTwitter {
    /**
     * Both the Authorization and x-guest-token headers come from the caller on every request; none
     * are fixed here.
     */
    @GET
    Object getvideos(@Url @NotNull String url, @Header("Authorization") @NotNull String authorization, @Header("x-guest-token") @NotNull String guestToken, @NotNull Continuation<? super TwitterVideoData> continuation);
}
