/*
 * Shows a pager of short-video items, each a ShortsItemFragment built from one Data entry in
 * videos. On resume with an empty list, it builds one item from FCMVideoData when
 * isFCMVideoAvailable is set, calls fetchVideos when the network is up, and otherwise shows the
 * no-internet panel. The keep-screen-on flag is added whenever the pager is shown and cleared in
 * onDestroyView. The rest wires Hilt-style components: generatedComponent lazily creates a
 * FragmentComponentManager, onAttach wraps the context, and injectIfNeeded takes the repository
 * from it once.
 */
package free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment.main

import adapters.ShortsPagerAdapter
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import bindings.HotVideosBinding
import clickhandlers.ButtonClickListener
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import di.FragmentComponentImpl
import free.best.downlaoder.alldownloader.fast.downloader.R
import free.best.downlaoder.alldownloader.fast.downloader.core.apis.hotvidoesApi.Data
import free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment.BackPressedCallback
import free.best.downlaoder.alldownloader.fast.downloader.presentation.fragment.ShortsItemFragment
import helpers.FCMVideoData
import helpers.isFCMVideoAvailable
import helpers.isNetworkAvailable
import hotvideos.HotVideosClickListener
import hotvideos.HotVideosFragmentInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.HotVideosRepository
import viewmodels.HotVideosViewModel

