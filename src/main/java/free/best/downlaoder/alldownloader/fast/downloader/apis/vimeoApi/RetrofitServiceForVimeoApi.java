/*
 * Declares one suspend GET that fetches a URL supplied whole by the caller.
 */
package free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi;

import androidx.annotation.Keep;

import free.best.downlaoder.alldownloader.fast.downloader.apis.vimeoApi.vimeoModel.VimeoVideoData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

@Keep
public interface RetrofitServiceForVimeoApi {
    /**
     * Returning Response rather than the bare body lets the caller read the status and error body
     * instead of getting an exception on a non-2xx reply.
     */
    @GET
    Object extractVimeoVideoUrls(@Url @NotNull String url, @NotNull Continuation<? super Response<VimeoVideoData>> continuation);
}
