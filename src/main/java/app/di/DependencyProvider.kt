package app.di

import usecase.GetMoviesUseCase
import usecase.GetShortsVideosUseCase
import usecase.GetVideoDetailUseCase
import usecase.StreamMoviesUseCase
import appmodule.AppModule
import dagger.hilt.android.internal.Contexts
import com.google.gson.GsonBuilder
import interceptors.HeaderInterceptor
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import dagger.internal.Preconditions
import retrofit2.converter.gson.GsonConverterFactory
import app.download.media.BilibiliExtractor
import app.download.media.BilibiliTvParser
import app.download.media.CoubExtractor
import app.download.media.DailymotionExtractor
import app.download.media.FacebookExtractor
import app.download.media.InstagramExtractor
import app.download.media.NamashaScraper
import app.download.media.PinterestParser
import app.download.media.RedditVideoParser
import app.download.media.RutubeExtractor
import app.download.media.TikTokExtractor
import app.download.media.VimeoExtractor
import app.detect.DownloadViewModel
import app.detect.MoviesViewModel
import app.detect.SearchViewModel
import app.facebook.FacebookViewModel
import app.download.db.DownloadTaskDao
import app.download.web.WebPageLoader
import app.instagram.InstagramRepository
import app.scraper.VideoUrlResolver
import app.util.NetworkMonitor
import app.video.TwitterVideoRepository
import data.repository.AppPreferences
import data.repository.MovieRepository
import data.repository.ShortsRepository
import data.repository.StreamMoviesRepository
import data.repository.VideoDetailsRepository
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.AllVideoApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.allvideo.EncryptedHeadersProvider
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.MovieApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.ShortsApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.StreamMoviesApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.repository.VideoDetailsApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.snap.SnapApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.storysaver.StorySaverApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.tiktok.TikTokApiService
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterBearerTokenFetcher
import free.best.downlaoder.alldownloader.fast.downloader.data.remote.twitter.TwitterGraphqlApiService
import dagger.internal.Provider
import tiktok.TikTokFetcher
import videoapi.VideoApiClient
import app.data.DownloadSource
import java.util.Objects
import java.util.concurrent.TimeUnit

@Suppress(
    "UNCHECKED_CAST",
    "CAST_NEVER_SUCCEEDS",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "LocalVariableName",
    "PropertyName"
)
/**
 * Resolves one binding per instance. kind selects the table and index selects the entry. An index
 * the selected table lacks throws AssertionError.
 */
class DependencyProvider(module: AppComponent, index: Int, kind: Int) : Provider<Any?> {

