/*
 * Builds one dependency per call, picking the recipe by the integer providerId fixed at
 * construction, and gets each ingredient by calling get() on other providers held by the
 * AppComponent. Together the branches form layered chains: a view model over use cases, use cases
 * over repositories, repositories over Retrofit service interfaces, and services over Retrofit
 * instances. Each Retrofit recipe builds its own OkHttpClient with 60 second timeouts and a
 * lenient Gson converter, so the clients share no connection pool. Every service and Retrofit
 * branch passes its result to track before returning it, and an id outside 0..26 raises
 * AssertionError.
 */
package app.di

import app.ads.AdTracker
import app.download2.DownloadingRepoImpl
import app.download2.MovieRepository
import app.download2.ShortsRepository
import app.download2.StreamMoviesRepository
import app.download2.VideoDetailsRepository
import app.inject.Provider
import app.interceptor.RequestInterceptor
import app.usecase.GetMoviesUseCase
import app.usecase.GetShortsVideosUseCase
import app.usecase.GetVideoDetailUseCase
import app.usecase.StreamMoviesUseCase
import app.usecase.VideoUrlResolver
import app.util.track
import app.viewmodel.AppViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi.ApiServiceAllVideoApi
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.allVideoApi.LogApi
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.downloadURL.ApiServiceDownloadURL
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.snapApi.ApiServiceSnap
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.MovieApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.ShortsApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.StreamMoviesApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.VideoDetailsApiService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Builds the component's dependency selected by providerId.
class SwitchingProvider(val component: AppComponent, val providerId: Int) : Provider<Any> {
    /**
     * Each call runs the selected recipe again, so this method does not cache anything itself;
     * whether callers get a shared instance depends on how the component wraps this provider. The
     * return type is Any, so every consumer has to cast the result.
     */
    override fun get(): Any {
        return when (providerId) {
            0 -> {
                // The casts in this branch expect exactly the types built by branches 1, 5, 9 and
                // 13. If the component field returns anything else, get() throws
                // ClassCastException here instead of at compile time.
                val shortsVideosUseCase = component.shortsVideosUseCase.get() as GetShortsVideosUseCase
                val moviesUseCase = component.moviesUseCase.get() as GetMoviesUseCase
                val videoDetailUseCase1 = component.videoDetailUseCase.get() as GetVideoDetailUseCase
                val streamMoviesUseCase = component.streamMoviesUseCase.get() as StreamMoviesUseCase
                // The four use cases are passed in the same order as they are fetched. The
                // constructor's parameter order must keep matching that order.
                AppViewModel(shortsVideosUseCase, moviesUseCase, videoDetailUseCase1, streamMoviesUseCase)
            }
            1 -> {
                val shortsRepository = component.shortsRepository.get() as ShortsRepository
                // Asking for the repository through the component goes through whatever scoping
                // the component applies, rather than calling branch 2 directly.
                GetShortsVideosUseCase(shortsRepository)
            }
            2 -> {
                val shortsApiService = component.shortsApi.get() as ShortsApiService
                ShortsRepository(shortsApiService)
            }
            3 -> {
                val retrofit = component.shortsRetrofit.get() as Retrofit
                // Retrofit.create returns a runtime proxy that implements the interface from its
                // annotations, using the base URL and converter of the Retrofit instance that
                // component.shortsRetrofit returns.
                val apiService = retrofit.create(ShortsApiService::class.java)
                // The proxy is passed to track before it is returned, so the caller only receives
                // it after that call has completed.
                track(apiService)
                apiService
            }
            4 -> {
                // A fresh OkHttpClient is created and then rebuilt through newBuilder. Each
                // Retrofit branch therefore gets its own dispatcher and connection pool.
                val builder = OkHttpClient().newBuilder()
                // Connect, read and write timeouts are each set to 60 seconds. A stalled request
                // can wait up to a minute in each phase before it fails.
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                val client = builder.build()
                // Lenient mode makes Gson accept JSON that strict parsing would reject, such as
                // unquoted names or single-quoted strings.
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://dummy.com/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                // The Retrofit instance is built before track is called. An invalid base URL
                // therefore throws from build() before track runs.
                track(retrofit)
                retrofit
            }
            5 -> {
                val movieRepository = component.movieRepository.get() as MovieRepository
                GetMoviesUseCase(movieRepository)
            }
            // This branch mirrors branch 2, but for MovieApiService.
            6 -> {
                val movieApiService = component.movieApi.get() as MovieApiService
                MovieRepository(movieApiService)
            }
            7 -> {
                val retrofit = component.movieRetrofit.get() as Retrofit
                val apiService = retrofit.create(MovieApiService::class.java)
                track(apiService)
                apiService
            }
            // This client setup is identical to branch 4. Changing the timeouts or converter in
            // one branch does not change the other.
            8 -> {
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                val client = builder.build()
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://dummy.com/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                track(retrofit)
                retrofit
            }
            9 -> {
                val videoDetailsRepository = component.videoDetailsRepository.get() as VideoDetailsRepository
                GetVideoDetailUseCase(videoDetailsRepository)
            }
            10 -> {
                val videoDetailsApiService = component.videoDetailsApi.get() as VideoDetailsApiService
                VideoDetailsRepository(videoDetailsApiService)
            }
            // The service proxy built here uses the Retrofit from component.videoDetailsRetrofit,
            // whose recipe in branch 12 is the only one that adds
            // app.download.media.hostOverrideInterceptor.
            11 -> {
                val retrofit = component.videoDetailsRetrofit.get() as Retrofit
                val apiService = retrofit.create(VideoDetailsApiService::class.java)
                track(apiService)
                apiService
            }
            12 -> {
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                // An application interceptor sees every request this client sends, before OkHttp
                // follows redirects or retries. So it can rewrite requests made against the
                // metadata base URL below.
                builder.addInterceptor(app.download.media.hostOverrideInterceptor)
                val client = builder.build()
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://www.dailymotion.com/player/metadata/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                track(retrofit)
                retrofit
            }
            13 -> {
                val streamMoviesRepository = component.streamMoviesRepository.get() as StreamMoviesRepository
                StreamMoviesUseCase(streamMoviesRepository)
            }
            14 -> {
                val streamMoviesApiService = component.streamMoviesApi.get() as StreamMoviesApiService
                StreamMoviesRepository(streamMoviesApiService)
            }
            // The stream movies service is created from component.streamMoviesRetrofit, the only
            // chain here whose client gets a RequestInterceptor (branch 16).
            15 -> {
                val retrofit = component.streamMoviesRetrofit.get() as Retrofit
                val apiService = retrofit.create(StreamMoviesApiService::class.java)
                track(apiService)
                apiService
            }
            16 -> {
                // The interceptor is constructed per build, so each client built by this branch
                // has its own RequestInterceptor instance.
                val bodyLoggingInterceptor = RequestInterceptor()
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                // It is added after the timeouts are set. Interceptor order only matters relative
                // to other interceptors, and this client has just this one.
                builder.addInterceptor(bodyLoggingInterceptor)
                val client = builder.build()
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://dummy.com/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                track(retrofit)
                retrofit
            }
            17 -> {
                val movieRepository2 = component.downloadingRepository.get() as DownloadingRepoImpl
                // VideoUrlResolver gets the cast DownloadingRepoImpl rather than an interface
                // type. Any replacement binding must still be that concrete class.
                VideoUrlResolver(movieRepository2)
            }
            18 -> {
                // DownloadingRepoImpl needs four separate services, each backed by its own
                // Retrofit and client: branches 19/20, 21/22, 23/24 and 25/26.
                val apiService = component.apiServiceDownloadURL.get() as ApiServiceDownloadURL
                val apiServiceAllVideoApi = component.apiServiceAllVideo.get() as ApiServiceAllVideoApi
                val apiServiceSnap = component.apiServiceSnap.get() as ApiServiceSnap
                val logApi = component.logApi.get() as LogApi
                // The arguments follow the constructor's order: download URL, all-video, snap,
                // log.
                DownloadingRepoImpl(apiService, apiServiceAllVideoApi, apiServiceSnap, logApi)
            }
            19 -> {
                val retrofit = component.downloadUrlRetrofit.get() as Retrofit
                val apiService = retrofit.create(ApiServiceDownloadURL::class.java)
                track(apiService)
                apiService
            }
            20 -> {
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                val client = builder.build()
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://api.v02.savethevideo.com/tasks/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                track(retrofit)
                retrofit
            }
            21 -> {
                // The Retrofit used here comes from branch 22, whose base URL is computed at
                // runtime rather than written as a literal.
                val retrofit = component.allVideoRetrofit.get() as Retrofit
                val apiService = retrofit.create(ApiServiceAllVideoApi::class.java)
                track(apiService)
                apiService
            }
            22 -> {
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                val client = builder.build()
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                val retrofit = Retrofit.Builder()
                    .baseUrl(AdTracker.baseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                track(retrofit)
                retrofit
            }
            23 -> {
                val retrofit = component.snapRetrofit.get() as Retrofit
                val apiService = retrofit.create(ApiServiceSnap::class.java)
                track(apiService)
                apiService
            }
            24 -> {
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                val client = builder.build()
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                // The v1/ segment becomes the prefix for every relative path declared on
                // ApiServiceSnap.
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://api.snapx.info/v1/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                track(retrofit)
                retrofit
            }
            25 -> {
                // LogApi is created from component.logRetrofit, and the resulting proxy is the
                // fourth argument to DownloadingRepoImpl in branch 18.
                val retrofit = component.logRetrofit.get() as Retrofit
                val apiService = retrofit.create(LogApi::class.java)
                track(apiService)
                apiService
            }
            26 -> {
                val builder = OkHttpClient().newBuilder()
                builder.connectTimeout(60, TimeUnit.SECONDS)
                builder.readTimeout(60, TimeUnit.SECONDS)
                builder.writeTimeout(60, TimeUnit.SECONDS)
                val client = builder.build()
                val gsonBuilder: GsonBuilder = GsonBuilder().setLenient()
                val gson: Gson = gsonBuilder.create()
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://scraper-api.example/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                track(retrofit)
                // Like every Retrofit branch, this one returns the tracked instance itself, not a
                // copy.
                retrofit
            }
            else -> throw AssertionError(providerId)
        }
    }
}
