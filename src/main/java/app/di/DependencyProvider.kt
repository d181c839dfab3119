/*
 * Builds the app's dependency graph on demand: each instance is a Provider bound to a (kind,
 * index) pair, and get() switches on that pair to construct one object. For kind 0 the branches
 * form chains in which a use case takes a repository, a repository takes an API service, and an
 * API service is created from a Retrofit instance the component supplies. Any other kind builds
 * one of three view models from those lower-level objects. Every dependency is read through a
 * provider field of the shared AppComponent and cast to its concrete type, so a binding of the
 * wrong type fails with ClassCastException only when get() runs.
 */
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
 * Holds no state besides the three constructor values. Apart from 19 and 20, which ask the
 * database for their objects, every branch calls a constructor, a builder or Retrofit.create
 * directly, so two get() calls on one instance give two distinct objects.
 */
class DependencyProvider(component: AppComponent, index: Int, kind: Int) : Provider<Any?> {

    /**Create the dependency.

     * Can be thrown [AssertionError] for an unknown dependency index.
     */
    override fun get(): Any? {
        // Kind 0 covers indices 0 to 47, and every one of its branches either returns or throws.
        // Control therefore reaches the code after this when only for other kinds.
        when (kind) {
            0 -> when (index) {
                0 -> {
                    // AppPreferences receives the module's context exactly as stored, whereas
                    // entry 20 first resolves it to the Application.
                    return AppPreferences(component.appModule.context)
                }

                1 -> {
                    // Each use case is read from its own component provider and cast. A binding of
                    // the wrong type throws ClassCastException here, before MoviesViewModel is
                    // constructed.
                    var shortsVideosUseCase =
                        component.getShortsVideosUseCase.get() as GetShortsVideosUseCase

                    val moviesUseCase = component.getMoviesUseCase.get() as GetMoviesUseCase
                    val videoDetails = component.getVideoDetailUseCase.get() as GetVideoDetailUseCase
                    val streamMoviesUseCase = component.streamMoviesUseCase.get() as StreamMoviesUseCase
                    return MoviesViewModel(
                        shortsVideosUseCase,
                        moviesUseCase,
                        videoDetails,
                        streamMoviesUseCase
                    )
                }

                // Entries 2 to 4, 6 to 8, 10 to 12 and 14 to 16 repeat one three-step pattern: a
                // use case from a repository, a repository from an API service, and an API service
                // from a Retrofit instance. Each step only reads the next layer from the
                // component.
                2 -> {
                    var repository = component.shortsRepository.get() as ShortsRepository
                    return GetShortsVideosUseCase(repository)
                }

                3 -> {
                    var api = component.shortsApi.get() as ShortsApiService
                    return ShortsRepository(api)
                }

                4 -> {
                    // The Retrofit cast needs a built client here; entries 5, 9, 13 and 17
                    // each return the result of build().
                    var retrofit = component.shortsRetrofit.get() as Retrofit
                    // Retrofit.create returns a proxy implementing the interface, and calls on
                    // that proxy become HTTP requests resolved against the Retrofit instance's
                    // base URL and client.
                    var create: ShortsApiService =
                        retrofit.create(ShortsApiService::class.java)
                    // Dagger's checkNotNullFromProvides throws NullPointerException on null. Its
                    // return value is ignored, so the object returned is still create itself.
                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                5 -> {
                    // Connect, read and write timeouts are each 60 seconds.
                    val builder = OkHttpClient().newBuilder()
                    // Starting from a fresh OkHttpClient gives OkHttp's default 10-second
                    // timeouts. The three calls below raise each to 60, so a request may wait up
                    // to a minute to connect and then up to a minute on each read.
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
                    // Retrofit's baseUrl throws IllegalArgumentException unless the URL ends in a
                    // slash. The same holds for every baseUrl call in this file.
                    retrofitBuilder.baseUrl("https://dummy.com/")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(json))

                    // build() throws IllegalStateException when no base URL was set, so baseUrl
                    // must stay ahead of it.
                    return retrofitBuilder.build()
                }
                6 -> {
                    var repository = component.movieRepository.get() as MovieRepository
                    return GetMoviesUseCase(repository)
                }

                7 -> {
                    var api = component.movieApi.get() as MovieApiService
                    return MovieRepository(api)
                }

                8 -> {
                    var retrofit = component.movieRetrofit.get() as Retrofit
                    var create: MovieApiService =
                        retrofit.create(MovieApiService::class.java)
                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                // Builds the same client and Gson as entry 5. Because each starts from its own new
                // OkHttpClient, the two clients do not share a connection pool or dispatcher.
                9 -> {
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
                        component.videoDetailsRepository.get() as VideoDetailsRepository
                    return GetVideoDetailUseCase(repository)
                }

                11 -> {
                    var api = component.videoDetailsApi.get() as VideoDetailsApiService
                    return VideoDetailsRepository(api)
                }

                12 -> {
                    var retrofit =
                        component.videoDetailsRetrofit.get() as Retrofit
                    var create: VideoDetailsApiService =
                        retrofit.create(VideoDetailsApiService::class.java)
                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                13 -> {
                    val builder = OkHttpClient().newBuilder()
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60L, unit)
                    builder.readTimeout(60L, unit)
                    builder.writeTimeout(60L, unit)
                    // addInterceptor registers an application interceptor, which runs once per
                    // call before OkHttp follows redirects or retries. Entry 24 adds the same
                    // interceptor object.
                    builder.addInterceptor(app.download.media.hostOverrideInterceptor)
                    val client = builder.build()

                    val jsonBuilder = GsonBuilder()
                    jsonBuilder.setLenient()
                    val json = jsonBuilder.create()

                    val retrofitBuilder = Retrofit.Builder()
                    // Relative endpoint paths resolve against this base. A path without a leading
                    // slash is appended after metadata/, while a path starting with a slash
                    // replaces the whole /player/metadata/ prefix.
                    retrofitBuilder.baseUrl("https://www.dailymotion.com/player/metadata/")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(json))

                    return retrofitBuilder.build()
                }

                14 -> {
                    var repository =
                        component.streamMoviesRepository.get() as StreamMoviesRepository
                    return StreamMoviesUseCase(repository)
                }

                15 -> {
                    var api = component.streamMoviesApi.get() as StreamMoviesApiService
                    return StreamMoviesRepository(api)
                }

                16 -> {
                    var streamMoviesRetrofit =
                        component.streamMoviesRetrofit.get() as Retrofit

                    val create: StreamMoviesApiService =
                        streamMoviesRetrofit.create(StreamMoviesApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                17 -> {
                    // A new HeaderInterceptor is created on every get() call for this branch.
                    // Unlike entry 13, this client has no host-override interceptor.
                    val interceptor = HeaderInterceptor()

                    val builder = OkHttpClient().newBuilder()
                    val unit = TimeUnit.SECONDS
                    builder.connectTimeout(60L, unit)
                    builder.readTimeout(60L, unit)
                    builder.writeTimeout(60L, unit)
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
                    // DownloadSource takes only the DAO. If the component's downloadTaskDao
                    // provider yields another type, the cast throws before DownloadSource is
                    // constructed.
                    var taskDao = component.downloadTaskDao.get() as DownloadTaskDao

                    return DownloadSource(taskDao)
                }

                19 -> {
                    // The DAO comes from the database object that component.appDatabase returns,
                    // so this entry cannot succeed unless that provider yields a DownloadDatabase.
                    val downloadTaskDao = (component.appDatabase.get() as DownloadDatabase).downloadDao()
                    Preconditions.checkNotNullFromProvides(downloadTaskDao)

                    return downloadTaskDao

                }

                20 -> {
                    // Contexts.getApplication derives the Application from the module's context.
                    // DownloadDatabase.getDatabase therefore receives the Application rather than
                    // whatever context the module holds.
                    val application =
                        Contexts.getApplication(component.appModule.context)

                    return DownloadDatabase.getDatabase(application)

                }

                21 -> {
                    // Building the client also runs the webPageLoader, snapApiService and
                    // facebookScraper providers. Entries 22, 23 and 25 construct those three
                    // types.
                    return VideoApiClient(
                        component.appModule.context,
                        component.webPageLoader.get() as WebPageLoader,
                        component.snapApiService.get() as SnapApiService,
                        component.facebookScraper.get() as FacebookExtractor
                    )

                }

                22 -> {
                    return WebPageLoader(component.appModule.context)

                }

                23 -> {
                    // Unlike entries 5, 9, 13 and 17, this builder reuses the shared
                    // component.httpClient and the default GsonConverterFactory, so it gets whatever
                    // timeouts and interceptors that client has.
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://api.snapx.info/v1/")
                    val client = component.httpClient.get() as OkHttpClient
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    // With no argument, GsonConverterFactory uses a default Gson. Unlike entries
                    // 5, 9, 13 and 17, no setLenient is applied here; entries 28, 31, 34 and 37
                    // are built the same way.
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
                    // The resulting client has the same 60-second timeouts and the same
                    // interceptor as entry 13, but no base URL or converter, since it is a plain
                    // OkHttpClient.
                    return builder.build()

                }

                25 -> {
                    return FacebookExtractor(component.appModule.context)

                }

                26 -> {
                    return NetworkMonitor(component.appModule.context)

                }

                27 -> {
                    // Takes the same snapApiService binding as VideoApiClient (entry 21) and
                    // TwitterVideoRepository (entry 33). It also takes the StorySaver service and
                    // the InstagramExtractor that entries 28 and 29 build.
                    return InstagramRepository(
                        component.snapApiService.get() as SnapApiService,
                        component.storySaverApiService.get() as StorySaverApiService,
                        component.instagramScraper.get() as InstagramExtractor
                    )

                }

                28 -> {
                    // Shares component.httpClient the same way as entry 23; only the base URL and the
                    // service interface differ.
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://mystorysaver.com/api/")
                    val client = component.httpClient.get() as OkHttpClient
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

                    var create: StorySaverApiService =
                        retrofitBuilder.build().create(StorySaverApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                29 -> {
                    return InstagramExtractor(component.appModule.context)

                }

                30 -> {
                    // Pairs the service typed TikTokApiService, which entry 31 builds, with the
                    // TikTokExtractor from entry 32.
                    return TikTokFetcher(
                        component.tikTokApiService.get() as TikTokApiService,
                        component.tikTokScraper.get() as TikTokExtractor
                    )

                }

                31 -> {
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://www.tikwm.com/")
                    val client = component.httpClient.get() as OkHttpClient
                    Objects.requireNonNull(client, "client == null")
                    retrofitBuilder.client(client)
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create())

                    var create: TikTokApiService =
                        retrofitBuilder.build().create(TikTokApiService::class.java)

                    Preconditions.checkNotNullFromProvides(create)
                    return create
                }

                32 -> {
                    return TikTokExtractor(component.appModule.context)

                }

                33 -> {
                    // Combines the GraphQL service of entry 34, the bearer-token fetcher of entry
                    // 35 and the shared SnapApiService.
                    return TwitterVideoRepository(
                        component.twitterGraphqlApiService.get() as TwitterGraphqlApiService,
                        component.twitterBearerTokenFetcher.get() as TwitterBearerTokenFetcher,
                        component.snapApiService.get() as SnapApiService
                    )

                }

                34 -> {

                    val retrofitBuilder = Retrofit.Builder()
                    // No interceptor is added here. Any headers these requests carry must come
                    // from the service interface or from whatever component.httpClient already
                    // applies.
                    retrofitBuilder.baseUrl("https://api.twitter.com/")
                    val client = component.httpClient.get() as OkHttpClient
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
                    // The fetcher receives the OkHttpClient from component.httpClient, the same
                    // provider that entries 23, 28, 31, 34 and 37 pass to Retrofit.
                    return TwitterBearerTokenFetcher(component.httpClient.get() as OkHttpClient)

                }

                36 -> {
                    // Each extractor argument comes from its own component provider. Entries 39–47
                    // construct these types with no arguments and no context.
                    return VideoUrlResolver(
                        component.appModule.context,
                        component.allVideoApiService.get() as AllVideoApiService,
                        component.encryptedHeadersProvider.get() as EncryptedHeadersProvider,
                        component.dailymotionScraper.get() as DailymotionExtractor,
                        component.vimeoScraper.get() as VimeoExtractor,
                        component.bilibiliScraper.get() as BilibiliExtractor,
                        component.bilibiliTvScraper.get() as BilibiliTvParser,
                        component.rutubeScraper.get() as RutubeExtractor,
                        component.redditScraper.get() as RedditVideoParser,
                        component.pinterestScraper.get() as PinterestParser,
                        component.coubScraper.get() as CoubExtractor,
                        component.namashaScraper.get() as NamashaScraper
                    )

                }

                37 -> {
                    val retrofitBuilder = Retrofit.Builder()
                    retrofitBuilder.baseUrl("https://scraper.example/api/video/download/")
                    val client = component.httpClient.get() as OkHttpClient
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
                    // In this file only entry 36 reads the encryptedHeadersProvider binding.
                    return EncryptedHeadersProvider(component.appModule.context)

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
        // This point is reached only for kinds other than 0. appModule is read once and reused by
        // the two view-model branches that need its context.
        val appModule: AppModule = component.appModule
        // Each case returns directly, so an index other than 0, 1 or 2 falls through to the
        // AssertionError below.
        when (index) {
            // DownloadViewModel reads preferences through the same appPreferences binding whose
            // type entry 0 of kind 0 constructs.
            0 -> return DownloadViewModel(
                appModule.context,
                component.downloadTaskRepository.get() as DownloadSource,
                component.appPreferences.get() as AppPreferences
            )

            1 -> return FacebookViewModel(
                appModule.context,
                component.videoApiClient.get() as VideoApiClient
            )

            // This branch pulls seven providers in turn. VideoApiClient, InstagramRepository,
            // TikTokFetcher, TwitterVideoRepository and VideoUrlResolver each fan out to their own
            // service and extractor entries above, so creating this view model can build a large
            // part of the kind-0 graph.
            2 -> return SearchViewModel(
                component.appPreferences.get() as AppPreferences,
                component.networkMonitor.get() as NetworkMonitor,
                component.videoApiClient.get() as VideoApiClient,
                component.instagramRepository.get() as InstagramRepository,
                component.tikTokFetcher.get() as TikTokFetcher,
                component.twitterVideoRepository.get() as TwitterVideoRepository,
                component.videoUrlResolver.get() as VideoUrlResolver
            )
        }

        // Thrown for a kind other than 0 combined with an index outside 0 to 2. The AssertionError
        // carries the offending index.
        throw AssertionError(index)
    }

    /**
     * This is the component that every branch reads its dependencies from.
     */
    val component: AppComponent
    /**
     * The index selects the branch within a kind: kind 0 has 48 entries, and any other kind has 3.
     */
    val index: Int
    /**
     * Only the value 0 is tested; every other value selects the view-model table.
     */
    val kind: Int

    /**
     * Copies the constructor parameters into read-only properties, so once constructed a provider
     * always builds the same entry.
     */
    init {
        this.kind = kind
        this.component = component
        this.index = index
    }
}