class HotVideosFragment : Fragment(), GeneratedComponentManager<Any> {
    /**
     * Set only by the FCM branch of onResume or by setupViewPager, which is why pauseCurrentItem
     * checks isInitialized first.
     */
    lateinit var shortsPagerAdapter: ShortsPagerAdapter
    /**
     * Caches the first root so later onCreateView calls return the same view tree instead of a new
     * one.
     */
    private var rootLayout: ConstraintLayout? = null
    val binding: HotVideosBinding by lazy { HotVideosBinding.inflate(layoutInflater) }
    private var isFirstView = false
    private val viewModel: HotVideosViewModel by activityViewModels()
    private var repository: HotVideosRepository? = null
    /**
     * A fragment field, so the list survives view destruction; only onDestroyView's FCM branch
     * empties it.
     */
    private val videos = mutableListOf<Data>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The first call stores the binding root and marks isFirstView; every later call reuses
        // that root and clears the mark.
        if (rootLayout == null) {
            isFirstView = true
            rootLayout = binding.root
        } else {
            isFirstView = false
        }
        return rootLayout!!
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Click listeners are set only on the first view, since later views are the same objects
        // and keep them.
        if (isFirstView) {
            activity?.let {
                binding.retryButton.setOnClickListener(ButtonClickListener(9, it, this))
                binding.refreshButton.setOnClickListener(HotVideosClickListener(this, 0))
                binding.moreButton.setOnClickListener(HotVideosClickListener(this, 1))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pauseCurrentItem()
    }

    override fun onResume() {
        super.onResume()
        // Returns early while detached, so none of the view or window work runs without an
        // activity.
        val activity = activity ?: return
        if (videos.isEmpty()) {
            if (isFCMVideoAvailable) {
                // A random int from 1 to 10000 inclusive, passed as the fifth Data argument.
                val randomKindaUniqueTopic = (1..10000).random()
                // Of the FCMVideoData triple, second becomes the key, first the title and third
                // the description.
                val newKey2 = FCMVideoData.second
                val newTitle2 = FCMVideoData.first
                val newDescription2 = FCMVideoData.third
                videos.add(
                    Data(
                        "trending",
                        "",
                        "",
                        2000,
                        randomKindaUniqueTopic,
                        1000,
                        newTitle2,
                        newKey2,
                        "",
                        newDescription2,
                    ),
                )

                Log.i("PandaFirebaseMsgService", "initViewPagerFcm: ran")
                binding.shortsShimmer.visibility = View.GONE
                binding.noInternet.visibility = View.GONE
                binding.shortsViewPager.visibility = View.VISIBLE
                // Builds the adapter inline rather than through setupViewPager, so this path never
                // calls setCurrentItem.
                shortsPagerAdapter = ShortsPagerAdapter(childFragmentManager)
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                binding.shortsViewPager.visibility = View.VISIBLE
                videos.forEach { video ->
                    val fragment = ShortsItemFragment().apply { this.data = video }
                    shortsPagerAdapter.fragments.add(fragment)
                }

                // Keeps one page on each side of the current one alive.
                binding.shortsViewPager.offscreenPageLimit = 1
                binding.shortsViewPager.adapter = shortsPagerAdapter

                // With saving off, the pager does not write its state into the saved instance
                // state.
                binding.shortsViewPager.isSaveEnabled = false

                lifecycleScope.launch(Dispatchers.Main) { }
                // Only this FCM path registers a back callback here, tied to viewLifecycleOwner.
                activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 6))
                // Returning here skips the network check below, so an FCM item is shown even when
                // offline.
                return
            }
            Log.i("PandaFirebaseMsgService", "else: ran")
            if (isNetworkAvailable(activity)) {
                fetchVideos(activity)
            } else {
                binding.noInternet.visibility = View.VISIBLE
                binding.shortsViewPager.visibility = View.GONE
                binding.shortsShimmer.visibility = View.GONE
            }
        } else {
            // Back on the kept shorts, the screen is kept on again.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * The texts depend on connectivity at call time: online gives the cant-load-new-reel pair and
     * offline gives the no-connection pair.
     */
    fun showNoInternet() {
        activity?.let {
            binding.noInternet.visibility = View.VISIBLE
            binding.shortsShimmer.visibility = View.GONE
            binding.shortsViewPager.visibility = View.GONE
            if (isNetworkAvailable(it)) {
                binding.title.text = it.getString(R.string.cant_load_new_reel)
                binding.subtitle.text = it.getString(R.string.no_new_available)
            } else {
                binding.title.text = it.getString(R.string.no_connection)
                binding.subtitle.text = it.getString(R.string.couldn_t_load)
            }
        }
    }

    private var injected = false

    /**
     * Both onAttach overloads call this, and the injected flag makes the repository lookup happen
     * only once.
     */
    fun injectIfNeeded() {
        if (!injected) {
            injected = true
            repository = (generatedComponent() as HotVideosFragmentInjector as FragmentComponentImpl)
                .singletonComponent.hotVideosRepositoryProvider.get() as HotVideosRepository
        }
    }

    /**
     * Returns null only while the base context is null and contextReady is false; otherwise it
     * returns the wrapper, built on first use.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextReady) {
            return null
        }
        initComponent()
        return componentContext
    }

    private var componentContext: ViewComponentManager.FragmentContextWrapper? = null
    private var contextReady = false
    /**
     * Builds the wrapper once; contextReady comes from FragmentGetContextFix for the base context
     * at that moment.
     */
    fun initComponent() {
        if (componentContext == null) {
            componentContext = ViewComponentManager.FragmentContextWrapper(super.getContext(), this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Clones the inflater with a FragmentContextWrapper, so views this fragment inflates get the
     * component context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(
            ViewComponentManager.FragmentContextWrapper(layoutInflater, this),
        )
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = this.componentContext
        // Fails when a wrapper already exists for a different activity, meaning the fragment was
        // reattached elsewhere.
        Preconditions.checkState(
            componentContext == null ||
                FragmentComponentManager.findActivity(componentContext) === activity,
            "onAttach called multiple times with different Context! " +
                "Hilt Fragments should not be retained.",
        )
        initComponent()
        injectIfNeeded()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponent()
        injectIfNeeded()
    }

    /**
     * Wraps the default factory with Hilt's fragment factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the keep-screen-on flag that onResume or setupViewPager added.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The FCM item is single-use: the flag is reset and the list emptied, so the next onResume
        // takes the network path.
        if (isFCMVideoAvailable) {
            isFCMVideoAvailable = false
            videos.clear()
        }
    }

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val lock = Any()

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /** Sets up the ViewPager with shorts fragments. */
    fun setupViewPager(activity: Activity) {
        // A new adapter on each call, filled in videos order, so the first Data is the first page.
        shortsPagerAdapter = ShortsPagerAdapter(childFragmentManager)

        with(activity) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        binding.shortsViewPager.visibility = View.VISIBLE
        videos.forEach { video ->
            val fragment = ShortsItemFragment().apply { this.data = video }
            shortsPagerAdapter.fragments.add(fragment)
        }

        with(shortsPagerAdapter) {
            binding.shortsViewPager.apply {
                offscreenPageLimit = 1
                adapter = this@with
                isSaveEnabled = false
            }
        }
        // Moves to page 0 with a smooth scroll.
        binding.shortsViewPager.setCurrentItem(0, true)
        lifecycleScope.launch(Dispatchers.Main) { }
    }

    /** Pauses the currently visible video. */
    fun pauseCurrentItem() {
        // Without this guard, reading an uninitialized lateinit adapter would throw before any
        // pager setup had run.
        if (::shortsPagerAdapter.isInitialized) {
            val shortsItemFragment =
                shortsPagerAdapter.getFragmentAt(binding.shortsViewPager.currentItem)
                    as ShortsItemFragment
            shortsItemFragment.pause()
        }
    }

    /** Shows the shimmer and launches the fetch coroutine when the list is empty; otherwise shows the pager. */
    fun fetchVideos(activity: FragmentActivity) {
        // An empty list shows the shimmer and hides the other panels; a non-empty one goes
        // straight to setupViewPager.
        if (videos.isEmpty()) {
            Log.i("PandaFirebaseMsgService", "fetchVideos: ran")
            binding.shortsShimmer.visibility = View.VISIBLE
            binding.noInternet.visibility = View.GONE
            binding.shortsViewPager.visibility = View.GONE

            lifecycleScope.launch(Dispatchers.IO) { }
        } else {
            binding.shortsViewPager.visibility = View.VISIBLE
            setupViewPager(activity)
            binding.noInternet.visibility = View.GONE
            binding.shortsShimmer.visibility = View.GONE
        }
    }

    fun fetchMoreVideos() {
        lifecycleScope.launch(Dispatchers.Main) { }
    }
}
