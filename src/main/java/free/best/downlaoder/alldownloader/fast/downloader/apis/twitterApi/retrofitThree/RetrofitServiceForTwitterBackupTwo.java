/*
 * Defines one suspend GET that loads a caller-given absolute URL and decodes it into
 * TwitterDataBackupTwo, a model from the core package.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.retrofitThree;

import free.best.downlaoder.alldownloader.fast.downloader.core.apis.twitterApi.modelThree.TwitterDataBackupTwo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface RetrofitServiceForTwitterBackupTwo {
    /**
     * Sends the caller's Authorization and x-guest-token values as headers on each call.
     */
    @GET
    Object getvideos(@Url @NotNull String url, @Header("Authorization") @NotNull String authorization, @Header("x-guest-token") @NotNull String guestToken, @NotNull Continuation<? super TwitterDataBackupTwo> continuation);
}
