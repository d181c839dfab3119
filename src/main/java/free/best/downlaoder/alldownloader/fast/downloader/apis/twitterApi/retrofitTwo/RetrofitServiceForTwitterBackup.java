/*
 * Defines one suspend GET that loads an absolute URL and decodes the body as
 * TwitterVideoDataBackup.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.retrofitTwo;

import free.best.downlaoder.alldownloader.fast.downloader.apis.twitterApi.modelTwo.TwitterVideoDataBackup;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface RetrofitServiceForTwitterBackup {
    /**
     * Unlike the other Twitter services, this call sends no custom headers.
     */
    @GET
    Object getvideos(@Url @NotNull String url, @NotNull Continuation<? super TwitterVideoDataBackup> continuation);
}
