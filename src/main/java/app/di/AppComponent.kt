/*
 * Singleton-scoped graph of the app, with one provider field per binding, indexed 0 to 47. Every
 * field except the view-model one is lazy and built once. The component also creates the builder
 * for the activity-retained component, passing itself as the parent, and answers Hilt's
 * fragment-context entry point.
 */
package app.di

import appmodule.AppModule
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import graph.ActivityRetainedComponentImpl

/**
 * The application's singleton component. Each binding is a cached provider over the entry of the
 * same index in [DependencyProvider]'s kind-0 table.
 */
class AppComponent(@JvmField val appModule: AppModule) : GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /**
     * DoubleCheck.provider calls the inner provider only on the first get() and keeps that result,
     * with locking so that concurrent first calls still yield one instance.
     */
    private fun binding(index: Int): Provider<Any?> = DoubleCheck.provider(DependencyProvider(this, index, 0))

    /**
     * The index given to binding() selects what DependencyProvider builds, so a field's index must
     * stay equal to its entry in the table; renumbering one side alone hands out the wrong object.
     */
    @JvmField val appPreferences = binding(0)
    // Entry 1 is a view model: a new one per request, kept by the view-model store.
    @JvmField val moviesViewModel: Provider<Any?> = DependencyProvider(this, 1, 0)
    /**
     * Indices 2–5, 6–9, 10–13 and 14–17 each group a use case with its repository, API and
     * Retrofit.
     */
    @JvmField val getShortsVideosUseCase = binding(2)
    @JvmField val shortsRepository = binding(3)
    @JvmField val shortsApi = binding(4)
    @JvmField val shortsRetrofit = binding(5)
    @JvmField val getMoviesUseCase = binding(6)
    @JvmField val movieRepository = binding(7)
    @JvmField val movieApi = binding(8)
    @JvmField val movieRetrofit = binding(9)
    @JvmField val getVideoDetailUseCase = binding(10)
    @JvmField val videoDetailsRepository = binding(11)
    @JvmField val videoDetailsApi = binding(12)
    @JvmField val videoDetailsRetrofit = binding(13)
    @JvmField val streamMoviesUseCase = binding(14)
    @JvmField val streamMoviesRepository = binding(15)
    @JvmField val streamMoviesApi = binding(16)
    @JvmField val streamMoviesRetrofit = binding(17)
    /**
     * Indices 18–20 hold download storage.
     */
    @JvmField val downloadTaskRepository = binding(18)
    @JvmField val downloadTaskDao = binding(19)
    @JvmField val appDatabase = binding(20)
    /**
     * Indices 21–47 hold the link resolvers and their clients, fetched only when some dependent
     * asks for them.
     */
    @JvmField val videoApiClient = binding(21)
    @JvmField val webPageLoader = binding(22)
    @JvmField val snapApiService = binding(23)
    @JvmField val httpClient = binding(24)
    @JvmField val facebookScraper = binding(25)
    @JvmField val networkMonitor = binding(26)
    @JvmField val instagramRepository = binding(27)
    @JvmField val storySaverApiService = binding(28)
    @JvmField val instagramScraper = binding(29)
    @JvmField val tikTokFetcher = binding(30)
    @JvmField val tikTokApiService = binding(31)
    @JvmField val tikTokScraper = binding(32)
    @JvmField val twitterVideoRepository = binding(33)
    @JvmField val twitterGraphqlApiService = binding(34)
    @JvmField val twitterBearerTokenFetcher = binding(35)
    @JvmField val videoUrlResolver = binding(36)
    @JvmField val allVideoApiService = binding(37)
    @JvmField val encryptedHeadersProvider = binding(38)
    @JvmField val dailymotionScraper = binding(39)
    @JvmField val vimeoScraper = binding(40)
    @JvmField val bilibiliScraper = binding(41)
    @JvmField val bilibiliTvScraper = binding(42)
    @JvmField val rutubeScraper = binding(43)
    @JvmField val redditScraper = binding(44)
    @JvmField val pinterestScraper = binding(45)
    @JvmField val coubScraper = binding(46)
    @JvmField val namashaScraper = binding(47)

    /**
     * Each call returns a new builder that holds this component, so the retained graph can reach
     * these shared providers.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ActivityRetainedComponentImpl.Builder(this)

    // No module turns Hilt's fragment getContext() fix off (read by the older splash's context wrapper).
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
}
