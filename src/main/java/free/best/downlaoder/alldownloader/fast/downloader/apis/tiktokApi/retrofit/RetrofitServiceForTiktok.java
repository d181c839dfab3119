/*
 * Declares Retrofit GET calls written as Kotlin suspend functions, each taking a caller-built
 * absolute URL and decoding the reply into its own TikTok response model. The trailing
 * Continuation marks the suspend form, so Retrofit resumes it with the parsed body, and the Object
 * return is the coroutine result.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit;

import free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodFour.GetDataTiktokMethodFour;
import free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodOne.TiktokVideo;
import free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodThree.GetDataTiktokMethodThree;
import free.best.downlaoder.alldownloader.fast.downloader.apis.tiktokApi.retrofit.tiktok.tiktokMethodTwo.GetDataTiktokMethodTwo;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface RetrofitServiceForTiktok {

    @GET
    Object getVideoMethodOne(@Url @NotNull String url, @Header("User-Agent") @NotNull String userAgent, @NotNull Continuation<? super TiktokVideo> continuation);

    @GET
    Object getVideoMethodThree(@Url @NotNull String url, @Header("User-Agent") @NotNull String userAgent, @NotNull Continuation<? super GetDataTiktokMethodThree> continuation);

    @GET
    Object getVideoMethodTwo(@Url @NotNull String url, @Header("User-Agent") @NotNull String userAgent, @NotNull Continuation<? super GetDataTiktokMethodTwo> continuation);

    /**
     * Only this call also sends an api-key header, ahead of the User-Agent.
     */
    @GET
    Object getVideoMethodFour(@Url @NotNull String url, @Header("api-key") @NotNull String apiKey, @Header("User-Agent") @NotNull String userAgent, @NotNull Continuation<? super GetDataTiktokMethodFour> continuation);
}