    /**Create the dependency.

     * Can be thrown [AssertionError] for an unknown dependency index.
     */
    override fun get(): Any? {
        // Kind 0 covers indices 0–47. Any other kind covers only 0–2, the view models built after
        // the when.
        when (kind) {
            0 -> when (index) {
                // Each call builds a new object; this class keeps none of them.
                0 -> {
                    return AppPreferences(module.appModule.context)
                }

                1 -> {
                    var shortsVideosUseCase =
                        module.getShortsVideosUseCase.get() as GetShortsVideosUseCase

                    val moviesUseCase = module.getMoviesUseCase.get() as GetMoviesUseCase
                    val videoDetails = module.getVideoDetailUseCase.get() as GetVideoDetailUseCase
                    val streamMoviesUseCase = module.streamMoviesUseCase.get() as StreamMoviesUseCase
                    // The four use cases come from entries 2, 6, 10 and 14. Each of those wraps a
                    // repository (3, 7, 11, 15), and each repository wraps an API service (4, 8,
                    // 12, 16).
                    return MoviesViewModel(
                        shortsVideosUseCase,
                        moviesUseCase,
                        videoDetails,
                        streamMoviesUseCase
                    )
                }

                2 -> {
                    var repository = module.shortsRepository.get() as ShortsRepository
                    return GetShortsVideosUseCase(repository)
                }

                3 -> {
                    var api = module.shortsApi.get() as ShortsApiService
                    return ShortsRepository(api)
                }

                4 -> {
                    // The Retrofit cast needs a built client here; entries 5, 9, 13 and 17
                    // each return the result of build().
                    var retrofit = module.shortsRetrofit.get() as Retrofit
                    var create: ShortsApiService =
                        retrofit.create(ShortsApiService::class.java)
                    // Called on every service created in this table before it is returned.
                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                5 -> {
                    // Connect, read and write timeouts are each 60 seconds.
                    val builder = OkHttpClient().newBuilder()
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60L, unit)
                    builder.readTimeout(60L, unit)
                    builder.writeTimeout(60L, unit)
                    val client = builder.build()

                    val jsonBuilder = GsonBuilder()
                    // Every JSON instance built in this file is lenient; changing it on one path
                    // makes that service decode differently from the others.
                    jsonBuilder.setLenient()
                    val json = jsonBuilder.create()

                    val retrofitBuilder = Retrofit.Builder()
                    // Every request path on this service has to resolve against this base.
                    retrofitBuilder.baseUrl("https://dummy.com/")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(json))

                    return retrofitBuilder.build()
                }
                6 -> {
                    var repository = module.movieRepository.get() as MovieRepository
                    return GetMoviesUseCase(repository)
                }

                7 -> {
                    var api = module.movieApi.get() as MovieApiService
                    return MovieRepository(api)
                }

                8 -> {
                    var retrofit = module.movieRetrofit.get() as Retrofit
                    var create: MovieApiService =
                        retrofit.create(MovieApiService::class.java)
                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                9 -> {
                    // Same client and converter setup as entry 5; only the services created from
                    // the results differ.
                    val builder = OkHttpClient().newBuilder()
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60L, unit)
                    builder.readTimeout(60L, unit)
                    builder.writeTimeout(60L, unit)
                    val client = builder.build()

                    val jsonBuilder = GsonBuilder()
                    jsonBuilder.setLenient()
                    val json = jsonBuilder.create()

                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://dummy.com/")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(json))

                    return retrofitBuilder.build()
                }

                10 -> {
                    val repository =
                        module.videoDetailsRepository.get() as VideoDetailsRepository
                    return GetVideoDetailUseCase(repository)
                }

                11 -> {
                    var api = module.videoDetailsApi.get() as VideoDetailsApiService
                    return VideoDetailsRepository(api)
                }

                12 -> {
                    var retrofit =
                        module.videoDetailsRetrofit.get() as Retrofit
                    var create: VideoDetailsApiService =
                        retrofit.create(VideoDetailsApiService::class.java)
                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                13 -> {
                    // Same setup as entry 5 except for the base URL, which relative request paths
                    // are resolved against.
                    val builder = OkHttpClient().newBuilder()
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60L, unit)
                    builder.readTimeout(60L, unit)
                    builder.writeTimeout(60L, unit)
                    builder.addInterceptor(app.download.media.hostOverrideInterceptor)
                    val client = builder.build()

                    val jsonBuilder = GsonBuilder()
                    jsonBuilder.setLenient()
                    val json = jsonBuilder.create()

                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://www.dailymotion.com/player/metadata/")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(json))

                    return retrofitBuilder.build()
                }

                14 -> {
                    var repository =
                        module.streamMoviesRepository.get() as StreamMoviesRepository
                    return StreamMoviesUseCase(repository)
                }

                15 -> {
                    var api = module.streamMoviesApi.get() as StreamMoviesApiService
                    return StreamMoviesRepository(api)
                }

                16 -> {
                    var streamMoviesRetrofit =
                        module.streamMoviesRetrofit.get() as Retrofit

                    val create: StreamMoviesApiService =
                        streamMoviesRetrofit.create(StreamMoviesApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                17 -> {
                    val interceptor = HeaderInterceptor()

                    val builder = OkHttpClient().newBuilder()
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60L, unit)
                    builder.readTimeout(60L, unit)
                    builder.writeTimeout(60L, unit)
                    // Only this builder adds HeaderInterceptor, so only services created from
                    // entry 17 carry its headers.
                    builder.addInterceptor(interceptor)
                    val client = builder.build()

                    val jsonBuilder = GsonBuilder()
                    jsonBuilder.setLenient()
                    val json = jsonBuilder.create()

                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://dummy.com/")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(json))

                    return retrofitBuilder.build()
                }

                18 -> {
                    var taskDao = module.downloadTaskDao.get() as DownloadTaskDao

                    return DownloadSource(taskDao)
                }

                19 -> {
                    // The DAO is taken from the database object, so the database binding is
                    // resolved first on every call.
                    val movieEntityDao = (module.appDatabase.get() as DownloadDatabase).downloadDao()
                    Preconditions.checkNotNullFromProvides(movieEntityDao)

                    return movieEntityDao

                }

                20 -> {
                    // The database is opened from the Application derived from the stored context.
                    val application =
                        Contexts.getApplication(module.appModule.context)

                    return DownloadDatabase.getDatabase(application)

                }

                21 -> {
                    return VideoApiClient(
                        module.appModule.context,
                        module.webPageLoader.get() as WebPageLoader,
                        module.snapApiService.get() as SnapApiService,
                        module.facebookScraper.get() as FacebookExtractor
                    )

                }

                22 -> {
                    return WebPageLoader(module.appModule.context)

                }

                23 -> {
                    // Unlike entries 5, 9, 13 and 17, this builder reuses the shared
                    // module.httpClient and the default GsonConverterFactory, so it gets whatever
                    // timeouts and interceptors that client has.
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://api.snapx.info/v1/")
                    val client = module.httpClient.get() as OkHttpClient
                    // A null client fails here with NullPointerException and the message "client
                    // == null", before build().
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

                    var create: SnapApiService =
                        retrofitBuilder.build().create(SnapApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                24 -> {
                    // Same 60-second connect and read timeouts as the per-service clients, but
                    // with only the scrapers' host overrides (app.download.media.hostOverrides) added.
                    val builder = OkHttpClient.Builder()
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60L, unit)
                    builder.readTimeout(60L, unit)
                    builder.writeTimeout(60L, unit)
                    builder.addInterceptor(app.download.media.hostOverrideInterceptor)
                    return builder.build()

                }

                25 -> {
                    return FacebookExtractor(module.appModule.context)

                }

                26 -> {
                    return NetworkMonitor(module.appModule.context)

                }

                27 -> {
                    return InstagramRepository(
                        module.snapApiService.get() as SnapApiService,
                        module.storySaverApiService.get() as StorySaverApiService,
                        module.instagramScraper.get() as InstagramExtractor
                    )

                }

                28 -> {
                    // Shares module.httpClient the same way as entry 23; only the base URL and the
                    // service interface differ.
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://mystorysaver.com/api/")
                    val client = module.httpClient.get() as OkHttpClient
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

                    var create: StorySaverApiService =
                        retrofitBuilder.build().create(StorySaverApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                29 -> {
                    return InstagramExtractor(module.appModule.context)

                }

                30 -> {
                    return TikTokFetcher(
                        module.tikTokApiService.get() as TikTokApiService,
                        module.tikTokScraper.get() as TikTokExtractor
                    )

                }

                31 -> {
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://www.tikwm.com/")
                    val client = module.httpClient.get() as OkHttpClient
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

                    var create: TikTokApiService =
                        retrofitBuilder.build().create(TikTokApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                32 -> {
                    return TikTokExtractor(module.appModule.context)

                }

                33 -> {
                    return TwitterVideoRepository(
                        module.twitterGraphqlApiService.get() as TwitterGraphqlApiService,
                        module.twitterBearerTokenFetcher.get() as TwitterBearerTokenFetcher,
                        module.snapApiService.get() as SnapApiService
                    )

                }

                34 -> {

                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://api.twitter.com/")
                    val client = module.httpClient.get() as OkHttpClient
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

                    var create: TwitterGraphqlApiService =
                        retrofitBuilder.build()
                            .create(TwitterGraphqlApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                35 -> {
                    return TwitterBearerTokenFetcher(module.httpClient.get() as OkHttpClient)

                }

                36 -> {
                    // Each extractor argument comes from its own module provider. Entries 39–47
                    // construct these types with no arguments and no context.
                    return VideoUrlResolver(
                        module.appModule.context,
                        module.allVideoApiService.get() as AllVideoApiService,
                        module.encryptedHeadersProvider.get() as EncryptedHeadersProvider,
                        module.dailymotionScraper.get() as DailymotionExtractor,
                        module.vimeoScraper.get() as VimeoExtractor,
                        module.bilibiliScraper.get() as BilibiliExtractor,
                        module.bilibiliTvScraper.get() as BilibiliTvParser,
                        module.rutubeScraper.get() as RutubeExtractor,
                        module.redditScraper.get() as RedditVideoParser,
                        module.pinterestScraper.get() as PinterestParser,
                        module.coubScraper.get() as CoubExtractor,
                        module.namashaScraper.get() as NamashaScraper
                    )

                }

                37 -> {
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://scraper.example/api/video/download/")
                    val client = module.httpClient.get() as OkHttpClient
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

                    var create: AllVideoApiService =
                        retrofitBuilder.build()
                            .create(AllVideoApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                38 -> {
                    return EncryptedHeadersProvider(module.appModule.context)

                }

                39 -> {
                    return DailymotionExtractor()

                }

                40 -> {
                    return VimeoExtractor()

                }

                41 -> {
                    return BilibiliExtractor()

                }

                42 -> {
                    return BilibiliTvParser()

                }

                43 -> {
                    return RutubeExtractor()

                }

                44 -> {
                    return RedditVideoParser()

                }

                45 -> {
                    return PinterestParser()

                }

                46 -> {
                    return CoubExtractor()

                }

                47 -> {
                    return NamashaScraper()

                }

                else -> throw AssertionError(index)
            }
        }
        // This local AppModule shadows the module property, so the component has to be reached
        // through this.module below.
        val module: AppModule = this.module.appModule
        when (index) {
            // DownloadViewModel and FacebookViewModel take the context directly from AppModule;
            // SearchViewModel takes none.
            0 -> return DownloadViewModel(
                module.context,
                this.module.downloadTaskRepository.get() as DownloadSource,
                this.module.appPreferences.get() as AppPreferences
            )

            1 -> return FacebookViewModel(
                module.context,
                this.module.videoApiClient.get() as VideoApiClient
            )

            2 -> return SearchViewModel(
                this.module.appPreferences.get() as AppPreferences,
                this.module.analyticsHelper.get() as NetworkMonitor,
                this.module.videoApiClient.get() as VideoApiClient,
                this.module.instagramRepository.get() as InstagramRepository,
                this.module.tikTokFetcher.get() as TikTokFetcher,
                this.module.twitterVideoRepository.get() as TwitterVideoRepository,
                this.module.videoUrlResolver.get() as VideoUrlResolver
            )
        }

        // Reached only when kind is nonzero and the index is not 0, 1 or 2.
        throw AssertionError(index)
    }

    val module: AppComponent
    val index: Int
    val kind: Int

    /**
     * The properties are assigned here, so they are set before any call to get().
     */
    init {
        this.kind = kind
        this.module = module
        this.index = index
    }
}
